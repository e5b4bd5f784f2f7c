package com.huawei.hms.iap.entity;

/** Stand-in for Huawei HMS: the pay environment is ready. */
public class IsEnvReadyResult {
}
