/*
 * Shows the login-type screen. When its user entry is tapped, it passes the logged-in user's
 * phone, the school id and the URL this activity was started with on to MainUserActivity. Without
 * a login it shows an error toast and opens nothing.
 */
package com.brameza.xuepay.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sollator.zqxy.ui.MainUserActivity;

import brameza.commerce.R;
import brameza.commerce.data.AppDataManager;
import brameza.commerce.data.UserManager;
import brameza.commerce.model.User;
import brameza.commerce.utils.ToastUtil;
import brameza.commerce.views.BaseActivity;

/** The smart-campus entry: the user login type opens the water service for the logged-in user. */
public class SelectLoginTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_login_type);
        findViewById(R.id.login_type_user).setOnClickListener(v -> loginAsUser());
    }

    private void loginAsUser() {
        // Checked before getUser(), so the phone lookup below only runs for a logged-in user.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.show(this, R.string.err_unauthed);
            return;
        }
        User user = UserManager.getInstance().getUser();
        Intent intent = new Intent(this, MainUserActivity.class);
        intent.putExtra("tellPhone", user.getPhone());
        intent.putExtra("PrjID", AppDataManager.getInstance().schoolInfo.getSchoolId());
        // Passes the starting intent's "url" extra on under the key "app_url"; the value is null
        // when that extra is absent.
        intent.putExtra("app_url", getIntent().getStringExtra("url"));
        startActivity(intent);
    }
}
