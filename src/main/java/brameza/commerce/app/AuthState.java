/*
 * Answers whether a user is logged in and builds two web page addresses from the base URL.
 */
package brameza.commerce.app;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.data.UserManager;

public class AuthState {

    public static boolean isAuthed() {
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * Both addresses are rebuilt on each call, so they follow any change to api_base_url.
     */
    public static String getChangeAccountUrl() {
        return ApiConfig.getBaseUrl() + "/Phone/Login";
    }

    public static String getForgetGestureUrl() {
        return ApiConfig.getBaseUrl() + "/Phone/ForgetGesture";
    }
}
