package com.xd.loop;

import android.os.Handler;
import android.os.Looper;

public class LoopUtils {

    /**
     * runs the runnable times times, delayMs apart, on the main looper
     */
    public static void addLoop(final Runnable runnable, final long delayMs, final int times) {
        // Zero or fewer times posts nothing.
        if (times <= 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // The next run is posted only after this one ends, so 3 times at 100 ms run near
                // 100, 200 and 300 ms.
                addLoop(runnable, delayMs, times - 1);
            }
        }, delayMs);
    }
}
