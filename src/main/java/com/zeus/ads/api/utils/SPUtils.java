/*
 * String get and save on the private "zeus_ads" SharedPreferences file. A missing key reads as
 * null, and saves are applied asynchronously.
 */
package com.zeus.ads.api.utils;

import android.content.Context;

public final class SPUtils {

    private static final String NAME = "zeus_ads";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
