package brameza.commerce.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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

import brameza.commerce.api.ApiConfig;
import brameza.commerce.data.UserManager;
import brameza.commerce.utils.Prefs;
import brameza.commerce.views.message.MessageEvent;
import cmpsp.AuthUserActivity;
import cmpsp.CMPSPLoginActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    static final String JSON = "http://h/brameza2m?json={\"token\":\"t1\",\"authStatus\":\"0\",\"schoolId\":\"s1\"}";
    final List<Object> events = new ArrayList<>();
    BaseWebActivity act;
    WebView web;

    @Subscribe public void on(LogoutEvent e) { events.add(e); }
    @Subscribe public void on(GestureLoginActivity.LoginSuccessEvent e) { events.add(e); }

    @Before public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        EventBus.getDefault().register(this);
        open(WebMessageActivity.class, new Intent().putExtra("url", "http://h/a"));
    }

    @After public void tearDown() {
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    void open(Class<? extends BaseWebActivity> c, Intent i) {
        act = Robolectric.buildActivity(c, i).setup().get();
        web = act.webView;
    }

    boolean go(String url) { return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url); }

    Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    @Test public void webLoginLogsInAndOut() {
        assertTrue(go("http://h/Phone/Login"));
        assertTrue(act.isFinishing());
        open(WebLoginActivity.class, next());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiConfig.getBaseUrl() + "/Phone/Login"));
        assertTrue(go("http://h/brameza2m?json={bad"));
        assertFalse(act.isFinishing());
        assertTrue(events.isEmpty());
        go(JSON);
        assertEquals("t1", UserManager.getInstance().getUser().getToken());
        assertTrue(events.get(0) instanceof GestureLoginActivity.LoginSuccessEvent);
        assertTrue(act.isFinishing());
        open(WebMessageActivity.class, new Intent());
        go("http://h/Login/LogOut");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(events.get(1) instanceof LogoutEvent);
        assertEquals(WebLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test public void paymentResultLoadsResultPageElseReloads() {
        JSOpenPageInterface js = (JSOpenPageInterface) shadowOf(web).getJavascriptInterface("AndroidFunc");
        js.aliPay("o", "http://h/paid");
        Robolectric.buildActivity(AliPayEntryActivity.class, next()).create();
        assertEquals("http://h/paid", shadowOf(web).getLastLoadedUrl());
        js.icbcPay("o", "");
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test public void statusFollowsThePage() {
        WebViewClient c = shadowOf(web).getWebViewClient();
        StatusLayout s = act.findViewById(brameza.commerce.R.id.statusLayout);
        c.onPageStarted(web, "http://h/a", null);
        idle(10);
        assertEquals(VISIBLE, s.getChildAt(1).getVisibility());
    }
}
