/*
 * Callback pair for a registration's outcome: the new account, or a failure code and message.
 */
package com.zeus.account.api;

import com.zeus.account.api.entity.AccountInfo;

public interface OnAccountRegisterListener {

    void onRegisterSuccess(AccountInfo accountInfo);

    void onRegisterFailed(int code, String msg);
}
