/*
 * Singleton that gives ad code the application context held by ZeusSDK, which stays null until
 * ZeusPlatform.init has run.
 */
package com.zeus.ads.impl.core;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;

public final class AdSdkContext {

    private static final AdSdkContext INSTANCE = new AdSdkContext();

    public static AdSdkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ZeusSDK.getInstance().getContext();
    }
}
