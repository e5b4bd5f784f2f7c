/*
 * Pay side of a channel; the outcome goes to the listener passed to pay.
 */
package com.xd.sdk.pay;

public interface IPaySDK {
    void pay(SDKPayParams payParams, SDKPayListener payListener);
}
