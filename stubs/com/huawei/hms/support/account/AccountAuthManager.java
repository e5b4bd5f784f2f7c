package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for Huawei HMS: signs in through the sign-in screen and keeps the signed-in account. */
public class AccountAuthManager {
    public static AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    /** the sign-in screen's returned data: a uid signs in, else its errorCode fails */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("uid") == null) {
            int code = data == null ? -1 : data.getIntExtra("errorCode", -1);
            return Task.failed(new ApiException(new Status(code, null)));
        }
        signedIn = new AuthAccount(data.getExtras());
        return Task.of(signedIn);
    }
}
