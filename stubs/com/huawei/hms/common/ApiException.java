package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for Huawei HMS: a failed call's status. */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super("status " + status.getStatusCode());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    public Status getStatus() {
        return status;
    }
}
