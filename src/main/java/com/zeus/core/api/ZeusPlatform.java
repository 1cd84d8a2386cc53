/*
 * Singleton the game calls once with its activity. init keeps the activity, loads the settings
 * through ZeusSDK, then starts AccountManager and then AdParamManager.
 */
package com.zeus.core.api;

import android.app.Activity;

import com.zeus.account.impl.login.AccountManager;
import com.zeus.ads.impl.params.AdParamManager;
import com.zeus.core.impl.ZeusSDK;

/**
 * The game's entry point. Ad plugins are registered with AdPluginRegistry before init.
 */
public final class ZeusPlatform {

    private static final ZeusPlatform INSTANCE = new ZeusPlatform();

    /**
     * Null until init.
     */
    private Activity activity;

    public static ZeusPlatform getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Runs first so ZeusSDK's context and settings are in place before the account and ad
        // steps.
        ZeusSDK.getInstance().init(activity.getApplication());
        AccountManager.init();
        AdParamManager.start();
    }

    public Activity getActivity() {
        return activity;
    }
}
