package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Stand-in for Huawei HMS: the store's newest version, none unless a test sets one. */
public class AppUpdateClient {
    public static ApkUpgradeInfo storeLatest;

    /**
     * Unlike HMS, asks no store: compares storeLatest with the installed version code and answers
     * at once.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent info = new Intent().putExtra("status", 0);
        try {
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (storeLatest != null && storeLatest.versionCode > current) {
                info.putExtra("status", 1).putExtra("updatesdk_update_info", storeLatest);
            }
        } catch (Exception e) {
            info.putExtra("status", -1);
        }
        callBack.onUpdateInfo(info);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage("Update to " + info.versionName).setCancelable(!forceUpdate).show();
    }
}
