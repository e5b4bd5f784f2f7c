package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hms.support.account.request.AccountAuthParams;

/** Stand-in for Huawei HMS: opens the sign-in screen. */
public class AccountAuthService {
    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    /**
     * Only the authorizationCode flag travels, as an intent extra.
     */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN").putExtra("authorizationCode", params.authorizationCode);
    }
}
