/*
 * A channel's login outcome, holding auth params as key/value pairs that the channel adds.
 * getAuthParams hands out the map itself, and a repeated key replaces the earlier value.
 */
package com.xd.sdk.login;

import com.xd.sdk.SDKType;

import java.util.HashMap;
import java.util.Map;

public class SDKLoginResult {
    private final SDKType type;
    private final Map<String, String> authParams = new HashMap<>();

    public SDKLoginResult(SDKType type) {
        this.type = type;
    }

    public void addAuthParam(String key, String value) {
        authParams.put(key, value);
    }

    public Map<String, String> getAuthParams() {
        return authParams;
    }
}
