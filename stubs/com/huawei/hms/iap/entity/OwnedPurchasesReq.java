package com.huawei.hms.iap.entity;

/** Stand-in for Huawei HMS: asks for the owned purchases of a price type. */
public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
