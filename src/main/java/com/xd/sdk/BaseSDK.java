/*
 * Common base of a channel SDK. init stores the activity and the listener, then calls the
 * subclass's subInit, which reports back through initSucceed or initFail; destroy only runs
 * subDestroy. The lifecycle and activity-result hooks are empty unless a subclass overrides them.
 * init must come first: before it, getActivity returns null and initSucceed or initFail throw,
 * because the listener is still null.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.xd.result.ErrorMsg;

/**
 * desc :a channel's sdk: the game inits it and hands it the activity's lifecycle<br/>
 */
public abstract class BaseSDK {
    private final SDKType type;
    private Activity activity;
    private SDKInitListener initListener;

    public BaseSDK(SDKType type) {
        this.type = type;
    }

    public void init(Activity activity, SDKInitListener initListener) {
        this.activity = activity;
        this.initListener = initListener;
        subInit();
    }

    public void destroy() {
        subDestroy();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    public abstract void uploadData(AnalysisData analysisData);

    public abstract void showRealName();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKType getType() {
        return type;
    }

    /**
     * The tag is XSDK_ plus the enum name, for example XSDK_HUAWEI.
     */
    protected void log(String msg) {
        Log.d("XSDK_" + type, msg);
    }

    protected void initSucceed() {
        initListener.onSucceed();
    }

    protected void initFail(ErrorMsg errorMsg) {
        initListener.onFail(errorMsg);
    }
}
