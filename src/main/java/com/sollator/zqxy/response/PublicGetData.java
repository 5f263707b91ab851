/*
 * Holds a server reply: an error code, a message, and data kept as a generic JSON tree to be read
 * later.
 */
package com.sollator.zqxy.response;

import com.google.gson.JsonElement;

public class PublicGetData {
    public String error_code;
    public String message;
    public JsonElement data;
}
