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

    /** Whether a response arrived and tells success; no response (null) does not. */
    public static boolean isOk(BaseResponse resp) {
        return resp != null && resp.isOk();
    }

    public boolean isBadResponse() {
        return !isOk();
    }

    public String getErrNo() {
        return errNo;
    }
}
