/*
 * Wraps a login listener so that a successful login first records the account through
 * AccountManager, and only then reaches the wrapped listener. Failures pass straight through.
 */
package com.zeus.account.impl.login;

import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.entity.AccountInfo;

/**
 * Stores the signed-in account and syncs its real-name state before the caller hears of it.
 */
class LoginListenerWrapper implements OnAccountLoginListener {

    private final OnAccountLoginListener listener;

    LoginListenerWrapper(OnAccountLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess(AccountInfo info) {
        signIn(info);
        // A null listener is allowed, and the account is still recorded.
        if (listener != null) {
            listener.onLoginSuccess(info);
        }
    }

    /**
     * Shared with RegisterListenerWrapper so both flows sign in the same way: the static field
     * first, then the cache, then the real-name update.
     */
    static void signIn(AccountInfo info) {
        AccountManager.accountInfo = info;
        AccountManager.saveAccountInfoCache(info);
        AccountManager.updateRealNameState(info);
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        if (listener != null) {
            listener.onLoginFailed(code, msg);
        }
    }
}
