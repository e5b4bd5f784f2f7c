/*
 * Pending or paid; the test sees purchase state 0 as PURCHASED and state 2 as PENDING.
 */
package com.xd.sdk.pay.deliver;

public enum SDKPaymentStatus {
    PENDING, PURCHASED
}
