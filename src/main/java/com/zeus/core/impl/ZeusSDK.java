/*
 * Singleton holding the application and the parsed settings JSON that the other parts read. Until
 * init runs, config is an empty object, so string getters give null and flags give false. A
 * missing or unreadable file throws IllegalStateException, with the application already set and
 * config left as it was.
 */
package com.zeus.core.impl;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Holds the application and the settings read from assets/zeus_config.json.
 */
public final class ZeusSDK {

    private static final ZeusSDK INSTANCE = new ZeusSDK();

    private Application application;

    private JSONObject config = new JSONObject();

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        // try-with-resources closes the asset stream whether reading succeeds or fails.
        try (InputStream in = application.getAssets().open("zeus_config.json")) {
            config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("zeus_config.json can't be read", e);
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return config.getString("appKey");
    }

    public String getChannelName() {
        return config.getString("channelName");
    }

    public String getChannelNameTag() {
        return config.getString("channelNameTag");
    }

    public boolean isDebugMode() {
        // getBooleanValue gives false when the key is absent, and the same holds for needPackage
        // below.
        return config.getBooleanValue("debugMode");
    }

    public boolean isNeedPackage() {
        return config.getBooleanValue("needPackage");
    }
}
