package brameza.commerce.app;

import com.brameza.xuepay.data.auth.GestureChecker;

import brameza.commerce.application.XuePayApplication;
import brameza.commerce.data.UserManager;
import brameza.commerce.domian.GestureStore;
import brameza.commerce.utils.Prefs;

/**
 * The unlock state of this run of the app.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    /** Set once the user unlocked or logged in again; the launcher then asks no more. */
    public boolean unlocked;

    public static DataManager getInstance() {
        return instance;
    }

    /** The launcher asks for the unlock when a logged-in user has the gesture or fingerprint on. */
    public boolean needsUnlock() {
        UserManager users = UserManager.getInstance();
        return !unlocked && users.isLoggedIn() && (Prefs.getBoolean("gesture_status")
                || new GestureChecker().isEnabled(GestureStore.ACCOUNT_ID, users.getUserInfo().getUserSno()));
    }

    /** A new login proves the user, so it unlocks the app. */
    public void onRelogin() {
        unlocked = true;
    }

    public void onForgetGesture() {
        new GestureStore(XuePayApplication.getInstance()).saveGesture(GestureStore.ACCOUNT_ID,
                UserManager.getInstance().getUserInfo().getUserSno(), null);
        Prefs.putBoolean("gesture_status", false);
    }
}
