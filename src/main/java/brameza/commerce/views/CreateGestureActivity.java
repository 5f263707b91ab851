/*
 * Registers a listener on the layout's LockPatternView. When a pattern is completed, its SHA-1 key
 * goes to GestureStore under the fixed account id and the current user number, the
 * "gesture_status" flag is set, and the screen finishes. DataManager.needsUnlock reads that flag
 * later to decide whether to ask for an unlock.
 */
package brameza.commerce.views;

import android.os.Bundle;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.data.UserManager;
import brameza.commerce.domian.GestureStore;
import brameza.commerce.utils.PatternUtil;
import brameza.commerce.utils.Prefs;
import brameza.commerce.views.widget.LockPatternView;

/**
 * Saves the drawn pattern as the logged-in user's gesture and turns the gesture lock on.
 */
public class CreateGestureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);

        LockPatternView lockPatternView = findViewById(R.id.lockPatternView);
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                // The key is stored under ACCOUNT_ID_userSno, so a later pattern drawn by the same
                // user replaces it.
                new GestureStore(CreateGestureActivity.this).saveGesture(GestureStore.ACCOUNT_ID,
                        UserManager.getInstance().getUserInfo().getUserSno(), PatternUtil.patternToKey(pattern));
                // Saved after the key, and with apply both values are visible in memory before
                // finish runs.
                Prefs.putBoolean("gesture_status", true);
                finish();
            }
        });
    }
}
