package com.zeus.ads.impl.params;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.zeus.TestSupport;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.utils.SPUtils;
import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdParamManagerTest {

    /**
     * The server answers from this same map, so tests can change what it serves while it runs.
     */
    private final Map<String, Map<String, String>> adServerTable = new HashMap<String, Map<String, String>>();

    private final List<Map<String, String>> pluginInits = new ArrayList<Map<String, String>>();

    /**
     * A value unique to this run, so a match shows it came from this setUp's fetch and not from an
     * earlier saved copy.
     */
    private final String appId = "gdt_app_" + System.nanoTime();

    private HttpServer server;

    private Context context;

    @Before
    public void setUp() throws Exception {
        adServerTable.put("gdt", Map.of("platVersion", "4.5", "cpAppId", appId));
        server = TestSupport.startServer(adServerTable);
        AdPluginRegistry.getInstance().register(AdPlatform.GDT, new IAdPlugin() {
            @Override
            public void init(Context context, Map<String, String> adParams) {
                pluginInits.add(adParams);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = activity.getApplicationContext();
        // Cleared just before init, so REQUESTS holds only what init and the tests send; index 0
        // below is the start-up fetch.
        StandInServer.REQUESTS.clear();
        ZeusPlatform.getInstance().init(activity);
        // Blocks until the start-up fetch has been applied; each test relies on it.
        TestSupport.await(() -> appId.equals(AdParamManager.getAdParams(AdPlatform.GDT).get("adAppId")));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startFetchesAndSavesRegisteredPlatform() {
        // The query carries appKey, channel, the lower-case channel name of the platform and
        // platVersion v2.
        assertEquals("/ad/params?appKey=demo_app_key&channel=demo&adChannel=gdt&platVersion=v2", StandInServer.REQUESTS.get(0));
        assertEquals("4.5", AdParamManager.getAdParams(AdPlatform.GDT).get("adSdkVersion"));
        assertTrue(SPUtils.getString(context, "ad_param_gdt").contains(appId));
    }

    @Test
    public void lookupFallsFromSavedCopyToDefaults() {
        // With nothing saved under ad_param_hermes the lookup gives a built-in default; once a
        // saved JSON copy exists, its data.cpAppId wins. TEST and null give null.
        assertEquals("default_hermes_app", AdParamManager.getAdParams(AdPlatform.HERMES_AD).get("adAppId"));
        SPUtils.saveString(context, "ad_param_hermes", "{\"data\":{\"cpAppId\":\"saved_hermes_app\"}}");
        assertEquals("saved_hermes_app", AdParamManager.getAdParams(AdPlatform.HERMES_AD).get("adAppId"));
        assertNull(AdParamManager.getAdParams(AdPlatform.TEST));
        assertNull(AdParamManager.getAdParams(null));
    }

    @Test
    public void emptyAnswerAndOfflineKeepEarlierCopy() throws Exception {
        adServerTable.remove("gdt");
        // The server now has no gdt entry, so its answer lacks data; after the second request
        // arrives, the sleep and idle let any handling finish, and the earlier params must still
        // be in memory and saved.
        AdParamManager.requestAdParams(AdPlatform.GDT);
        TestSupport.await(() -> StandInServer.REQUESTS.size() == 2);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(appId, AdParamManager.getAdParams(AdPlatform.GDT).get("adAppId"));
        assertTrue(SPUtils.getString(context, "ad_param_gdt").contains(appId));

        adServerTable.put("gdt", Map.of("cpAppId", "other"));
        // With no active network, requestAdParams sends nothing, so REQUESTS stays at 2 even
        // though the server would now answer with new data.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdParamManager.requestAdParams(AdPlatform.GDT);
        Thread.sleep(200);
        assertEquals(2, StandInServer.REQUESTS.size());
    }

    @Test
    public void dailyTaskReinitialisesPluginsThreeSecondsLater() {
        // Plugins are re-initialised after a 3 s delay on the main looper: nothing at 2999 ms, an
        // init with the current params at 3000 ms.
        AdParamManager.runDailyTask();
        shadowOf(context.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(pluginInits.isEmpty());
        shadowOf(context.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(appId, pluginInits.get(0).get("adAppId"));
    }
}
