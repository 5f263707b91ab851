/*
 * Works out where the backend lives: the full base URL, or the same scheme and host with another
 * port.
 */
package brameza.commerce.api;

import android.net.Uri;

import brameza.commerce.R;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.utils.Prefs;
import brameza.commerce.utils.StringUtil;

public class ApiConfig {

    /** The server's address: the "api_base_url" setting, else the stub backend on this machine. */
    public static String getBaseUrl() {
        String url = Prefs.getString("api_base_url");
        return StringUtil.isEmpty(url) ? XuePayApplication.getInstance().getString(R.string.api_base_url) : url;
    }

    public static String getServerUrl(int port) {
        Uri uri = Uri.parse(getBaseUrl());
        return uri.getScheme() + "://" + uri.getHost() + ":" + port;
    }
}
