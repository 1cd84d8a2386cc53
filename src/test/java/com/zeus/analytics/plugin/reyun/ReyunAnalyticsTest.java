/*
 * Checks how ReyunAnalytics turns SDK events into Tracking calls, using the stub's CALLS log,
 * which setUp clears. Tracking starts only once READ_PHONE_STATE is settled: either already
 * granted at init, or later when a result for that permission reaches ActivityLifecycleManager. A
 * login seen before that start is replayed when it happens. Assertions count exact call strings of
 * the form name[args].
 */
package com.zeus.analytics.plugin.reyun;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;

import com.reyun.tracking.sdk.Tracking;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReyunAnalyticsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh plugin.
     */
    private final ReyunAnalytics reyun = new ReyunAnalytics();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeusPlatform.getInstance().init(activity);
        Tracking.CALLS.clear();
    }

    /**
     * The permission is granted before init, so init finds it and starts Tracking right away.
     */
    private void initGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        reyun.init();
    }

    private int count(String call) {
        return Collections.frequency(Tracking.CALLS, call);
    }

    @Test
    public void grantedPermissionStartsTrackingAndCachesIds() {
        initGranted();
        assertEquals(1, count("initWithKeyAndChannelId[demo_reyun_key, demo_tag]"));
        SharedPreferences cache = activity.getSharedPreferences("zeus_cache", 0);
        assertEquals("demo_reyun_key", cache.getString("zeus_reyun_appKey", null));
        // The cached deviceId must equal what Tracking gives after init.
        assertEquals(Tracking.getDeviceId(), cache.getString("zeus_reyun_deviceId", null));
    }

    @Test
    public void lateInitReplaysLoginAndRegistersOnce() {
        reyun.init();
        reyun.loginEvent(new LoginEvent("login_success", "user_1"));
        reyun.onAuthSuccess();
        // A result for an unrelated permission (CAMERA) starts nothing: no init or set call yet.
        ActivityLifecycleManager.getInstance().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(Tracking.CALLS.stream().noneMatch(call -> call.startsWith("init") || call.startsWith("set")));

        // A result for READ_PHONE_STATE starts Tracking even when denied (-1), and the login from
        // before is replayed once.
        ActivityLifecycleManager.getInstance().onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertEquals(1, count("setLoginSuccessBusiness[user_1]"));
        // Further onAuthSuccess calls add no registration: across the earlier call and these two,
        // setRegisterWithAccountID is recorded exactly once.
        reyun.onAuthSuccess();
        reyun.onAuthSuccess();
        assertEquals(1, Tracking.CALLS.stream().filter(call -> call.startsWith("setRegisterWithAccountID")).count());
    }

    @Test
    public void payAndAdEventsReachTracking() {
        initGranted();
        // call_channel_pay maps to setPaymentStart and channel_pay_success to setPayment; the
        // amount 600 reaches both as 6.0 in CNY.
        reyun.payEvent(new PayEvent("call_channel_pay", "order_1", "alipay", 600));
        reyun.payEvent(new PayEvent("channel_pay_success", "order_1", "alipay", 600));
        // Only the platform and ad id of the AdEvent are passed on, to setAdClick.
        reyun.adEvent(new AdEvent("click_ad", "gdt", null, "banner_1", null));
        reyun.customEvent("level_up");
        assertEquals(1, count("setPaymentStart[order_1, alipay, CNY, 6.0]"));
        assertEquals(1, count("setPayment[order_1, alipay, CNY, 6.0]"));
        assertEquals(1, count("setAdClick[gdt, banner_1]"));
        assertEquals(1, count("setEvent[level_up]"));
    }

    @Test
    public void durationsThenDestroyDropsEvents() throws Exception {
        initGranted();
        ActivityLifecycleManager.getInstance().onResume();
        // Puts time between onResume and onStop; only the call's presence and activity name are
        // checked, not the duration.
        Thread.sleep(50);
        ActivityLifecycleManager.getInstance().onStop();
        assertTrue(Tracking.CALLS.stream().anyMatch(call -> call.startsWith("setPageDuration[android.app.Activity, ")));
        reyun.destroy();
        // setAppDuration is the call right before exitSdk.
        assertTrue(Tracking.CALLS.get(Tracking.CALLS.indexOf("exitSdk[]") - 1).startsWith("setAppDuration["));
        // After destroy, events no longer reach Tracking.
        reyun.customEvent("level_up");
        assertFalse(Tracking.CALLS.contains("setEvent[level_up]"));
    }
}
