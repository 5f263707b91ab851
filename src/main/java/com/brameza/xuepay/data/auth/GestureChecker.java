package com.brameza.xuepay.data.auth;

import brameza.commerce.utils.Prefs;

/**
 * Whether fingerprint login is on, per account id and user number, kept in Prefs.
 */
public class GestureChecker {

    public boolean isEnabled(String accountId, String userSno) {
        return Prefs.getBoolean("fingerprint_" + accountId + "_" + userSno);
    }

    public void setEnabled(String accountId, String userSno, boolean enabled) {
        Prefs.putBoolean("fingerprint_" + accountId + "_" + userSno, enabled);
    }
}
