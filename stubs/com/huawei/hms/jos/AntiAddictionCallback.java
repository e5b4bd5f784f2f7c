package com.huawei.hms.jos;

/** Stand-in for Huawei HMS: told when anti-addiction ends the game. */
public interface AntiAddictionCallback {
    void onExit();
}
