/*
 * Holds the water service's server address in a static field and offers static helpers for the
 * network check and for short toasts placed at a given gravity.
 */
package com.sollator.zqxy.config;

import android.content.Context;
import android.widget.Toast;

import brameza.commerce.utils.NetworkUtil;

public class AppConfig {

    /** The water service's server, handed on by the page that opens it. */
    public static String appUrl;

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static void showToast(Context context, int resId, int gravity) {
        showToast(context, context.getString(resId), gravity);
    }

    public static void showToast(Context context, String message, int gravity) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Zero x and y offsets place the toast exactly at the gravity's position.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
