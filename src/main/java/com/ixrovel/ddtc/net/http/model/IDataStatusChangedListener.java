package com.ixrovel.ddtc.net.http.model;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * Receives the end of a request: the parsed response, or null with the exception when the
 * request failed. Callers override the form they need.
 */
public interface IDataStatusChangedListener<T extends BaseResponse> {

    default void onDataStatusChanged(BaseRequest<T> data, T response, int dataStatus) {
    }

    default void onDataStatusChanged(BaseRequest<T> data, T response, int dataStatus, Throwable exception) {
        onDataStatusChanged(data, response, dataStatus);
    }
}
