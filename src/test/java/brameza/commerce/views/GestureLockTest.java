/*
 * Robolectric tests for the gesture and fingerprint unlock flow: drawing patterns on
 * GestureLoginActivity, the wrong-gesture countdown, forgetting the gesture, changing account, the
 * lock settings page, and whether MainActivity asks to unlock at launch. Before each test, user s1
 * is logged in, the app is marked locked, KEY is saved as that user's gesture and the gesture
 * switch is turned on. Patterns are drawn with touch events aimed at the centres of a 3x3 grid,
 * and every activity opened through open() is destroyed afterwards.
 */
package brameza.commerce.views;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.brameza.xuepay.data.auth.GestureChecker;
import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.R;
import brameza.commerce.app.AuthState;
import brameza.commerce.app.DataManager;
import brameza.commerce.data.LoginManager;
import brameza.commerce.domian.GestureStore;
import brameza.commerce.utils.PatternUtil;
import brameza.commerce.utils.Prefs;
import brameza.commerce.views.widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /**
     * Cells are numbered row by row from 0 to 8, so {0, 1, 2, 5} is the whole top row and then
     * down to the middle of the right column.
     */
    static final int[] KEY = {0, 1, 2, 5};
    /**
     * Static so the static helpers can record controllers; close() empties it after each test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() {
        // Logs in through the brameza2m?json= URL form with token t and student number s1; s1 is
        // the user the gesture below is stored for.
        LoginManager.getInstance().login("x/brameza2m?json=" + Uri.encode("{\"token\":\"t\",\"userSno\":\"s1\"}"));
        // Resets the shared unlocked flag so each test starts locked.
        DataManager.getInstance().unlocked = false;
        // Stores KEY for the pair 9911113 and s1, the same pair the assertions later load and
        // check.
        new GestureStore(RuntimeEnvironment.getApplication()).saveGesture("9911113", "s1", PatternUtil.patternToKey(cells(KEY)));
        Prefs.putBoolean("gesture_status", true);
    }

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks through again
        for (ActivityController<?> c : opened) c.destroy();
        opened.clear();
    }

    /**
     * setup() runs create, start and resume before the activity is returned, and the controller is
     * recorded so close() can destroy it.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * As the first test checks, gesture_type 0 finishes with RESULT_OK on a correct gesture, 1
     * opens MainActivity and 2 opens CreateGestureActivity.
     */
    static GestureLoginActivity open(int type) {
        return open(GestureLoginActivity.class, new Intent().putExtra("gesture_type", type));
    }

    static List<LockPatternView.Cell> cells(int... ix) {
        List<LockPatternView.Cell> list = new ArrayList<>();
        // Maps cell i to row i / 3 and column i % 3; for example, 5 becomes row 1, column 2.
        for (int i : ix) list.add(new LockPatternView.Cell(i / 3, i % 3));
        return list;
    }

    static void touch(Activity a, int action, int cell) {
        View v = a.findViewById(R.id.lockPatternView);
        // The width is cut into six strips, so odd multiples of s are cell centres; the width is
        // used for both axes. Cell 5 lands at x = (2*2+1)s = 5s and y = (1*2+1)s = 3s.
        float s = v.getWidth() / 6f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 * 2 + 1) * s, (cell / 3 * 2 + 1) * s, 0));
    }

    static void draw(Activity a, int... ix) {
        // The first cell goes down, the rest move, and an up on the last cell ends the stroke. For
        // example, draw(a, 0, 3, 6) is down at 0, moves to 3 and 6, and lifts at 6.
        for (int i = 0; i < ix.length; i++) touch(a, i == 0 ? ACTION_DOWN : ACTION_MOVE, ix[i]);
        touch(a, ACTION_UP, ix[ix.length - 1]);
    }

    static String next(Activity a) {
        // Takes the next started intent off the shadow's queue, so each call uses up one intent.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void correctGestureFinishesOrOpensByType() {
        GestureLoginActivity a = open(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_gesture).getVisibility());
        draw(a, KEY);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Each open() builds a new activity; earlier ones stay alive until close().
        a = open(1);
        draw(a, KEY);
        assertEquals(MainActivity.class.getName(), next(a));
        a = open(2);
        draw(a, KEY);
        assertEquals(CreateGestureActivity.class.getName(), next(a));
    }

    @Test
    public void wrongGesturesCountDownInRedThenMaxErrorAndForgetDialog() {
        GestureLoginActivity a = open(0);
        TextView message = a.findViewById(R.id.message);
        // Five wrong patterns show the remaining count from 5 down to 1, each time in red.
        for (int left = 5; left > 0; left--) {
            // 0, 3, 6 is the left column, which never matches KEY.
            draw(a, 0, 3, 6);
            assertEquals(a.getString(R.string.gesture_error) + left + a.getString(R.string.gesture_error_1), message.getText().toString());
            assertEquals(a.getColor(R.color.red_f4333c), message.getCurrentTextColor());
        }
        // No dialog may appear while tries remain.
        assertNull(ShadowDialog.getLatestDialog());
        // The sixth wrong pattern shows the maximum-error text and the forget dialog, yet the
        // activity stays open.
        draw(a, 0, 3, 6);
        assertEquals(a.getString(R.string.gesture_error_max), message.getText().toString());
        assertEquals(a.getColor(R.color.red_f4333c), message.getCurrentTextColor());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void patternStartedWithin600msOfAnErrorIsKept() {
        GestureLoginActivity a = open(0);
        draw(a, 0, 3, 6);
        // The finger goes down again right after the error, while the error's delayed reset is
        // still pending.
        touch(a, ACTION_DOWN, 0);
        // Holding for 700 ms moves past the 600 ms mark while the stroke is still in progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (int cell : new int[] {1, 2, 5}) touch(a, ACTION_MOVE, cell);
        touch(a, ACTION_UP, 5);
        // Finishing 0, 1, 2, 5 still unlocks, which shows that the first touch survived the reset.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void fingerprintMatchOpensXuepayMainAndAFailedScanDoesNothing() {
        // Gesture off and fingerprint on for s1, with fingerprints enrolled on the shadow, so only
        // the fingerprint dialog is shown.
        Prefs.putBoolean("gesture_status", false);
        new GestureChecker().setEnabled("9911113", "s1", true);
        ShadowFingerprintManager fm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fm.setHasEnrolledFingerprints(true);
        GestureLoginActivity a = open(0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_gesture).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A failed scan reports false, which must start nothing.
        fm.authenticationFails();
        assertNull(shadowOf(a).getNextStartedActivity());
        fm.authenticationSucceeds();
        // A match opens the MainActivity of the xuepay package, not the one in this test's
        // package.
        assertEquals(com.brameza.xuepay.ui.activity.MainActivity.class.getName(), next(a));
    }

    /**
     * Clicks the forget link, confirms with the dialog's positive button, then idles the main
     * looper so that posted work runs.
     */
    static void confirmForget(Activity a) {
        a.findViewById(R.id.forgetGesturePassWord).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgetOpensForgetPageOnlineAndToastsOffline() {
        GestureLoginActivity a = open(0);
        confirmForget(a);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AuthState.getForgetGestureUrl(), page.getStringExtra("url"));
        // Forgetting also turns the gesture switch off and deletes the stored pattern.
        assertFalse(Prefs.getBoolean("gesture_status"));
        assertNull(new GestureStore(a).loadGesture("9911113", "s1"));

        // With no active network, the same steps only show a toast and start nothing.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        confirmForget(a);
        assertEquals(a.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void changeAccountOpensLoginForResultAndLoginSuccessOpensMain() {
        GestureLoginActivity a = open(0);
        a.findViewById(R.id.changeAccount).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10030, r.requestCode);
        assertEquals(WebMessageActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(AuthState.getChangeAccountUrl(), r.intent.getStringExtra("url"));
        // The activity reacts to LoginSuccessEvent on the default bus by opening MainActivity,
        // finishing, and turning the gesture switch off.
        EventBus.getDefault().post(new GestureLoginActivity.LoginSuccessEvent());
        assertEquals(MainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        assertFalse(Prefs.getBoolean("gesture_status"));
    }

    @Test
    public void keyMatchesOnlyTheSameCellsInTheSameOrder() {
        // The key is built from the cell list in drawing order, so order and length both count,
        // and a null key never matches.
        byte[] key = PatternUtil.patternToKey(cells(0, 4, 8));
        assertTrue(PatternUtil.matches(cells(0, 4, 8), key));
        assertFalse(PatternUtil.matches(cells(8, 4, 0), key));
        assertFalse(PatternUtil.matches(cells(0, 4), key));
        assertFalse(PatternUtil.matches(cells(0, 4, 8), null));
    }

    @Test
    public void lockSettingsCreateAndModifyGestureAndSwitchFingerprint() {
        Prefs.putBoolean("gesture_status", false);
        // Opened with a null intent while the gesture switch is off.
        LockSettingsActivity s = open(LockSettingsActivity.class, null);
        // Turning the switch on starts CreateGestureActivity, which is then built from that very
        // intent.
        s.findViewById(R.id.gesture_switch).performClick();
        Activity c = open(CreateGestureActivity.class, shadowOf(s).getNextStartedActivity());
        // Drawing the diagonal 0, 4, 8 once is enough: the page finishes, the switch turns on and
        // the store holds that diagonal.
        draw(c, 0, 4, 8);
        assertTrue(c.isFinishing() && Prefs.getBoolean("gesture_status"));
        assertTrue(PatternUtil.matches(cells(0, 4, 8), new GestureStore(c).loadGesture("9911113", "s1")));
        s.findViewById(R.id.modify_gesture).performClick();
        // Modify opens type 2, which leads on to CreateGestureActivity after a correct gesture.
        assertEquals(2, shadowOf(s).getNextStartedActivity().getIntExtra("gesture_type", 0));
        s.findViewById(R.id.fingerprint_switch).performClick();
        assertTrue(new GestureChecker().isEnabled("9911113", "s1"));
        // A second click on the switch turns the gesture lock off again.
        s.findViewById(R.id.gesture_switch).performClick();
        assertFalse(Prefs.getBoolean("gesture_status"));
    }

    /**
     * Opens a new MainActivity and reports whether the first activity it started is
     * GestureLoginActivity; no started activity counts as false.
     */
    static boolean launcherAsksUnlock() {
        MainActivity m = open(MainActivity.class, null);
        Intent i = shadowOf(m).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(GestureLoginActivity.class.getName());
    }

    @Test
    public void launcherAsksUnlockWhenALoggedInUserHasGestureOrFingerprintOn() {
        // Marks the guide as seen, so MainActivity does not open GuidanceActivity first.
        Prefs.putBoolean("guidance_shown", true);
        assertTrue(launcherAsksUnlock());
        Prefs.putBoolean("gesture_status", false);
        // With the gesture off and fingerprint not yet on, launch asks for no unlock.
        assertFalse(launcherAsksUnlock());
        new GestureChecker().setEnabled("9911113", "s1", true);
        MainActivity m = open(MainActivity.class, null);
        Intent i = shadowOf(m).getNextStartedActivity();
        // Type 0 is requested, the type that returns a result instead of opening another page.
        assertEquals(0, i.getIntExtra("gesture_type", -1));
        // A cancelled unlock makes MainActivity finish.
        shadowOf(m).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertTrue(m.isFinishing());
        LoginManager.getInstance().clearLoginInfo();
        // Once logged out, no unlock is asked for, even with fingerprint on.
        assertFalse(launcherAsksUnlock());
    }
}
