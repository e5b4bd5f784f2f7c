/*
 * Codes carried in ErrorMsg when init, login or pay fails, or pay is cancelled.
 */
package com.xd.sdk;

public class SDKResultCode {
    public static final int INIT_FAIL = 1001;
    public static final int LOGIN_FAIL = 1002;
    public static final int PAY_FAIL = 1003;
    public static final int CANCEL_PAY = 1004;
}
