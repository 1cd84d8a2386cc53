/*
 * Runs a task on the main thread after a delay in milliseconds. Each call builds a new main-looper
 * Handler, so no state is kept between calls.
 */
package com.zeus.ads.impl.core.task;

import android.os.Handler;
import android.os.Looper;

public final class AdTaskExecutor {

    private static final AdTaskExecutor INSTANCE = new AdTaskExecutor();

    public static AdTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
