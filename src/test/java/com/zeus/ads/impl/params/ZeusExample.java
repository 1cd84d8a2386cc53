/*
 * Walks one game session through the SDK, printing each step rather than asserting. It signs up
 * and signs in through the dialogs, waits for the GDT ad params, and runs the daily task. It then
 * sends analytics through ReyunAnalytics into the Tracking stub and prints the calls it recorded.
 * Each stage waits for the one before it via TestSupport.await.
 */
package com.zeus.ads.impl.params;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.reyun.tracking.sdk.Tracking;
import com.sun.net.httpserver.HttpServer;
import com.zeus.TestSupport;
import com.zeus.account.impl.login.AccountManager;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.analytics.plugin.reyun.ReyunAnalytics;
import com.zeus.core.api.ZeusPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game on the SDK, run with: mvn -B test -Dtest=ZeusExample
 */
@RunWith(RobolectricTestRunner.class)
public class ZeusExample {

    @Test
    public void play() throws Exception {
        Map<String, Map<String, String>> adServerTable = new HashMap<String, Map<String, String>>();
        adServerTable.put("gdt", Map.of("platVersion", "4.5", "cpAppId", "gdt_app_1", "bannerId", "banner_1"));
        HttpServer server = TestSupport.startServer(adServerTable);
        AdPluginRegistry.getInstance().register(AdPlatform.GDT, new IAdPlugin() {
            @Override
            public void init(Context context, Map<String, String> adParams) {
                System.out.println("GDT plug-in init with " + adParams);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeusPlatform.getInstance().init(activity);

        // With a null listener, completion is found by polling getAccountInfo instead of waiting
        // for a callback.
        AccountManager.showRegisterDialog(activity, null);
        TestSupport.fillDialog("player1", "secret");
        TestSupport.await(() -> AccountManager.getAccountInfo() != null);
        System.out.println("signed up: " + AccountManager.getAccountInfo());
        // Clears the local account so the next wait ends on the sign-in's result and not on the
        // sign-up's.
        AccountManager.clearAccount();
        AccountManager.showLoginDialog(activity, null);
        TestSupport.fillDialog("player1", "secret");
        TestSupport.await(() -> AccountManager.getAccountInfo() != null);
        System.out.println("signed in: " + AccountManager.getAccountInfo());

        // The ad params fetch that platform init starts can finish at any point during sign-in, so
        // wait for it here.
        TestSupport.await(() -> "gdt_app_1".equals(AdParamManager.getAdParams(AdPlatform.GDT).get("adAppId")));
        System.out.println("getAdParams(GDT): " + AdParamManager.getAdParams(AdPlatform.GDT));
        AdParamManager.runDailyTask();
        // Advances the main looper by the 3 s delay after which the daily task re-initialises
        // plugins, so the GDT init line prints.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        server.stop(0);

        // Granting READ_PHONE_STATE before init lets ReyunAnalytics start Tracking at once, as
        // ReyunAnalyticsTest shows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ReyunAnalytics reyun = new ReyunAnalytics();
        reyun.init();
        reyun.onAuthSuccess();
        reyun.loginEvent(new LoginEvent("login_success", AccountManager.getAccountInfo().getAccountId()));
        // The amount 600 reaches Tracking as 6.0 in CNY, as ReyunAnalyticsTest checks.
        reyun.payEvent(new PayEvent("call_channel_pay", "order_1", "alipay", 600));
        reyun.adEvent(new AdEvent("show_ad", "gdt", null, "banner_1", null));
        reyun.customEvent("level_up");
        // destroy records setAppDuration and then exitSdk, after which events are dropped.
        reyun.destroy();
        System.out.println("Tracking calls:");
        for (String call : Tracking.CALLS) {
            System.out.println("  " + call);
        }
    }
}
