/*
 * Robolectric tests for the home screen: its rows, its navigation and bank entries, and refresh.
 * homeTab starts MainActivity against a MockWebServer that answers only the first request, so the
 * first load fills the list and every later call fails. It then drives the language switch,
 * settings, the "all" entry and the bank row through the network and login checks.
 * rowsWithoutBanner and bankRow test HomeAdapter and BankHolder directly. The static helpers are
 * shared by the tests, and click is also used by homeTab. Prefs, the LoginManager singleton and
 * the default EventBus are process-wide state.
 */
package brameza.commerce.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.data.LoginManager;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.utils.Prefs;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.message.MessageEvent;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The tall qualifier gives the list room to lay out all six rows, which getChildAt(0..5) reads
     * below.
     */
    @Test @Config(qualifiers = "h900dp")
    public void homeTab() throws Exception {
        MockWebServer server = new MockWebServer();
        // A QueueDispatcher answers requests in the order responses were enqueued.
        QueueDispatcher queue = new QueueDispatcher();
        queue.setFailFast(true); // all after the first (icons, the refresh): 404
        server.setDispatcher(queue);
        // Lenient JSON with one navigation app, one bank entry, one banner and two news items
        // makes the six rows expected below.
        server.enqueue(new MockResponse().setBody("{navigation:[{appname:'缴费',eappname:'Pay',imageUrl:'http:x'}],bank:"
                + "[{imageUrl:'http:x'}],banner:['http:b'],news:[{title:'N'},{title:'M'}]}"));
        // server.url("") ends in a slash, which the regex strips before the value is stored as the
        // base URL.
        Prefs.putString("api_base_url", server.url("").toString().replaceAll("/$", ""));
        Prefs.putBoolean("guidance_shown", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = home.contentView;
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // The home data arrives on a background thread. Each round sleeps 30 ms and then runs what
        // was posted to the main looper, for about 3 s at most. It stops once six rows exist.
        for (int i = 0; i < 99 && adapter.getItemCount() < 6; i++) idle();

        // Position 2 is the BankHolder (103). The banner is 101 and news rows are 102. Two 100
        // cells hold the served app and the "all" entry at index 1.
        assertEquals("100 100 103 101 102 102 ", types(adapter));
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        AppBean all = adapter.navigationItems.get(1);
        assertEquals("全部" + R.drawable.all_icon, all.getAppname() + all.getImageUrlId());
        String offsets = "";
        for (int i = 0; i < 6; i++) {
            Rect rect = new Rect();
            // Passing a null state asks the decoration for each child's offsets. The assert pins
            // 10 above the bank and banner rows, and 1 around the news rows, with a bottom gap
            // only on the last.
            list.getItemDecorationAt(0).getItemOffsets(rect, list.getChildAt(i), list, null);
            offsets += rect.top + "/" + rect.bottom + " ";
        }
        assertEquals("0/0 0/0 10/0 10/0 1/0 1/1 ", offsets);

        // Toggling the language rebinds the cells with eappname. idle runs that rebinding before
        // the label is read.
        home.languageView.performClick();
        idle();
        assertEquals("Pay", ((TextView) list.getChildAt(0).findViewById(R.id.home_navigation_text)).getText());
        home.getView().findViewById(R.id.home_settings).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so later reads
        // see only newer starts.
        assertEquals(LockSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping "all" hides home and leaves a sticky event holding the services path.
        list.getChildAt(1).performClick();
        assertEquals(true, home.isHidden());
        assertEquals("/PPage/service1", EventBus.getDefault().getStickyEvent(MessageEvent.class).getPath());

        // the bank row ends with the same "all" entry: network first, then login, then the services tab
        activity.findViewById(R.id.tab_home).performClick();
        // Child 0 of the inner list is the served bank entry and child 1 is the appended "all".
        BankHolder bank = (BankHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("全部", ((TextView) bank.recyclerView.getChildAt(1).findViewById(R.id.home_navigation_text)).getText());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored after the offline tap.
        NetworkInfo info = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // Button 0 taps the cell only, without a popup button.
        click(bank, 1, 0);
        assertEquals(activity.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(info);
        click(bank, 1, 0);
        assertEquals(activity.getString(R.string.err_unauthed), ShadowToast.getTextOfLatestToast());
        assertEquals(false, home.isHidden());
        // With a token the last gate passes, and the same tap hides home.
        LoginManager.getInstance().login("brameza2m?json={token:'t'}");
        click(bank, 1, 0);
        assertEquals(true, home.isHidden());

        // Without the reset, the loop below would stop at the older network toast.
        ShadowToast.reset();
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener", home.refreshView)).onRefresh();
        for (int i = 0; i < 99 && ShadowToast.getLatestToast() == null; i++) idle();
        assertEquals(activity.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }

    /**
     * Null items are enough because only row types and positions are read. With no banner row,
     * news starts right after the two cells and the bank row.
     */
    @Test public void rowsWithoutBanner() {
        Context context = Robolectric.setupActivity(Activity.class);
        HomeAdapter adapter = new HomeAdapter(context, new GridLayoutManager(context, 4));
        adapter.setNavigationItems(Collections.nCopies(2, (AppBean) null));
        adapter.addNewsItems(Collections.nCopies(2, (HomeContentInfo) null), true);
        assertEquals("100 100 103 102 102 ", types(adapter));
        assertEquals(3, adapter.getNewsStartPosition());
    }

    /**
     * Builds a space-terminated list of view types, e.g. "100 100 103 ".
     */
    static String types(HomeAdapter adapter) {
        String s = "";
        for (int i = 0; i < adapter.getItemCount(); i++) s += adapter.getItemViewType(i) + " ";
        return s;
    }

    static void idle() throws InterruptedException {
        // The sleep gives OkHttp's thread time to answer before the main looper is drained.
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Class<?> type, String name, Object owner) throws Exception {
        // getDeclaredField sees only fields declared by that exact class, not inherited ones, and
        // throws NoSuchFieldException for any other name.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test public void bankRow() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        BankHolder bank = new BankHolder(LayoutInflater.from(host).inflate(R.layout.home_item_bank, null));
        // systype 0, 1 and 2 each pick a different activity below. The ArrayList copy can grow,
        // which the fixed-size list from Arrays.asList cannot.
        bank.bindApps(new ArrayList<>(Arrays.asList(new Gson().fromJson("[{systype:'0',url:'u',imageUrl:''},"
                + "{systype:'1',url:'b',param1:'p',imageUrl:''},{systype:'2',url:'CordovaPlugIn=1',imageUrl:''}]", AppBean[].class))));
        // An explicit layout gives the detached inner list children for getChildAt.
        bank.recyclerView.layout(0, 0, 999, 999);

        // other entries only after the popup's confirm, and only logged in; its cancel opens nothing
        assertEquals("", click(bank, 0, R.id.cannal));
        // Cancel neither starts anything nor toasts.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Confirm while logged out starts nothing and toasts the unauthed text.
        assertEquals("", click(bank, 0, R.id.iv_commit));
        assertEquals(host.getString(R.string.err_unauthed), ShadowToast.getTextOfLatestToast());

        LoginManager.getInstance().login("brameza2m?json={token:'t'}");
        // systype 0 opens WebMessageActivity. Its url is the entry's url plus verifyurl and method
        // parameters, and it carries no param1.
        assertEquals("WebMessageActivity u?&verifyurl=" + ApiConfig.getBaseUrl() + "&method=NoBase/GetInfoByToken null",
                click(bank, 0, R.id.iv_commit));
        // systype 1 carries param1 but no url extra. systype 2 carries neither.
        assertEquals("WebOpenBeanAppActivity null p", click(bank, 1, R.id.iv_commit));
        assertEquals("MyCordovaWebViewActivity null null", click(bank, 2, R.id.iv_commit));
    }

    /** Taps cell i (then the popup's button, unless 0); tells what it started. */
    static String click(BankHolder bank, int i, int button) throws Exception {
        bank.recyclerView.getChildAt(i).performClick();
        if (button != 0) {
            ((PopupWindow) field(BankHolder.class, "popup", bank)).getContentView().findViewById(button).performClick();
        }
        // The inner list's context is the host Activity, and the cast lets its shadow report
        // started intents.
        Intent in = shadowOf((Activity) bank.recyclerView.getContext()).getNextStartedActivity();
        // The regex keeps only the simple class name, so "a.b.Foo" becomes "Foo". A missing extra
        // prints as "null".
        return in == null ? "" : in.getComponent().getClassName().replaceAll(".*\\.", "") + " "
                + in.getStringExtra("url") + " " + in.getStringExtra("param1");
    }
}
