/*
 * Robolectric tests for the app's WebView pages. Each test drives the page's WebViewClient and
 * JavaScript interface directly and checks which activity starts, which URL loads, which headers
 * are sent and which EventBus events arrive. The test subscribes itself to LogoutEvent and
 * LoginSuccessEvent and collects them in order. RxJava's computation scheduler is routed to the
 * main thread so that delayed work runs when the looper is idled. Each test starts on a
 * WebMessageActivity at H + "a".
 */
package brameza.commerce.views;

import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.nfc.NfcManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.puhsc.alipay.AliPayEntryActivity;
import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.brameza.xuepay.ui.activity.SelectLoginTypeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.data.LoginManager;
import brameza.commerce.data.UserManager;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.Prefs;
import brameza.commerce.views.message.MessageEvent;
import cmpsp.AuthUserActivity;
import cmpsp.CMPSPLoginActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

/** The WebView loads nothing here: each test calls its WebViewClient as the WebView would. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    /**
     * JSON is a login URL carrying token t1, authStatus "0" and school id s1; tests log in by
     * loading it or by passing it to LoginManager.
     */
    static final String H = "http://h/", JSON = H + "brameza2m?json={\"token\":\"t1\",\"authStatus\":\"0\",\"schoolId\":\"s1\"}";
    /**
     * Events received by the two subscriber methods, in arrival order.
     */
    final List<Object> events = new ArrayList<>();
    BaseWebActivity act;
    WebView web;

    @Subscribe public void on(LogoutEvent e) { events.add(e); }
    @Subscribe public void on(GestureLoginActivity.LoginSuccessEvent e) { events.add(e); }

    @Before public void setUp() {
        // Work scheduled on the computation scheduler runs on the main looper instead, so idle()
        // advances it in step with the test.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        EventBus.getDefault().register(this);
        open(WebMessageActivity.class, new Intent().putExtra("url", H + "a"));
    }

    /**
     * Undoes the scheduler swap and the registration, and drops sticky events so they cannot reach
     * subscribers in later tests.
     */
    @After public void tearDown() {
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    void open(Class<? extends BaseWebActivity> c, Intent i) {
        // Stores the new activity and its WebView in the fields the helpers read.
        act = Robolectric.buildActivity(c, i).setup().get();
        web = act.webView;
    }

    /**
     * Opens a new WebMessageActivity without a url extra, used after the previous page finished.
     */
    void reopen() { open(WebMessageActivity.class, new Intent()); }

    /**
     * Asks the page's WebViewClient whether it handles the URL itself; true means the WebView does
     * not load it.
     */
    boolean go(String url) { return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url); }

    Intent opened(Class<?> c) {
        // Reads the application's queue of started activities, so starts from any activity are
        // seen, and fails if the next one has another class.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Moves the main looper's clock forward by ms, running work that falls due.
     */
    void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    @Test public void webLoginLogsInAndOut() {
        // The login path is not loaded in place; it opens WebLoginActivity instead.
        assertTrue(go(H + "Phone/Login"));
        open(WebLoginActivity.class, opened(WebLoginActivity.class));
        // The login page loads /Phone/Login on the base URL with language zh.
        assertEquals(ApiConfig.getBaseUrl() + "/Phone/Login?language=zh", shadowOf(web).getLastLoadedUrl());
        // A malformed json value is still handled by the page, but the page stays open.
        assertTrue(go(H + "brameza2m?json={bad"));
        assertFalse(act.isFinishing());
        // A valid one logs in with token t1, posts LoginSuccessEvent as the first event and
        // finishes the page.
        assertTrue(go(JSON));
        assertEquals("t1", UserManager.getInstance().getUser().getToken());
        assertTrue(events.get(0) instanceof GestureLoginActivity.LoginSuccessEvent);
        assertTrue(act.isFinishing());
        reopen();
        // Login/LogOut logs out, posts LogoutEvent and opens the login page again.
        assertTrue(go(H + "Login/LogOut"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(events.get(1) instanceof LogoutEvent);
        opened(WebLoginActivity.class);
    }

    @Test public void paymentResultLoadsResultPageElseReloads() {
        // Pages reach native code through the interface registered as "AndroidFunc".
        JSOpenPageInterface js = (JSOpenPageInterface) shadowOf(web).getJavascriptInterface("AndroidFunc");
        js.aliPay("o", H + "paid");
        // Only creating the pay entry page from the intent that aliPay started is needed before
        // the WebView loads the result URL H + "paid".
        Robolectric.buildActivity(AliPayEntryActivity.class, opened(AliPayEntryActivity.class)).create();
        assertEquals(H + "paid", shadowOf(web).getLastLoadedUrl());
        // With an empty result URL, the page reloads instead.
        js.icbcPay("o", "");
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test public void servicesTabLoadsTheMessagePath() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onFragmentInteraction(0, 1, "");
        // Posted sticky, so a fragment that registers later still receives the path.
        EventBus.getDefault().postSticky(new MessageEvent("/PPage/service1"));
        WebView w = ((BaseWebViewFragmennt) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).webView;
        String url = ApiConfig.getBaseUrl() + "/PPage/service1";
        // The path is appended to the base URL with an empty token, since no one is logged in, and
        // language zh.
        assertEquals(url + "?token=&language=zh", shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        assertEquals(VISIBLE, w.getVisibility());
        LanguageManager.getInstance().switchLanguage();
        // Leaving and returning to tab 1 after the switch reloads the same path, now with language
        // en.
        main.onFragmentInteraction(0, 0, "");
        main.onFragmentInteraction(0, 1, "");
        assertEquals(url + "?token=&language=en", shadowOf(w).getLastLoadedUrl());
        // A path that already has a query keeps it: "/PPage/s?a=1" ends as
        // "/PPage/s?a=1&language=en", with no token.
        EventBus.getDefault().postSticky(new MessageEvent("/PPage/s?a=1"));
        assertTrue(shadowOf(w).getLastLoadedUrl().endsWith("/PPage/s?a=1&language=en"));
    }

    @Test public void statusFollowsThePage() {
        WebViewClient c = shadowOf(web).getWebViewClient();
        ViewGroup s = act.findViewById(R.id.statusLayout);
        // Child 1 of the status layout is the loading text; child 2 is the error text.
        assertEquals(VISIBLE, s.getChildAt(1).getVisibility());
        c.onPageStarted(web, H + "a", null);
        c.onPageFinished(web, H + "a");
        // One second after a finished page, the WebView is visible.
        idle(1000);
        assertEquals(VISIBLE, web.getVisibility());
        c.onPageStarted(web, H + "a", null);
        // A new page start shows loading again within 10 ms.
        idle(10);
        assertEquals(VISIBLE, s.getChildAt(1).getVisibility());
        // An error reported before the finish makes the error text show instead of the page.
        c.onReceivedError(web, -2, "", H + "a");
        c.onPageFinished(web, H + "a");
        idle(1000);
        assertEquals(VISIBLE, s.getChildAt(2).getVisibility());
        // Tapping the error text reloads the WebView once.
        s.getChildAt(2).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test public void closingIntentsAndOwnPages() {
        // Both pagefinish and poptorootview close the page.
        assertTrue(go(H + "brameza2m/pagefinish"));
        assertTrue(act.isFinishing());
        reopen();
        assertTrue(go(H + "brameza2m/poptorootview"));
        assertTrue(act.isFinishing());
        reopen();
        assertTrue(go("weixin://wap/pay?x=1"));
        assertEquals("weixin://wap/pay?x=1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The gesture-lock marker opens the lock settings page.
        assertTrue(go(H + "brameza.gesture.lock"));
        opened(LockSettingsActivity.class);
        // After H + "b" has started, overriding it loads it in place, while H + "c", which never
        // started, is left to the WebView.
        shadowOf(web).getWebViewClient().onPageStarted(web, H + "b", null);
        assertTrue(go(H + "b"));
        assertEquals(H + "b", shadowOf(web).getLastLoadedUrl());
        assertFalse(go(H + "c"));
    }

    @Test public void tenpayRefererIsRedirectHostElseBase() {
        assertTrue(go("https://wx.tenpay.com/pay?id=1&redirect_url=https://shop.example/r?o=1"));
        assertEquals("https://shop.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // The later redirect back to the shop is left to the WebView.
        assertFalse(go("https://shop.example/r?o=1"));
        reopen();
        // Without redirect_url, the base URL is used as the Referer.
        assertTrue(go("https://wx.tenpay.com/pay?id=1"));
        assertEquals(ApiConfig.getBaseUrl(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test public void loginCancelledAndOffline() {
        LoginManager.getInstance().login(JSON);
        Prefs.putBoolean("gesture_status", true);
        // login_cancled logs out, turns the gesture switch off, sets do_not_show, opens
        // MainActivity and closes the page.
        assertTrue(go(H + "brameza2m/login_cancled"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        opened(MainActivity.class);
        assertFalse(Prefs.getBoolean("gesture_status"));
        assertTrue(Prefs.getBoolean("do_not_show"));
        assertTrue(act.isFinishing());
        reopen();
        // Offline, any URL is handled by the page: a network toast shows and the WebView goes back
        // one page when it can.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(web).setCanGoBack(true);
        assertTrue(go(H + "x"));
        assertEquals(act.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test public void campusCardWithoutNfcCloses() {
        // Without the NFC feature, the campus-card marker shows a toast and closes the page.
        assertTrue(go(H + "brameza.cmpsp"));
        assertEquals("手机不支持NFC", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test public void campusCardNeedsNfcOnThenAuth() {
        // With NFC present but switched off, it shows a different toast and closes as well.
        shadowOf(act.getPackageManager()).setSystemFeature("android.hardware.nfc", true);
        go(H + "brameza.cmpsp");
        assertEquals("请先打开NFC开关再试", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        reopen();
        // With NFC on, authStatus "0" leads to AuthUserActivity and "1" leads to
        // CMPSPLoginActivity.
        shadowOf(((NfcManager) act.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter()).setEnabled(true);
        LoginManager.getInstance().login(JSON);
        go(H + "brameza.cmpsp");
        opened(AuthUserActivity.class);
        LoginManager.getInstance().login(JSON.replace("\"0\"", "\"1\""));
        go(H + "brameza.cmpsp");
        opened(CMPSPLoginActivity.class);
    }

    @Test public void braceletAndSmartCampus() {
        LoginManager.getInstance().login(JSON);
        // The bracelet marker hands SportBraceletHandler the token, the URL's scheme, host and
        // port, ApiConfig.getServerUrl(80) and the school id.
        assertTrue(go("http://b.example:8887/Brameza.sports.bracelet"));
        assertEquals("t1 http://b.example:8887 " + ApiConfig.getServerUrl(80) + " s1", SportBraceletHandler.token + " "
                + SportBraceletHandler.host + " " + SportBraceletHandler.serverUrl + " " + SportBraceletHandler.schoolId);
        // The smart-campus marker passes app_url on as the url extra of SelectLoginTypeActivity
        // and closes the page.
        assertTrue(go(H + "brameza.intelligence.campus?IPAddress=1&app_url=http://w.example/"));
        assertEquals("http://w.example/", opened(SelectLoginTypeActivity.class).getStringExtra("url"));
        assertTrue(act.isFinishing());
    }
}
