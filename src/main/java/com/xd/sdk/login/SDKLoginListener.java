/*
 * Receives a login success with its auth params, a login failure, or a logout.
 */
package com.xd.sdk.login;

import com.xd.result.ErrorMsg;

public interface SDKLoginListener {
    void loginSucceed(SDKLoginResult result);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();
}
