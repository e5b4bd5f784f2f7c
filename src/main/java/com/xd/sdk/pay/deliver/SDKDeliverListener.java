/*
 * Given purchases to deliver; MainActivity answers each one with confirmDeliver.
 */
package com.xd.sdk.pay.deliver;

public interface SDKDeliverListener {
    void deliver(SDKPayment payment);
}
