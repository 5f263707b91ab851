/*
 * Holds user fields that OneFragment fills from stored JSON, matched by field name.
 */
package com.sollator.zqxy.databean;

public class UserInfo {
    public int GroupID;
    public long TelPhone;
    public String PrjName;
}
