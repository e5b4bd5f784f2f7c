/*
 * Login jobs of a channel; login's outcome comes back through the listener passed to it.
 */
package com.xd.sdk.login;

import com.xd.XParam;

import java.util.List;

public interface ILoginSDK {
    void login(SDKLoginListener loginListener, List<XParam> loginParams);

    void logout();

    void exitSDK(SDKExitListener listener);
}
