/*
 * Stores one gesture key per account id and user number in a private "gesture" preferences file
 * under the name accountId_userSno, and returns it decoded.
 */
package brameza.commerce.domian;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps the gesture keys in the app's "gesture" preferences, Base64 encoded.
 */
public class GestureStore implements GestureStoreBase {

    /** The fixed account id GestureLoginActivity uses. */
    public static final String ACCOUNT_ID = "9911113";

    private final SharedPreferences prefs;

    public GestureStore(Context context) {
        prefs = context.getSharedPreferences("gesture", Context.MODE_PRIVATE);
    }

    @Override
    public byte[] loadGesture(String accountId, String userSno) {
        String key = prefs.getString(accountId + "_" + userSno, null);
        // NO_WRAP on both sides keeps the stored text on one line and lets decode read back
        // exactly what saveGesture wrote.
        return key == null ? null : Base64.decode(key, Base64.NO_WRAP);
    }

    @Override
    public void saveGesture(String accountId, String userSno, byte[] key) {
        if (key == null) {
            // The entry is removed rather than set to empty, so loadGesture returns null again.
            prefs.edit().remove(accountId + "_" + userSno).apply();
        } else {
            prefs.edit().putString(accountId + "_" + userSno, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        }
    }
}
