/*
 * Serializable account record holding an id, a name and a real-name flag. The dialogs fill it with
 * fastjson from a response body through these bean setters, then pass it to the listeners.
 */
package com.zeus.account.api.entity;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private String accountId;

    private String name;

    private boolean realName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        // Prints all three fields, and a null one shows as "null" through string concatenation.
        return "AccountInfo{accountId=" + accountId + ", name=" + name + ", realName=" + realName + "}";
    }
}
