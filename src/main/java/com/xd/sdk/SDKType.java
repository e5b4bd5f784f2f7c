/*
 * The channel that an SDK, login result or payment belongs to; its name also tags BaseSDK's log.
 */
package com.xd.sdk;

public enum SDKType {
    HUAWEI
}
