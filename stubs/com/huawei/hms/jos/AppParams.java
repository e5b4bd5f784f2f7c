package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/** Stand-in for Huawei HMS: what init is given. */
public class AppParams {

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
