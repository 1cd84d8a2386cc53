/*
 * Singleton that fans activity callbacks out to registered adapters in registration order.
 * CopyOnWriteArrayList lets an adapter add or remove listeners while a loop runs. The loop keeps
 * going over the list as it stood when it began, so such a change takes effect from the next
 * callback.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's activity hands its onResume, onStop and onRequestPermissionsResult on to here.
 */
public final class ActivityLifecycleManager {

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final List<ActivityLifecycleAdapter> listeners = new CopyOnWriteArrayList<ActivityLifecycleAdapter>();

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicates are kept, and each copy is called. remove takes out only the first match.
     */
    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        listeners.add(listener);
    }

    public void removeActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        listeners.remove(listener);
    }

    /**
     * A listener that throws stops the loop, so the listeners after it miss this call.
     */
    public void onResume() {
        for (ActivityLifecycleAdapter listener : listeners) {
            listener.onResume();
        }
    }

    public void onStop() {
        for (ActivityLifecycleAdapter listener : listeners) {
            listener.onStop();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifecycleAdapter listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
