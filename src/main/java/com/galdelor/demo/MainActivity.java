/*
 * Hosts the Huawei channel SDK for the game. onCreate builds it for SDKType.HUAWEI, inits it with
 * a listener that only logs the outcome under the MainActivity tag, and registers a deliver
 * listener that logs each payment it is given by id and confirms that payment at once. The other
 * callbacks call super first and then forward to the sdk, so the sdk sees each lifecycle step
 * after the framework has run it. onDestroy reverses that order and destroys the sdk first.
 * onCreate must run before any forwarded callback, because sdk is null until then.
 */
package com.galdelor.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sdk.huawei.XHuaweiSDK;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKInitListener;
import com.xd.sdk.SDKType;
import com.xd.sdk.pay.deliver.SDKDeliverListener;
import com.xd.sdk.pay.deliver.SDKPayment;

/**
 * desc :the start: inits the Huawei channel, confirms each delivered payment and hands it the lifecycle<br/>
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    /** the game calls login, logout and pay on it */
    public XHuaweiSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = new XHuaweiSDK(SDKType.HUAWEI);
        sdk.init(this, new SDKInitListener() {
            @Override
            public void onSucceed() {
                Log.i(TAG, "init succeed");
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                Log.e(TAG, "init fail:" + errorMsg.getCode());
            }
        });
        sdk.setDeliverListener(new SDKDeliverListener() {
            @Override
            public void deliver(SDKPayment payment) {
                Log.i(TAG, "deliver:" + payment.getId());
                // The game is handed nothing before the confirm; with the test's HMS classes the
                // confirm consumes the purchase, so IapClient.owned ends empty.
                sdk.confirmDeliver(payment);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        sdk.destroy();
        super.onDestroy();
    }
}
