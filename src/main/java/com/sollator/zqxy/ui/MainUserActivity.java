/*
 * Hosts a fragment tab screen and logs a user in with details passed by the launching intent.
 * onCreate builds the tabs, then handleIntent reads the phone number, project id and server base
 * URL from the intent and calls login with code "0". login posts these to the server's login2
 * endpoint. On an accepted reply it saves the phone number, a user-type flag and the user record
 * in the "adminInfo" preferences, sets the static prjName, and posts a sticky "login_success"
 * EventBus event for other components to react to.
 */
package com.sollator.zqxy.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sollator.mylibrary.R;
import com.sollator.zqxy.AppVersion;
import com.sollator.zqxy.config.AppConfig;
import com.sollator.zqxy.databean.UserInfo;
import com.sollator.zqxy.download.DownloadManager;
import com.sollator.zqxy.fragment.OneFragment;
import com.sollator.zqxy.response.PublicGetData;
import com.sollator.zqxy.utils.LoadingDialogs;
import com.sollator.zqxy.widget.LoadingDialog;

import net.android.tools.afinal.FinalHttp;
import net.android.tools.afinal.http.AjaxCallBack;
import net.android.tools.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

public class MainUserActivity extends FragmentActivity {

    private FragmentTabHost tabHost;
    private LayoutInflater inflater;
    /**
     * tabFragments, tabIcons and tabTitles are parallel arrays indexed by tab position;
     * tabFragments.length sets how many tabs are built, so the other two need at least that many
     * entries.
     */
    private Class[] tabFragments = {OneFragment.class};
    private int[] tabIcons = {R.drawable.tab_home_btn};
    private int[] tabTitles = {R.string.tab_usewater};

    /**
     * Index of the selected tab, updated by the tab-change listener in initTabs.
     */
    private int currentTab = 0;

    private SharedPreferences adminPrefs;

    private LoadingDialog loadingDialog;

    /**
     * Sent with every login request; when it is "1", login accepts only users whose GroupID is 1.
     */
    private String isOpUser = "0";

    /**
     * Static so it can be read without a reference to this activity; stays empty until a login
     * returns a user record.
     */
    public static String prjName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.base_color), 0);
        // Preferences file written by the success path of login.
        adminPrefs = getSharedPreferences("adminInfo",MODE_PRIVATE);
        initTabs();
        handleIntent();
    }

    private void handleIntent(){
        String phone;
        String prjId;
        String paddedPhone;

        Intent intent = getIntent();
        phone = intent.getStringExtra("tellPhone");
        prjId = intent.getStringExtra("PrjID");
        // login builds its request URL from AppConfig.appUrl, so it must be set before the call at
        // the end of this method.
        AppConfig.appUrl = intent.getStringExtra("app_url");

        // 补齐后的号码未用于登录
        switch (phone.length()) {
            // Each case pads the phone to 11 characters with a prefix starting "13", e.g.
            // "1234567" (7 digits) takes case 7 and becomes "13001234567"; lengths outside 1 to 10
            // leave it unassigned.
            case 1:
                paddedPhone = "1300000000" + phone;
                break;
            case 2:
                paddedPhone = "130000000" + phone;
                break;
            case 3:
                paddedPhone = "13000000" + phone;
                break;
            case 4:
                paddedPhone = "1300000" + phone;
                break;
            case 5:
                paddedPhone = "130000" + phone;
                break;
            case 6:
                paddedPhone = "13000" + phone;
                break;
            case 7:
                paddedPhone = "1300" + phone;
                break;
            case 8:
                paddedPhone = "130" + phone;
                break;
            case 9:
                paddedPhone = "13" + phone;
                break;
            case 10:
                paddedPhone = "1" + phone;
                break;
        }

        // Stored before login because the request sends it as the "version" parameter.
        AppVersion.versionName = AppVersion.getVersionName(this);

        // The phone is sent exactly as received in the intent.
        login(phone, prjId, "0");
    }

    protected void login(final String phone, String prjId, String code) {
        // Without a network the request is skipped and only a toast is shown.
        if (AppConfig.isNetworkAvailable(this)) {
            // Kept in a field so that both the success and the failure callback can dismiss it.
            loadingDialog = LoadingDialogs.getInstance().show(MainUserActivity.this, "登入中.");
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("TelPhone", phone);
            ajaxParams.put("PrjID", prjId);
            ajaxParams.put("Code", code);
            ajaxParams.put("isOpUser", isOpUser);
            ajaxParams.put("phoneSystem", "Android");
            ajaxParams.put("version", AppVersion.versionName);
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(AppConfig.appUrl + "login2", ajaxParams, new AjaxCallBack<Object>() {

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);

                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    String result = t.toString();
                    Log.e("MainUserActivity", "login result = " + result);
                    // The reply is parsed twice: first into PublicGetData, then its data field
                    // into UserInfo.
                    PublicGetData user = new Gson().fromJson(result, PublicGetData.class);
                    // Codes "0" and "5" both count as success; "3" shows a fixed string resource
                    // and any other code shows the server's message.
                    if (user.error_code.equals("0") || user.error_code.equals("5")) {
                        UserInfo userInfo = new Gson().fromJson(user.data, UserInfo.class);

						/* 管理员登录时，判断用户是否为管理员 */
                        if (isOpUser.equals("1") && userInfo.GroupID != 1) {
                            Toast.makeText(MainUserActivity.this, "登录异常,没有该管理员", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        SharedPreferences.Editor editor = adminPrefs.edit();

                        // The phone number is saved whether or not a user record came back.
                        editor.putString("user_phone_num",phone);

                        // With no user record the user is stored as type 2 with an empty
                        // user_info.
                        if (userInfo == null) {
                            editor.putInt("is_user", 2);
                            editor.putString("user_info", "");
                        } else {

                            // Overwrites the server value with the login phone; a phone that is
                            // not a valid long makes Long.valueOf throw NumberFormatException.
                            userInfo.TelPhone = Long.valueOf(phone);

                            // GroupID 1 maps to is_user 1; any other value is rewritten to 2, so
                            // the saved record only ever has GroupID 1 or 2.
                            if (userInfo.GroupID == 1) {
                                editor.putInt("is_user", 1);
                            } else {
                                userInfo.GroupID = 2;
                                editor.putInt("is_user", 2);
                            }
                        }

                        if (userInfo != null)
                            editor.putString("user_info", new Gson().toJson(userInfo)); // 保存用户登录信息到本地
                        // commit writes synchronously, so the preferences already hold the new
                        // values when the event below is posted.
                        editor.commit();

                        if (userInfo != null)
                            prjName = userInfo.PrjName;
                        // A sticky post is kept by EventBus, so a subscriber that registers after
                        // this point still receives "login_success".
                        EventBus.getDefault().postSticky("login_success");
                        return;
                    } else if (user.error_code.equals("3")) {
                        AppConfig.showToast(MainUserActivity.this, R.string.yanzhengma_error, Gravity.CENTER);
                    } else
                        AppConfig.showToast(MainUserActivity.this, user.message, Gravity.CENTER);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // On a transport failure the user gets a generic toast and nothing is saved.
                    Toast.makeText(MainUserActivity.this, "登录失败,请稍后重试", Toast.LENGTH_SHORT).show();

                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, "服务器连接不上,请检查你的网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initTabs() {
        inflater = LayoutInflater.from(this);
        tabHost = findViewById(android.R.id.tabhost);
        // Fragments for each tab are placed in the realtabcontent container.
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        final int tabSize = tabFragments.length;

        // Maps the tab id, which is the tab's title string, back to its index.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals(getString(tabTitles[0])))
                    currentTab = 0;
                else if (tabId.equals(getString(tabTitles[1])))
                    currentTab = 1;
                else if (tabId.equals(getString(tabTitles[2])))
                    currentTab = 2;
                else if (tabId.equals(getString(tabTitles[3]))) {
                    currentTab = 3;
                }
            }
        });

        for (int i = 0; i < tabSize; i++) {
            // The tab tag is the title string, which is the value the listener compares against.
            final TabHost.TabSpec tabSpec = tabHost.newTabSpec(
                    getString(tabTitles[i])).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
        }
    }

    private View createTabView(int i) {
        View view = inflater.inflate(R.layout.tab_item_view, null);
        // The indicator view is hidden, so the tab bar item does not show even though the tab and
        // its fragment exist.
        view.setVisibility(View.GONE);
        ImageView imageView = view.findViewById(R.id.imageview);

        imageView.setImageResource(tabIcons[i]);
        TextView textview = view.findViewById(R.id.textview);
        textview.setText(tabTitles[i]);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the download manager's hold on this activity when the screen is destroyed.
        DownloadManager.release(this);
    }
}
