package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Huawei HMS: a purchase's data, read from its JSON. */
public class InAppPurchaseData {
    /**
     * Reads only five JSON fields; the HMS class offers many more.
     */
    private final JSONObject json;

    public InAppPurchaseData(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getOrderID() {
        return json.optString("orderId");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
