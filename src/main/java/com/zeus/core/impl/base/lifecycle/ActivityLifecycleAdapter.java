/*
 * Concrete no-op base, so listeners override only the activity callbacks they need.
 */
package com.zeus.core.impl.base.lifecycle;

public class ActivityLifecycleAdapter {

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
