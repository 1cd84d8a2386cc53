/*
 * Resolves per-platform ad parameter maps and refreshes them from a server. getAdParams looks in
 * the memory cache first, then in a JSON string in SharedPreferences under "ad_param_" plus the
 * platform value, then in DefaultAdParams. start() cancels and reschedules a repeating
 * AdParamRefreshTask, then requests parameters for every platform in AdPluginRegistry. A
 * successful response is written both to SharedPreferences and to the memory cache, which is what
 * later getAdParams calls read. The refresh task's runDailyTask schedules a PluginInitTask on
 * AdTaskExecutor.
 */
package com.zeus.ads.impl.params;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.utils.SPUtils;
import com.zeus.ads.impl.api.entity.AdParam;
import com.zeus.ads.impl.core.AdSdkContext;
import com.zeus.ads.impl.core.net.AdHttpClient;
import com.zeus.ads.impl.core.net.AdParamCallback;
import com.zeus.ads.impl.core.plugin.AdPluginRegistry;
import com.zeus.ads.impl.core.task.AdTaskExecutor;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class AdParamManager {

    private static final String TAG = AdParamManager.class.getName();
    /**
     * One Timer and task pair shared by scheduleTimers and cancelTimers; each start() replaces
     * both.
     */
    private static Timer refreshTimer;
    private static TimerTask refreshTask;

    /**
     * Keyed by platform and filled from disk hits and network successes; nothing in this class
     * removes entries.
     */
    private static Map<AdPlatform, Map<String, String>> paramCache = new HashMap<AdPlatform, Map<String, String>>(2);

    /**
     * Returns null for a null or TEST platform without any lookup. It also returns null when no
     * level has data and DefaultAdParams has no entry for the platform.
     */
    public static Map<String, String> getAdParams(AdPlatform adPlatform) {
        Map<String, String> params = null;
        if (adPlatform != null && adPlatform != AdPlatform.TEST) {
            // search in memory cache
            if (paramCache != null) {
                params = paramCache.get(adPlatform);
            }
            // search in disk cache
            if (params == null) {
                // Same key that onSuccess writes, so a stored server response survives restarts.
                String adParamJson = SPUtils.getString(AdSdkContext.getInstance().getContext(), "ad_param_" + adPlatform.getValue());
                if (!TextUtils.isEmpty(adParamJson)) {
                    AdParam adParam = JSON.parseObject(adParamJson, AdParam.class);
                    if (adParam != null) {
                        params = toParamMap(adParam.getData());
                    }
                }
                // Disk hits are copied into memory so the next call skips parsing. Defaults are
                // never cached and are read again on each miss.
                if (paramCache != null && params != null) {
                    paramCache.put(adPlatform, params);
                }
            }
            if (params == null) {
                // load default
                params = loadDefaultParams(adPlatform);
            }
        }
        return params;
    }

    static void runDailyTask() {
        initPlugins();
    }

    /**
     * Maps the server fields to the fixed key names used in the parameter maps; values may be
     * null. Null data gives a null map, so getAdParams falls through to the next level.
     */
    private static Map<String, String> toParamMap(AdParam.Param data) {
        Map<String, String> map = null;
        if (data != null) {
            map = new HashMap<String, String>();
            map.put("adSdkVersion", data.getPlatVersion());
            map.put("adAppId", data.getCpAppId());
            map.put("splashPosId", data.getSplashId());
            map.put("splashAdTitle", data.getSplashTitle());
            map.put("splashAdDesc", data.getSplashDesc());
            map.put("bannerPosId", data.getBannerId());
            map.put("interstitialPosId", data.getInterstitialId());
            map.put("interstitialVideoPosId", data.getInterstitialVideoId());
            map.put("videoPosId", data.getVideoId());
            map.put("nativePosId", data.getNativeId());
        }
        return map;
    }

    /**
     * Returns the default map for the platform's string value, or null when there are no defaults
     * or no entry.
     */
    private static Map<String, String> loadDefaultParams(AdPlatform adPlatform) {
        if (adPlatform != null) {
            Map<String, Map<String, String>> adParams = DefaultAdParams.getAll();
            if (adParams != null) {
                return adParams.get(adPlatform.getValue());
            }
        }
        return null;
    }

    /**
     * Timers are scheduled before the immediate request, so a first refresh tick is already
     * pending when requests go out.
     */
    public static void start() {
        scheduleTimers();
        requestAllPlatforms();
    }

    static void requestAdParams(AdPlatform adPlatform) {
        // Does nothing when isNeedPackage is true, when there is no network, or when the platform
        // is null, TEST or HERMES_AD.
        if (!ZeusSDK.getInstance().isNeedPackage()
                && NetworkUtils.isNetworkAvailable(AdSdkContext.getInstance().getContext())
                && adPlatform != null && adPlatform != AdPlatform.TEST && adPlatform != AdPlatform.HERMES_AD) {
            String channelName = ZeusSDK.getInstance().getChannelName();
            LogUtils.d(TAG, "[load " + channelName + " channel's " + adPlatform + " ad params] ");
            String url = RequestProxy.getUrlByKey("load_ad_param2");
            if (!TextUtils.isEmpty(url)) {
                String appKey = ZeusSDK.getInstance().getAppKey();
                Map<String, Map<String, String>> allAdParams = DefaultAdParams.getAll();
                Map<String, String> adParams = null;
                if (allAdParams != null) {
                    adParams = allAdParams.get(adPlatform.getValue());
                }

                // The version comes from the default map's "adParamVersion". With no default entry
                // it is "v1". With an entry that lacks the key it is null, the query string is not
                // appended and the bare URL is requested.
                String adParamVersion = null;
                if (adParams != null) {
                    adParamVersion = adParams.get("adParamVersion");
                } else {
                    adParamVersion = "v1";
                }
                if (!TextUtils.isEmpty(adParamVersion)) {
                    try {
                        // Every value is URL-encoded as UTF-8; if encoding throws, the URL keeps
                        // no query string.
                        url = url + "?appKey=" + URLEncoder.encode(appKey, "UTF-8")
                                + "&channel=" + URLEncoder.encode(channelName, "UTF-8")
                                + "&adChannel=" + URLEncoder.encode(adPlatform.getValue(), "UTF-8")
                                + "&platVersion=" + URLEncoder.encode(adParamVersion, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                AdHttpClient.request(url, new AdParamCallback<AdParam>() {

                    // init copies the platform and channel into the callback's own fields and
                    // returns the callback, so onSuccess and onFailed read those copies.
                    private AdPlatform adPlatform;
                    private String channelName;

                    public AdParamCallback<AdParam> init(AdPlatform adPlatform, String channelName) {
                        this.adPlatform = adPlatform;
                        this.channelName = channelName;
                        return this;
                    }

                    @Override
                    public void onSuccess(AdParam adParam) {
                        // A response without data is ignored, which leaves any earlier cached
                        // parameters in place.
                        if (adParam != null && adParam.getData() != null) {
                            // save json to file
                            String adParamJson = JSON.toJSON(adParam).toString();
                            LogUtils.d(TAG, "[load " + channelName + " channel's " + adPlatform + " ad params success] " + adParam.toString());
                            SPUtils.saveString(AdSdkContext.getInstance().getContext(), "ad_param_" + adPlatform.getValue(), adParamJson);
                            // put into memory
                            Map<String, String> params = AdParamManager.toParamMap(adParam.getData());
                            if (paramCache != null && params != null) {
                                paramCache.put(adPlatform, params);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtils.d(TAG, "[load " + channelName + " channel's " + adPlatform + " ad params failed] code=" + code + ",msg" + msg);
                    }

                }.init(adPlatform, channelName));
            } else {
                LogUtils.e(TAG, "[load ad params failed] url is null");
            }
        }
    }

    private static void cancelTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private static void requestAllPlatforms() {
        Map<AdPlatform, IAdPlugin> plugins = AdPluginRegistry.getInstance().getPlugins();
        if (plugins != null && plugins.size() > 0) {
            for (Map.Entry<AdPlatform, IAdPlugin> entry : plugins.entrySet()) {
                requestAdParams(entry.getKey());
            }
        }
    }

    private static void scheduleTimers() {
        // Cancels any earlier timer first, so repeated start() calls never leave two timers
        // running, and a cancelled Timer is never reused.
        cancelTimers();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new AdParamRefreshTask();
        }
        // The first run is delayed by 0 to 29 whole minutes, e.g. nextInt gives 7, so 7*60*1000 =
        // 420000 ms.
        int minute = new Random().nextInt(30);
        long firstTime = minute * 60 * 1000;
        // The task repeats every 1200000 ms (20 minutes), so it can tick up to three times during
        // the hour in which the task acts.
        long scheduleTime = 1200000L;
        refreshTimer.schedule(refreshTask, firstTime, scheduleTime);
    }

    private static void initPlugins() {
        Map<AdPlatform, IAdPlugin> plugins = AdPluginRegistry.getInstance().getPlugins();
        if (plugins != null && plugins.size() > 0) {
            // Plugin initialisation runs 3000 ms later on AdTaskExecutor, and only when at least
            // one plugin is registered.
            AdTaskExecutor.getInstance().schedule(new PluginInitTask(plugins), 3000L);
        }
    }
}
