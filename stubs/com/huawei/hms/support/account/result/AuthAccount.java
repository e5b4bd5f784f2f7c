package com.huawei.hms.support.account.result;

import android.os.Bundle;

/** Stand-in for Huawei HMS: a signed-in account, as the sign-in screen returned it. */
public class AuthAccount {
    public final Bundle extras;

    public AuthAccount(Bundle extras) {
        this.extras = extras;
    }

    public String getUid() {
        return extras.getString("uid");
    }
}
