/*
 * Builds the home tab. It binds views with ButterKnife and sets up a four-column grid list fed by
 * HomeAdapter. It fetches /api/home from the base URL with OkHttp when the view is created and on
 * each pull-to-refresh. The parsed Home, or null on any failure, goes to show, which runs on the
 * main thread, stops the refresh spinner and hands each section to the adapter. Menu and person
 * clicks open server pages in WebMessageActivity, and the settings click opens the lock settings.
 */
package brameza.commerce.views.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.ToastUtil;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.WebMessageActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Home tab: navigation, bank row, banner and news from the server's /api/home. */
public class HomeFragment extends BaseFragment {
    /**
     * Not private, because ButterKnife bindings assign these fields directly.
     */
    View titleContainerView, menu1View, menu2View, menu3View, menu4View;
    TextView titleTextView;
    ImageView titleIconView, languageView;
    SmartRefreshLayout refreshView;
    RecyclerView contentView;
    ViewGroup menuContainerView;
    int cardDividerColor, lineDividerColor, cardDividerHeight, lineDividerHeight, lineDividerLeft;
    String navAllText;

    private Unbinder unbinder;
    private HomeAdapter adapter;

    /**
     * Gson fills each list from the JSON key of the same name in the /api/home answer.
     */
    static class Home {
        List<AppBean> navigation, bank;
        List<String> banner;
        List<HomeContentInfo> news;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        adapter = new HomeAdapter(getContext(), layoutManager);
        contentView.setLayoutManager(layoutManager);
        contentView.setAdapter(adapter);
        contentView.addItemDecoration(new GridDividerDecoration(cardDividerColor, lineDividerColor, cardDividerHeight,
                lineDividerHeight, lineDividerLeft));
        // A pull-to-refresh reruns load, and show ends the spinner with setRefreshing(false).
        refreshView.setOnRefreshListener(this::load);
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void load() {
        // enqueue runs the request off the main thread and calls back on an OkHttp worker thread,
        // which is why show posts to the main looper.
        new OkHttpClient().newCall(new Request.Builder().url(ApiConfig.getBaseUrl() + "/api/home").build())
                .enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // A network failure reaches the user as the toast in show's null case.
                show(null);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status gives null without parsing the body. JSON that Gson cannot
                    // parse is caught below and also gives null.
                    show(response.isSuccessful() ? new Gson().fromJson(response.body().string(), Home.class) : null);
                } catch (JsonParseException e) {
                    show(null);
                }
            }
        });
    }

    /** On the main thread: fills the list, or toasts (null). */
    private void show(final Home home) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // After onDestroyView, ButterKnife's unbind sets the views to null, so an answer that
            // arrives late is dropped here.
            if (refreshView == null) return;
            refreshView.setRefreshing(false);
            if (home == null) {
                ToastUtil.show(getContext(), R.string.err_network_unaviliable);
                return;
            }
            // Appends an "all" cell with the local all_icon to both rows; NavigationHolder
            // recognises it by that drawable id and switches to the services tab.
            home.navigation.add(new AppBean(navAllText, R.drawable.all_icon));
            home.bank.add(new AppBean(navAllText, R.drawable.all_icon));
            // Rewrites banner entries in place: "/img/a.png" becomes the base URL followed by
            // "/img/a.png", while an entry containing "http" is kept.
            for (int i = 0; i < home.banner.size(); i++) home.banner.set(i, absoluteUrl(home.banner.get(i)));
            adapter.setNavigationItems(home.navigation);
            adapter.setBankItems(home.bank);
            adapter.setBannerUrls(home.banner);
            adapter.addNewsItems(home.news, true);
        });
    }

    /** Joins a path to the base URL, as BankHolder does. */
    static String absoluteUrl(String url) {
        // A URL containing "http" anywhere counts as absolute. Any other value is appended to the
        // base URL with no separator added.
        return url.contains("http") ? url : ApiConfig.getBaseUrl() + url;
    }

    /**
     * Switches the language, then redraws every cell so each holder picks the Chinese or English
     * name again.
     */
    void onLanguageChanged() {
        LanguageManager.getInstance().switchLanguage();
        adapter.notifyDataSetChanged();
    }

    void onMenu1Clicked() { open("/PPage/menu1"); }
    void onMenu2Clicked() { open("/PPage/menu2"); }
    void onMenu3Clicked() { open("/PPage/menu3"); }
    void onMenu4Clicked() { open("/PPage/menu4"); }
    void onPersonClicked() { open("/PPage/person"); }

    void onSettingsClicked() {
        startActivity(new Intent(getContext(), LockSettingsActivity.class));
    }

    /**
     * Leaves out the singleView extra, so back in WebMessageActivity walks the page history before
     * closing.
     */
    private void open(String path) {
        startActivity(new Intent(getContext(), WebMessageActivity.class).putExtra("url", ApiConfig.getBaseUrl() + path));
    }
}
