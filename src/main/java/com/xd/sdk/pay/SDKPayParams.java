/*
 * Plain holder for what the game asks a channel to sell. Nothing is validated, so unset ids stay
 * null and money stays 0. In the test, the order id reaches the Huawei pay screen as
 * developerPayload.
 */
package com.xd.sdk.pay;

public class SDKPayParams {
    private String skuId;
    private String productId;
    private int money;//in cents
    private String orderId;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
