// Stand-in for the sports bracelet SDK (the bracelet app's library): keeps and logs what it is handed.
package com.brameza.synjonessportsbracelet.local;

import android.content.Context;
import android.util.Log;

public class SportBraceletHandler {
    public static String token, host, serverUrl, schoolId;

    public static void setOtherAppTokenAndData(String token, String host, String serverUrl, String schoolId, Context context) {
        SportBraceletHandler.token = token;
        SportBraceletHandler.host = host;
        SportBraceletHandler.serverUrl = serverUrl;
        SportBraceletHandler.schoolId = schoolId;
        Log.i("SportBracelet", token + " " + host + " " + serverUrl + " " + schoolId);
    }
}
