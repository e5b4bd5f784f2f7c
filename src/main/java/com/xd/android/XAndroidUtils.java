/*
 * Shows msg in an alert dialog whose only button, OK, just closes it.
 */
package com.xd.android;

import android.app.Activity;
import android.app.AlertDialog;

public class XAndroidUtils {

    public static void showErrorDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }
}
