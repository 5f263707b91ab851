/*
 * Robolectric tests for the water-service login in MainUserActivity, and for the entry to it from
 * SelectLoginTypeActivity. login() enqueues one server answer and starts the activity with phone,
 * project and URL extras. It waits for the loading dialog to close, so each test can then check
 * the posted form, saved preferences, the header, toasts or the message list. The controller and
 * server fields are shared with tearDown, which destroys the activity, clears sticky EventBus
 * events and stops the server after each test.
 */
package com.sollator.zqxy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brameza.xuepay.ui.activity.SelectLoginTypeActivity;
import com.sollator.mylibrary.R;
import com.sollator.zqxy.ui.MainUserActivity;
import com.sollator.zqxy.ui.MessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.data.LoginManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterServiceTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by login() and the offline test so that tearDown can destroy the last activity.
     */
    private ActivityController<MainUserActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        // Sticky events on the default EventBus outlive a test, so they are cleared before the
        // next one.
        EventBus.getDefault().removeAllStickyEvents();
        server.shutdown();
    }

    private MainUserActivity login(String phone, MockResponse answer) throws Exception {
        server.enqueue(answer);
        Intent intent = new Intent().putExtra("tellPhone", phone).putExtra("PrjID", "1001")
                .putExtra("app_url", server.url("/water/").toString());
        controller = Robolectric.buildActivity(MainUserActivity.class, intent).setup();
        // The latest dialog is taken to be the login's loading dialog. The wait lasts until it is
        // dismissed, for at most 50 × 50 ms = 2.5 s.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    private static MockResponse user(int group) {
        // Group 1 gets error_code "5" and any other group "0", e.g. user(7) gives error_code "0"
        // with GroupID 7.
        return new MockResponse().setBody("{\"error_code\":\"" + (group == 1 ? 5 : 0) + "\",\"data\":"
                + "{\"GroupID\":" + group + ",\"PrjName\":\"东区\"}}");
    }

    @Test
    public void loginSavesTheUserAndTheTabShowsIt() throws Exception {
        MainUserActivity activity = login("13800000001", user(7));
        String form = server.takeRequest().getBody().readUtf8();
        // takeRequest returns the first request, whose form fields must arrive in exactly this
        // order.
        assertEquals("TelPhone=13800000001&PrjID=1001&Code=0&isOpUser=0&phoneSystem=Android&version=1.0", form);
        SharedPreferences prefs = activity.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        assertEquals("13800000001", prefs.getString("user_phone_num", ""));
        // Group 7 from the server is stored as user type 2, and the saved user_info also carries
        // GroupID 2, not 7.
        assertEquals(2, prefs.getInt("is_user", 0));
        assertTrue(prefs.getString("user_info", "").contains("\"GroupID\":2"));
        assertEquals("东区", MainUserActivity.prjName);
        // Project name, two spaces, then the phone.
        assertEquals("东区  13800000001", ((TextView) activity.findViewById(R.id.user_info)).getText().toString());

        activity.findViewById(R.id.message_entry).performClick();
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        // Building from the recorded intent gives MessageActivity the same extras the click sent.
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, messages).setup().get();
        assertEquals(10, ((ListView) list.findViewById(R.id.message_list)).getAdapter().getCount());
        list.findViewById(R.id.back_img).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void anAdministratorsGroupIsKeptAsUserTypeOne() throws Exception {
        // Although error_code is "5", group 1 still logs in and is stored as type 1.
        MainUserActivity activity = login("13800000002", user(1));
        assertEquals(1, activity.getSharedPreferences("adminInfo", Context.MODE_PRIVATE).getInt("is_user", 0));
    }

    @Test
    public void refusedOrFailedLoginsToast() throws Exception {
        login("13900000000", new MockResponse().setBody("{\"error_code\":\"2\",\"message\":\"用户不存在\"}"));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // login() reassigns controller, so the previous activity is destroyed first. Each attempt
        // enqueues its own answer on the same server.
        controller.destroy();
        login("13900000000", new MockResponse().setBody("{\"error_code\":\"3\"}"));
        // Code 3 with no message toasts a fixed text.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // A 500 gives the generic failure toast, closes the dialog and saves no user_info.
        login("13900000000", new MockResponse().setResponseCode(500));
        assertEquals("登录失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(controller.get().getSharedPreferences("adminInfo", Context.MODE_PRIVATE).contains("user_info"));
    }

    @Test
    public void offlineNothingIsSent() throws Exception {
        // The network is removed before the activity is built, so it starts offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainUserActivity.class, new Intent().putExtra("tellPhone", "1")
                .putExtra("app_url", server.url("/").toString())).setup();
        assertEquals("服务器连接不上,请检查你的网络", ShadowToast.getTextOfLatestToast());
        // A request count of zero proves no login request was sent.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void smartCampusOpensTheWaterServiceForTheLoggedInUserOnly() {
        Intent start = new Intent().putExtra("url", "http://water.example/");
        SelectLoginTypeActivity select = Robolectric.buildActivity(SelectLoginTypeActivity.class, start).setup().get();
        select.findViewById(brameza.commerce.R.id.login_type_user).performClick();
        // Logged out, the tap starts nothing and asks the user to log in.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The login's phone and schoolId become the tellPhone and PrjID extras, and the start
        // intent's url becomes app_url.
        LoginManager.getInstance().login("x/brameza2m?json={\"token\":\"t\",\"phone\":\"138\",\"schoolId\":\"1001\"}");
        select.findViewById(brameza.commerce.R.id.login_type_user).performClick();
        Intent water = shadowOf(select).getNextStartedActivity();
        assertEquals(MainUserActivity.class.getName(), water.getComponent().getClassName());
        assertEquals("138", water.getStringExtra("tellPhone"));
        assertEquals("1001", water.getStringExtra("PrjID"));
        assertEquals("http://water.example/", water.getStringExtra("app_url"));
    }
}
