package com.huawei.hms.support.account.request;

/** Stand-in for Huawei HMS: builds AccountAuthParams. */
public class AccountAuthParamsHelper {
    private boolean authorizationCode;

    /**
     * Copies only the authorization-code flag from the starting params.
     */
    public AccountAuthParamsHelper(AccountAuthParams params) {
        authorizationCode = params.authorizationCode;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(authorizationCode);
    }
}
