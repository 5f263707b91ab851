/*
 * Turns a login redirect URL into a stored user: the JSON after the marker is URL-decoded and
 * parsed with Gson, then saved to Prefs under "user", with the avatar URL under "AvaUrl", where
 * UserManager reads it back.
 */
package brameza.commerce.data;

import android.net.Uri;

import com.google.gson.Gson;

import brameza.commerce.model.User;
import brameza.commerce.utils.Prefs;
import brameza.commerce.utils.StringUtil;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Logs in the user in the JSON after "brameza2m?json="; 0 when done, 1 when the JSON holds no user. */
    public int login(String url) {
        try {
            String json = Uri.decode(url.substring(url.indexOf("brameza2m?json=") + "brameza2m?json=".length()));
            User user = new Gson().fromJson(json, User.class);
            if (user == null || StringUtil.isEmpty(user.getToken()))
                return 1;
            Prefs.putString("user", new Gson().toJson(user));
            Prefs.putString("AvaUrl", user.getAvaUrl());
            return 0;
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public void clearLoginInfo() {
        // An empty "user" string parses to no user, so isLoggedIn turns false.
        Prefs.putString("user", "");
        Prefs.putString("AvaUrl", "");
    }
}
