/*
 * A channel purchase handed to the game. Channel, id and status are fixed by create, while the
 * order id and the pay params stay open for the channel to fill in. getPayParams hands out the map
 * itself, so whatever a caller puts there shows up in the payment, and a repeated key replaces the
 * earlier value.
 */
package com.xd.sdk.pay.deliver;

import com.xd.sdk.SDKType;

import java.util.HashMap;
import java.util.Map;

/**
 * desc :a channel's purchase that the game delivers, then confirms<br/>
 */
public class SDKPayment {
    private final SDKType type;
    private final String id;
    private final SDKPaymentStatus status;
    private String orderId;
    private final Map<String, String> payParams = new HashMap<>();

    private SDKPayment(SDKType type, String id, SDKPaymentStatus status) {
        this.type = type;
        this.id = id;
        this.status = status;
    }

    public static SDKPayment create(SDKType type, String id, SDKPaymentStatus status) {
        return new SDKPayment(type, id, status);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addPayParam(String key, String value) {
        payParams.put(key, value);
    }

    public String getId() {
        return id;
    }

    public SDKPaymentStatus getStatus() {
        return status;
    }

    public Map<String, String> getPayParams() {
        return payParams;
    }
}
