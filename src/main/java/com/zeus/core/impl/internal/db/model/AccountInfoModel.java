/*
 * Mutable row model for account_info: account id, real-name flag, name and ID card number.
 * AccountInfoDao copies these to and from the columns of the same names.
 */
package com.zeus.core.impl.internal.db.model;

public class AccountInfoModel {

    private String accountId;

    /**
     * Persisted as INTEGER 1 or 0.
     */
    private boolean realName;

    private String name;

    private String idCardNo;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
