package com.huawei.hms.jos.games.buoy;

/** Stand-in for Huawei HMS: the game's float window; keeps whether it shows. */
public class BuoyClient {
    public static boolean showing;

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }
}
