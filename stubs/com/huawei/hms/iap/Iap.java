package com.huawei.hms.iap;

import android.app.Activity;

/** Stand-in for Huawei HMS: in-app purchases' client. */
public class Iap {

    public static IapClient getIapClient(Activity activity) {
        // Ignores the activity and returns a new client each time, but all clients share the
        // static state.
        return new IapClient();
    }
}
