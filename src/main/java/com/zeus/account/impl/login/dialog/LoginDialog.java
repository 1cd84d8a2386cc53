/*
 * Builds a plain vertical form in code, with no layout resource: name and password fields above a
 * button whose click passes both texts to submit. submit sends them through AccountManager.login.
 * On success it closes the dialog and parses the body with fastjson into AccountInfo for the
 * listener; on failure the listener gets the code and message. RegisterDialog reuses these views
 * by calling the package constructor with its own button text and overriding submit.
 */
package com.zeus.account.impl.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.account.impl.login.AccountManager;
import com.zeus.core.impl.base.net.Callback;

/**
 * A name field, a password field and a button. A 200 answer closes the dialog; a failure leaves
 * it open.
 */
public class LoginDialog extends Dialog {

    private OnAccountLoginListener listener;

    public LoginDialog(Context context) {
        this(context, "Sign in");
    }

    /**
     * Package-private so RegisterDialog can relabel the button and keep the rest.
     */
    LoginDialog(Context context, String buttonText) {
        super(context);
        final EditText name = new EditText(context);
        name.setHint("Name");
        final EditText password = new EditText(context);
        password.setHint("Password");
        // Masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so each press sends whatever text is current.
                submit(name.getText().toString(), password.getText().toString());
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(password);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * Returns this so it chains after the constructor; both submit callbacks call the listener
     * directly, so it must be set before an answer arrives.
     */
    public LoginDialog setListener(OnAccountLoginListener listener) {
        this.listener = listener;
        return this;
    }

    void submit(String name, String password) {
        AccountManager.login(name, password, new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                // The dialog is dismissed before the listener hears of the success.
                dismiss();
                listener.onLoginSuccess(JSON.parseObject(body, AccountInfo.class));
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onLoginFailed(code, msg);
            }
        });
    }
}
