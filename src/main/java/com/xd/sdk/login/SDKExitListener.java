package com.xd.sdk.login;

/**
 * desc :what the game hands to a channel's exitSDK<br/>
 */
public interface SDKExitListener {
}
