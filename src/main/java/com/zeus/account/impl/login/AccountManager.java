/*
 * Static entry points for account login and registration, plus the current account and its
 * real-name state. The dialog methods wrap the caller's listener before showing LoginDialog or
 * RegisterDialog. login and register build a JSON body holding the app package, the name and the
 * encoded password, and hand it to AccountRequest with the caller's callback. The current
 * AccountInfo sits in a static field, with a cached copy in ZeusCache under one key.
 * updateRealNameState copies the local AccountInfoDao record into RealNameStore.
 */
package com.zeus.account.impl.login;

import android.app.Activity;
import android.content.Context;

import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.account.impl.login.dialog.LoginDialog;
import com.zeus.account.impl.login.dialog.RegisterDialog;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.internal.db.AccountInfoDao;
import com.zeus.core.impl.internal.db.model.AccountInfoModel;
import com.zeus.core.impl.internal.request.AccountRequest;
import com.zeus.core.impl.internal.utils.EncodeUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.internal.RealNameParser;
import com.zeus.realname.impl.internal.RealNameStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    static final String TAG = AccountManager.class.getName();

    /**
     * The current account, read as-is by getAccountInfo and set to null by clearAccount; null
     * means no account is held.
     */
    static AccountInfo accountInfo;

    public static void showLoginDialog(Activity activity, OnAccountLoginListener listener) {
        new LoginDialog(activity).setListener(new LoginListenerWrapper(listener)).show();
    }

    public static void showRegisterDialog(Activity activity, OnAccountRegisterListener listener) {
        new RegisterDialog(activity).setListener(new RegisterListenerWrapper(listener)).show();
    }

    /**
     * The password goes through EncodeUtils.encode before it enters the body. If a put throws
     * JSONException, the trace is printed and the request is still sent with the fields set so
     * far.
     */
    public static void register(String username,String password, Callback<String> callback){
        JSONObject jsonObject = new JSONObject();
        Context context = ZeusSDK.getInstance().getContext();
        try {
            jsonObject.put("appPackage",context.getPackageName());
            jsonObject.put("name",username);
            jsonObject.put("password",EncodeUtils.encode(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountRequest.register(jsonObject.toString(),callback);
    }

    /**
     * Clears both the static field and the ZeusCache entry, so getAccountInfo returns null
     * afterwards.
     */
    public static void clearAccount(){
        accountInfo = null;
        clearAccountInfoCache();
    }

    /**
     * Builds the same body as register (appPackage, name, encoded password) but sends it through
     * AccountRequest.login.
     */
    public static void login(String username, String password, Callback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        Context context = ZeusSDK.getInstance().getContext();
        try {
            jsonObject.put("appPackage",context.getPackageName());
            jsonObject.put("name",username);
            jsonObject.put("password",EncodeUtils.encode(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountRequest.login(jsonObject.toString(),callback);
    }

    public static AccountInfo getAccountInfo(){
        return accountInfo;
    }
    /**
     * Only writes a debug log; nothing is set up here.
     */
    public static void init(){
        LogUtils.d(TAG,"[AccountManager int] ");
    }

    /**
     * A null account is skipped, so it never overwrites the cached entry; any cache exception is
     * swallowed.
     */
    static void saveAccountInfoCache(final AccountInfo accountInfo) {
        try {
            if (accountInfo != null) {
                ZeusCache.getInstance().saveObject("core_account_info_cache", accountInfo);
            }
        } catch (Exception ignore) {

        }
    }

    private static void clearAccountInfoCache() {
        try {
            ZeusCache.getInstance().delete("core_account_info_cache");
        }catch (Exception ignore){

        }
    }

    /**
     * Looks up the local record by account id. RealNameStore is always overwritten, either from
     * that record or with reset values (false, age 0, empty name and id number), and a null
     * account changes nothing.
     */
    static void updateRealNameState(AccountInfo account) {
        if (account != null) {
            AccountInfoModel accountInfoModel  = AccountInfoDao.getInstance().query(account.getAccountId());
            LogUtils.d(TAG, "[AccountInfoModel] " + accountInfoModel);
            // First time this account is seen locally: a row marked not real-named is inserted, so
            // later calls take the else branch.
            if (accountInfoModel == null) {
                AccountInfoModel ai = new AccountInfoModel();
                ai.setAccountId(account.getAccountId());
                ai.setRealName(false);
                AccountInfoDao.getInstance().insert(ai);

                RealNameStore.setRealName(false);
                RealNameStore.setAge(0);
                RealNameStore.setName("");
                RealNameStore.setIdCardNo("");
            } else {
                // The age is derived from the stored id card number through RealNameParser. This
                // is the only branch that sets the account object's own flag; the others leave it
                // as it was.
                if (accountInfoModel.isRealName()) {
                    account.setRealName(true);
                    RealNameStore.setRealName(true);
                    RealNameStore.setAge(RealNameParser.getAge(accountInfoModel.getIdCardNo()));
                    RealNameStore.setName(accountInfoModel.getName());
                    RealNameStore.setIdCardNo(accountInfoModel.getIdCardNo());
                } else {
                    RealNameStore.setRealName(false);
                    RealNameStore.setAge(0);
                    RealNameStore.setName("");
                    RealNameStore.setIdCardNo("");
                }
            }
        }
    }
}
