/*
 * Connects the analytics service interface to the Reyun Tracking SDK. init() loads parameters and
 * registers an activity lifecycle listener. It then starts the SDK at once when READ_PHONE_STATE
 * is granted or the API level is below M; otherwise it waits for the permission result. Until
 * mInit is true, a login user id and an auth registration are stored and replayed in
 * initReyunAnalytics, while pay, custom and ad events are only logged and dropped. Once started, a
 * Timer reports app duration every 30 seconds and the lifecycle listener reports per-activity page
 * duration; destroy stops the timer, reports the rest and exits the SDK.
 */
package com.zeus.analytics.plugin.reyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.reyun.tracking.sdk.Tracking;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.analytics.reyun.core.params.ReyunParamsManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.AuthCallback;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ReyunAnalytics extends AnalyticsServiceAdapter implements AuthCallback{

    private static final String TAG = ReyunAnalytics.class.getName();

    private static final String REYUN_APP_KEY = "ReyunAppKey";

    private static final String ZEUS_REYUN_APP_KEY = "zeus_reyun_appKey";

    private static final String ZEUS_REYUN_DEVICE_ID = "zeus_reyun_deviceId";

    /**
     * Start of the app-duration interval not yet reported; reset after each timer report.
     */
    private long mDurationTimeMillis;

    /**
     * Time of the last onResume, which onStop uses to measure page duration.
     */
    private long mTimeMillis;

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Set when login succeeds before the SDK is ready and replayed after init; it is never
     * cleared.
     */
    private String mUserId;

    /**
     * Set when auth succeeds before the SDK is ready, and cleared when it is replayed.
     */
    private boolean mToRegister;

    private boolean mInit = false;

    private ActivityLifecycleAdapter mLifecycleListener;

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.REYUN;
    }

    @Override
    public void init() {
        // The duration clock starts here, before the SDK is started, so the first timer report
        // includes the time spent waiting for the permission.
        mDurationTimeMillis = System.currentTimeMillis();
        DebugLogManager.log(LogType.ANALYTICS_PLAT, "热云统计", "正在初始化...");
        Context context = ZeusSDK.getInstance().getContext();
        ReyunParamsManager.initAnalyticsParams(context);
        AnalyticsParams analyticsParams = ReyunParamsManager.getAnalyticsParams();
        if (analyticsParams != null) {
            // Called before Tracking is started as well; saveDeviceId caches only a non-empty id
            // other than "unknown".
            saveDeviceId();
            LogUtils.d(TAG, "[reyun analytics service init]");
            mLifecycleListener = new ActivityLifecycleAdapter() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    LogUtils.d(TAG, "[reyun analytics service init] onRequestPermissionsResult requestCode = " + requestCode);
                    // Starts the SDK once a permission result includes READ_PHONE_STATE; the mInit
                    // check keeps it from starting twice.
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            if (!mInit) {
                                initReyunAnalytics(analyticsParams, context);
                            }
                        }
                    }
                }

                @Override
                public void onResume() {
                    mTimeMillis = System.currentTimeMillis();
                }

                @Override
                public void onStop() {
                    // For example, resumed at 10000 ms and stopped at 25000 ms gives 15000 ms,
                    // reported under the activity's class name. This happens only after init and
                    // when an activity is available.
                    long tempTime = System.currentTimeMillis() - mTimeMillis;
                    if (tempTime > 0 && mInit) {
                        Activity activity = ZeusPlatform.getInstance().getActivity();
                        if (activity != null) {
                            String className = activity.getComponentName().getClassName();
                            LogUtils.d(TAG, "[reyun setPageDuration] " + className + ":" + tempTime);
                            Tracking.setPageDuration(className, tempTime);
                        }
                    }
                }
            };
            ActivityLifecycleManager.getInstance().addActivityLifecycleListener(mLifecycleListener);
            // Below M, permissions are granted at install, so the SDK starts directly. On M and
            // above it starts only if the permission is already granted; otherwise the lifecycle
            // listener waits for the permission result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED) {
                    if (!mInit) {
                        initReyunAnalytics(analyticsParams, context);
                    }
                }
            } else {
                if (!mInit) {
                    initReyunAnalytics(analyticsParams, context);
                }
            }
        } else {
            LogUtils.w(TAG, "[reyun analytics service init failed] params is null.");
        }
    }

    private void initReyunAnalytics(AnalyticsParams analyticsParams, Context context) {
        Application application = ZeusSDK.getInstance().getApplication();
        // The app key is cached in ZeusCache only when non-empty, but the SDK is started even when
        // it is empty.
        String appKey = analyticsParams.getString(REYUN_APP_KEY);
        if (!TextUtils.isEmpty(appKey)) {
            ZeusCache.getInstance().saveString(ZEUS_REYUN_APP_KEY, appKey);
        }
        LogUtils.d(TAG, "[reyun analytics sdk init] appKey=" + appKey);
        // 测试模式、生成环境控制
        Tracking.setDebugMode(ZeusSDK.getInstance().isDebugMode());
        Tracking.initWithKeyAndChannelId(application,appKey, ZeusSDK.getInstance().getChannelNameTag());

        saveDeviceId();
        // Set before the replays and the timer start, so the timer task's mInit check passes from
        // its first tick.
        mInit = true;
        DebugLogManager.log(LogType.ANALYTICS_PLAT, "热云统计", "初始化完成");
        if (!TextUtils.isEmpty(mUserId)) {
            login(mUserId);
        }
        // Cleared before register() runs, so a pending registration is replayed only once.
        if (mToRegister) {
            mToRegister = false;
            register();
        }
        startCacheTimer();
    }

    private void saveDeviceId() {
        String deviceId = Tracking.getDeviceId();
        LogUtils.d(TAG, "[reyun deviceId] " + deviceId);
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("unknown")) {
            ZeusCache.getInstance().saveString(ZEUS_REYUN_DEVICE_ID, deviceId);
        }
    }

    @Override
    public void onAuthSuccess() {
        if (!mInit) {
            mToRegister = true;
            LogUtils.e(TAG, "[reyun analytics register]  reyun not init");
        } else {
            register();
        }
    }

    private void register(){
        // A persisted ZeusCache flag limits this to one send while the cache keeps it, even across
        // sessions; the device id is sent as the account id.
        boolean isSend = ZeusCache.getInstance().getBoolean("reyun_setRegisterWithAccountID");
        if (!isSend) {
            LogUtils.d(TAG, "[reyun analytics setRegisterWithAccountID] " + Tracking.getDeviceId());
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
            ZeusCache.getInstance().saveBoolean("reyun_setRegisterWithAccountID",true);
        }
    }

    @Override
    public void loginEvent(LoginEvent loginEvent) {
        // Only "login_success" events are handled; other login events are ignored.
        if(loginEvent!=null&&"login_success".equals(loginEvent.getEvent())){
            LogUtils.d(TAG, "[reyun loginEvent] " + loginEvent);
            String userId = loginEvent.getUserId();
            LogUtils.d(TAG, "[reyun analytics loginEvent] userId=" + userId);
            if (!mInit) {
                mUserId = userId;
                LogUtils.e(TAG, "[reyun analytics setLoginSuccessBusiness]  reyun not init");
            } else {
                login(userId);
            }
        }
    }

    private void login(String userId) {
        LogUtils.d(TAG, "[reyun analytics setLoginSuccessBusiness] " + userId);
        Tracking.setLoginSuccessBusiness(userId);
    }

    @Override
    public void payEvent(PayEvent payEvent) {
        if (payEvent != null) {
            if ("call_channel_pay".equals(payEvent.getPayEvent())) {
                LogUtils.d(TAG, "[reyun payEvent] " + payEvent);
                String orderId=payEvent.getZeusOrderId();
                String paymentType=payEvent.getPayPlatform();
                String currencyType="CNY";
                // The price is divided by 100 and reported as CNY, e.g. 600 becomes 6.0.
                float currencyAmount= payEvent.getPrice()/100.0F;
                LogUtils.d(TAG, "[zeus reyun analytics onPurchase] orderId="+orderId
                        +",payPlat="+paymentType+",currency="+currencyType+",money="+currencyAmount);
                // Before init the payment-start event is dropped, not queued for later.
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setPaymentStart]  reyun not init");
                } else {
                    LogUtils.d(TAG, "[reyun analytics setPaymentStart] ");
                    Tracking.setPaymentStart(orderId,paymentType,currencyType,currencyAmount);
                }
            }else if ("channel_pay_success".equals(payEvent.getPayEvent())) {
                LogUtils.d(TAG, "[reyun payEvent] " + payEvent);
                String orderId = payEvent.getZeusOrderId();
                String paymentType = payEvent.getPayPlatform();
                String currencyType = "CNY";
                float currencyAmount = payEvent.getPrice() / 100.0F;
                LogUtils.d(TAG, "[zeus reyun analytics onStartPay] orderId=" + orderId
                        + ",payPlat=" + paymentType + ",currency=" + currencyType + ",money=" + currencyAmount);
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setPayment]  reyun not init");
                } else {
                    LogUtils.d(TAG, "[reyun analytics setPayment] ");
                    Tracking.setPayment(orderId, paymentType, currencyType, currencyAmount);
                    saveDeviceId();
                }
            }
        }
    }

    @Override
    public void customEvent(String eventId) {
        LogUtils.d(TAG, "[reyun customEvent] " + eventId);
        if (!mInit) {
            LogUtils.e(TAG, "[reyun analytics setEvent]  reyun not init");
        } else {
            LogUtils.d(TAG, "[reyun setEvent] " + eventId);
            Tracking.setEvent(eventId);
        }
    }

    @Override
    public void adEvent(AdEvent adEvent) {
        if(adEvent!=null){
            // The source falls back from adSourcePlat to adPlat and then to "unknown"; the type
            // falls back from adExtraPosId to adPosId and then to "unknown".
            String adSource=adEvent.getAdSourcePlat();
            if (TextUtils.isEmpty(adSource)){
                adSource=adEvent.getAdPlat();
            }
            if (TextUtils.isEmpty(adSource)){
                adSource="unknown";
            }
            String adType=adEvent.getAdExtraPosId();
            if (TextUtils.isEmpty(adType)){
                adType=adEvent.getAdPosId();
            }
            if (TextUtils.isEmpty(adType)){
                adType="unknown";
            }
            if("show_ad".equals(adEvent.getAdEvent())){
                LogUtils.d(TAG, "[reyun adEvent] " + adEvent);
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setAdShow]  reyun not init");
                } else {
                    LogUtils.d(TAG, "[reyun setAdShow] ");
                    Tracking.setAdShow(adSource,adType,"1");
                    saveDeviceId();
                }
            }else if("click_ad".equals(adEvent.getAdEvent())){
                LogUtils.d(TAG, "[reyun adEvent] " + adEvent);
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setAdClick]  reyun not init");
                } else {
                    LogUtils.d(TAG, "[reyun setAdClick] ");
                    Tracking.setAdClick(adSource,adType);
                    saveDeviceId();
                }
            }
        }
    }

    private void startCacheTimer() {
        // Cancels first because a cancelled Timer cannot be scheduled again, and so that repeated
        // calls never run two timers.
        cancelCacheTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick reports the time since the last report and resets the clock, e.g.
                    // ticks 30000 ms apart each report about 30000.
                    long tempTime = System.currentTimeMillis() - mDurationTimeMillis;
                    if (tempTime > 0 && mInit) {
                        LogUtils.d(TAG, "[reyun setAppDuration] " + tempTime);
                        Tracking.setAppDuration(tempTime);
                        mDurationTimeMillis = System.currentTimeMillis();
                    }
                }
            };
        }
        // 每30秒 设置一次App 时长
        mTimer.schedule(mTimerTask, 0, 30*1000);
    }

    private void cancelCacheTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void destroy() {
        // The timer is cancelled before the final report so that no further ticks are scheduled;
        // the last interval is then reported once.
        cancelCacheTimer();
        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(mLifecycleListener);
        long tempTime = System.currentTimeMillis() - mDurationTimeMillis;
        if (tempTime > 0 && mInit) {
            LogUtils.d(TAG, "[reyun setAppDuration] " + tempTime);
            Tracking.setAppDuration(tempTime);
        }
        // exitSdk runs whether or not the SDK was started, and resetting mInit makes later events
        // be dropped.
        Tracking.exitSdk();
        mInit = false;
    }
}
