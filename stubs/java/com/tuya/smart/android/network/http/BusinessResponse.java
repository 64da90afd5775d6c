// Stand-in for the Tuya SDK's cloud response head: the error code of a failed request.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final String errorCode;

    public BusinessResponse(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
