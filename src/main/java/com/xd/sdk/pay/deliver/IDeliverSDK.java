/*
 * Delivery side of a channel: purchases go to the listener, and the game answers each one with
 * confirmDeliver.
 */
package com.xd.sdk.pay.deliver;

public interface IDeliverSDK {
    void setDeliverListener(SDKDeliverListener deliverListener);

    void confirmDeliver(SDKPayment payment);
}
