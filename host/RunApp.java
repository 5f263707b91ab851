import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.views.widget.LockPatternView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part only (Robolectric stands in for the device, this class for its system and its user): starts
 * the manifest's launcher activity, or -Dactivity=<class> with -Dextras=k=v,k=v, with the backend at -Dbackend
 * (default the stub backend); starts what the app starts, returns results when a screen closes, and prints each
 * screen's texts, the URL its WebView was last told to load, the app links it started (writing target/screen-N.png).
 * -Dinput="step;step" plays a user's steps on the top screen: click:<view id>, tap:<text>[#n] (the n-th shown view
 * with that text, on the screen or the dialog or popup over it), page:<n> (swipes a pager there),
 * pattern:<cell,cell,..> (draws it), url:<url> (the page navigates there: WebViews load nothing here),
 * load:ok|error (the page ends loading), js:<method>:<arg>,<arg> (the page calls AndroidFunc), finger:ok|bad (a scan
 * on the sensor, one finger enrolled), nfc:off|on (the device gets an NFC chip), start:<class> (opens that screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Map<Activity, Intent> intents = new HashMap<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    private int screen;
    private String lastToast;

    @Test
    public void run() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("xuepay", 0).edit()
                .putString("api_base_url", System.getProperty("backend", "http://localhost:8090")).commit();
        ShadowFingerprintManager finger = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        finger.setDefaultFingerprints(1);
        if (System.getProperty("input", "").contains("nfc:")) { // the device has the chip that the steps switch
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        }
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            start(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()), null);
        } else {
            Intent intent = component(name);
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            start(intent, null);
        }
        for (String step : System.getProperty("input", "").split(";")) {
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("start:")) {
                start(component(arg), null);
                continue;
            }
            if (step.isEmpty() || stack.isEmpty()) continue;
            System.out.println(">> " + step);
            Activity top = stack.peek();
            View window = top.getWindow().getDecorView();
            WebView webView = find(window, WebView.class);
            if (step.startsWith("click:")) {
                top.findViewById(top.getResources().getIdentifier(arg, "id", top.getPackageName())).performClick();
            } else if (step.startsWith("tap:")) {
                String[] text = arg.split("#(?=\\d+$)");
                tap(top, text[0], text.length > 1 ? Integer.parseInt(text[1]) : 1);
            } else if (step.startsWith("finger:")) {
                if (arg.equals("ok")) finger.authenticationSucceeds();
                else finger.authenticationFails();
            } else if (step.startsWith("nfc:")) {
                shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(arg.equals("on"));
            } else if (step.startsWith("load:")) {
                WebViewClient client = shadowOf(webView).getWebViewClient();
                String url = shadowOf(webView).getLastLoadedUrl();
                client.onPageStarted(webView, url, null);
                if (arg.equals("error")) client.onReceivedError(webView, -2, "net::ERR_FAILED", url);
                client.onPageFinished(webView, url);
            } else if (step.startsWith("js:")) {
                Object js = shadowOf(webView).getJavascriptInterface("AndroidFunc");
                String[] args = arg.substring(arg.indexOf(':') + 1).split(",");
                for (Method method : js.getClass().getMethods()) {
                    if (method.getName().equals(arg.substring(0, arg.indexOf(':'))) && method.getParameterCount() == args.length) {
                        method.invoke(js, (Object[]) args);
                    }
                }
            } else if (step.startsWith("page:")) {
                find(window, ViewPager.class).setCurrentItem(Integer.parseInt(arg));
            } else if (step.startsWith("pattern:")) {
                draw(find(window, LockPatternView.class), arg.split(","));
            } else if (step.startsWith("url:")) {
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, arg);
            }
            settle();
        }
    }

    private static Intent component(String name) {
        return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
    }

    private void start(Intent intent, Activity caller) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        stack.push(activity);
        intents.put(activity, intent);
        callers.put(activity, caller);
        settle();
    }

    /** Lets the app run, then starts what it started, or returns to the screen below one that closed. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) { // 3 s, both on the clock and for real (network, timers)
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Activity top = stack.peek();
        Deque<Intent> started = new ArrayDeque<>(); // newest first
        for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null; ) started.push(next);
        if (!started.isEmpty() || !top.isFinishing()) print();
        for (Intent next : started) {
            if (next.getComponent() == null) System.out.println("-- intent: " + next.getAction() + " " + next.getData());
        }
        for (Activity done : new ArrayList<>(stack)) { // a screen that finished, whether or not it started another
            if (done.isFinishing()) close(done);
        }
        boolean opened = false;
        for (Intent next : started) {
            if (next.getComponent() != null) {
                start(next, top);
                opened = true;
            }
        }
        if (!opened && top.isFinishing() && !stack.isEmpty()) settle();
    }

    /** Drops a screen that finished, returning its result to the screen that started it. */
    private void close(Activity done) {
        stack.remove(done);
        System.out.println("== closed " + done.getClass().getName());
        toast();
        Activity to = callers.get(done);
        if (to != null && stack.contains(to)) {
            shadowOf(to).receiveResult(intents.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    private void print() {
        Activity activity = stack.peek();
        View window = activity.getWindow().getDecorView();
        System.out.println("== screen " + ++screen + ": " + activity.getClass().getName());
        print(window);
        WebView webView = find(window, WebView.class);
        if (webView != null && shadowOf(webView).getLastLoadedUrl() != null) {
            Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
            System.out.println("-- web: " + shadowOf(webView).getLastLoadedUrl()
                    + (headers != null && headers.containsKey("Referer") ? " Referer: " + headers.get("Referer") : ""));
        }
        toast();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screen + ".png")) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  (picture: target/screen-" + screen + ".png)");
        } catch (Throwable e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    private void toast() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("-- toast: " + (lastToast = toast));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() == View.GONE) return null;
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the n-th shown view with that text (or its nearest clickable parent): the popup's, the dialog's, the screen's. */
    private static void tap(Activity top, String text, int n) {
        List<View> found = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) texts(popup.getContentView(), text, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), text, found);
        texts(top.getWindow().getDecorView(), text, found);
        View view = found.get(n - 1);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static void texts(View view, String text, List<View> found) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** A finger down on the first cell, over the others, up on the last. */
    private static void draw(View view, String[] cells) {
        float s = view.getWidth() / 6f;
        for (int i = 0; i <= cells.length; i++) {
            int cell = Integer.parseInt(cells[Math.min(i, cells.length - 1)].trim());
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 * 2 + 1) * s, (cell / 3 * 2 + 1) * s, 0));
        }
    }
}
