package com.huawei.hms.jos.games.player;

import android.os.Bundle;

/** Stand-in for Huawei HMS: a player, read from the sign-in result. */
public class Player {
    private final Bundle extras;

    /**
     * Each getter only reads its key from this bundle, giving null when the key is absent.
     */
    public Player(Bundle extras) {
        this.extras = extras;
    }

    public String getPlayerId() {
        return extras.getString("uid");
    }

    public String getOpenId() {
        return extras.getString("openId");
    }

    public String getUnionId() {
        return extras.getString("unionId");
    }

    public String getDisplayName() {
        return extras.getString("displayName");
    }

    public String getAccessToken() {
        return extras.getString("accessToken");
    }
}
