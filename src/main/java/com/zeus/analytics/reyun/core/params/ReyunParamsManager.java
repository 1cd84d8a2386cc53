/*
 * Keeps the Reyun analytics params in a static field. initAnalyticsParams turns the settings'
 * "reyun" object into a string map and wraps it. getAnalyticsParams returns that result until the
 * next init, or null before any.
 */
package com.zeus.analytics.reyun.core.params;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.core.impl.ZeusSDK;

import java.util.Map;

public final class ReyunParamsManager {

    private static AnalyticsParams analyticsParams;

    /**
     * Reads the settings' "reyun" part; without it the params are null.
     */
    public static void initAnalyticsParams(Context context) {
        // Settings come from ZeusSDK, so its init must run first; otherwise the empty default
        // config leaves the params null.
        JSONObject reyun = ZeusSDK.getInstance().getConfig().getJSONObject("reyun");
        analyticsParams = reyun == null ? null : new AnalyticsParams(reyun.toJavaObject(new TypeReference<Map<String, String>>() {
        }));
    }

    public static AnalyticsParams getAnalyticsParams() {
        return analyticsParams;
    }
}
