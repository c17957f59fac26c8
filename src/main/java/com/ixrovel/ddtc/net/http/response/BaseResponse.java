package com.ixrovel.ddtc.net.http.response;

import java.io.Serializable;

/**
 * The JSON answer every request reads back. errNo "200" means success; any other code is an
 * error whose text the server may put in errMessage.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String OK = "200";

    public String errNo;
    public String errMessage;

    public boolean isOk() {
        return OK.equals(errNo);
    }

    public boolean isBadResponse() {
        return !isOk();
    }

    public String getErrNo() {
        return errNo;
    }
}
