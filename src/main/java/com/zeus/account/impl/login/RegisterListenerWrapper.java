package com.zeus.account.impl.login;

import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.entity.AccountInfo;

/**
 * A new account is signed in as LoginListenerWrapper does it, before the caller hears of it.
 */
class RegisterListenerWrapper implements OnAccountRegisterListener {

    private final OnAccountRegisterListener listener;

    RegisterListenerWrapper(OnAccountRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRegisterSuccess(AccountInfo info) {
        LoginListenerWrapper.signIn(info);
        if (listener != null) {
            listener.onRegisterSuccess(info);
        }
    }

    @Override
    public void onRegisterFailed(int code, String msg) {
        if (listener != null) {
            listener.onRegisterFailed(code, msg);
        }
    }
}
