package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/** Stand-in for Huawei HMS: init succeeds at once, unless a test holds it: then its task waits in held. */
public class JosAppsClient {
    public static boolean hold;
    public static Task<Void> held;

    public Task<Void> init(AppParams params) {
        if (hold) {
            return held = new Task<>();
        }
        return Task.of(null);
    }
}
