/*
 * Reads the logged-in user back from the "user" preference on every call, with no cache, so a
 * change made by LoginManager shows at once.
 */
package brameza.commerce.data;

import com.google.gson.Gson;

import brameza.commerce.model.User;
import brameza.commerce.utils.Prefs;
import brameza.commerce.utils.StringUtil;

public class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /** The saved user; an empty one when nobody is logged in. */
    public User getUser() {
        // An unset or blanked preference reads as "", which Gson parses to null, hence the
        // fallback below.
        User user = new Gson().fromJson(Prefs.getString("user"), User.class);
        return user == null ? new User() : user;
    }

    public User getUserInfo() {
        return getUser();
    }

    public String getAuthStatus() {
        return getUser().getAuthStatus();
    }

    public boolean isLoggedIn() {
        return !StringUtil.isEmpty(getUser().getToken());
    }
}
