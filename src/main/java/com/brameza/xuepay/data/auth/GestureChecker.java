// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.data.auth;

public class GestureChecker {
    public boolean isEnabled(String accountId, String userSno) { return false; }
}
