/*
 * Each method appends its name and bracketed arguments to CALLS, such as setEvent[level_up];
 * getDeviceId gives "unknown" until initWithKeyAndChannelId sets a random id, and again after
 * exitSdk.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Reyun Tracking SDK, which no registry serves: only the static methods the
 * analytics plugin calls. Each records its name and arguments in CALLS; nothing is sent.
 */
public final class Tracking {

    public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

    private static String deviceId = "unknown";

    private static void record(String name, Object... args) {
        CALLS.add(name + Arrays.toString(args));
    }

    public static void setDebugMode(boolean debugMode) {
        record("setDebugMode", debugMode);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("initWithKeyAndChannelId", appKey, channelId);
        deviceId = UUID.randomUUID().toString();
    }

    public static String getDeviceId() {
        record("getDeviceId");
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("setPaymentStart", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("setPayment", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static void setEvent(String eventName) {
        record("setEvent", eventName);
    }

    public static void setAdShow(String adPlatform, String adId, String fill) {
        record("setAdShow", adPlatform, adId, fill);
    }

    public static void setAdClick(String adPlatform, String adId) {
        record("setAdClick", adPlatform, adId);
    }

    public static void setPageDuration(String activityName, long duration) {
        record("setPageDuration", activityName, duration);
    }

    public static void setAppDuration(long duration) {
        record("setAppDuration", duration);
    }

    public static void exitSdk() {
        record("exitSdk");
        deviceId = "unknown";
    }
}
