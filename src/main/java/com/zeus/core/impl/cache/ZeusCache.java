/*
 * Singleton key-value store over the private "zeus_cache" SharedPreferences. Objects are saved as
 * fastjson strings. Every write uses apply, so it returns before the disk write finishes.
 */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.ZeusSDK;

public final class ZeusCache {

    private static final ZeusCache INSTANCE = new ZeusCache();

    public static ZeusCache getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so ZeusSDK.init must have run first.
     */
    private SharedPreferences preferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public void saveObject(String key, Object value) {
        saveString(key, JSON.toJSONString(value));
    }

    public void delete(String key) {
        preferences().edit().remove(key).apply();
    }

    public void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
