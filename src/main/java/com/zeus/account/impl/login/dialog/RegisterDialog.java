/*
 * Keeps the login dialog's fields and click wiring, but labels the button "Sign up" and overrides
 * submit to call AccountManager.register. Results go to a separate register listener, with the
 * same close-on-success behaviour.
 */
package com.zeus.account.impl.login.dialog;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.account.impl.login.AccountManager;
import com.zeus.core.impl.base.net.Callback;

/**
 * The login dialog's views, sending the name and password to the register endpoint.
 */
public class RegisterDialog extends LoginDialog {

    /**
     * Separate from the parent's private login listener, which this dialog's callbacks never use.
     */
    private OnAccountRegisterListener listener;

    public RegisterDialog(Context context) {
        super(context, "Sign up");
    }

    /**
     * An overload, not an override, since it takes the register listener type.
     */
    public RegisterDialog setListener(OnAccountRegisterListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void submit(String name, String password) {
        AccountManager.register(name, password, new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                dismiss();
                listener.onRegisterSuccess(JSON.parseObject(body, AccountInfo.class));
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onRegisterFailed(code, msg);
            }
        });
    }
}
