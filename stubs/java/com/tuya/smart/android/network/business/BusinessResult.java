// Stand-in for the Tuya SDK's result of a synchronous cloud request.
package com.tuya.smart.android.network.business;

public class BusinessResult<T> {
    private final T bizResponse;

    public BusinessResult(T bizResponse) {
        this.bizResponse = bizResponse;
    }

    public T getBizResponse() {
        return bizResponse;
    }
}
