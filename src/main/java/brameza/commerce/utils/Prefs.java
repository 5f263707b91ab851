/*
 * Static getters and setters over the one "xuepay" preferences file, reached through the
 * application instance, so XuePayApplication.onCreate must already have run. Missing keys read as
 * false or "", never null.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;

import brameza.commerce.application.XuePayApplication;

public class Prefs {

    private static SharedPreferences prefs() {
        return XuePayApplication.getInstance().getSharedPreferences("xuepay", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk later, so a get right after a put
        // already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
