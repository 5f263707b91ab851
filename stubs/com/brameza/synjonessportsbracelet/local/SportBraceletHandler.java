// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.synjonessportsbracelet.local;

import android.content.Context;

public class SportBraceletHandler {
    public static void setOtherAppTokenAndData(String token, String host, String serverUrl, String schoolId, Context context) { }
}
