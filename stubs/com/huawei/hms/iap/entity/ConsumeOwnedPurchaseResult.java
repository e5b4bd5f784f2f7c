package com.huawei.hms.iap.entity;

/** Stand-in for Huawei HMS: a purchase was consumed. */
public class ConsumeOwnedPurchaseResult {
}
