// Stand-in for the Huawei Mobile Services SDK: why a HuaweiApiClient could not connect.
package com.huawei.hms.api;

public class ConnectionResult {
    private final String errorMessage;

    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
