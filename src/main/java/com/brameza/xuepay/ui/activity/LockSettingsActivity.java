/*
 * A settings screen with two switches and a change-gesture entry, all handled by one onClick.
 * Turning the gesture switch on starts CreateGestureActivity and saves nothing here. Turning it
 * off clears gesture_status at once. The fingerprint switch writes its state through
 * GestureChecker under GestureStore.ACCOUNT_ID and the current user's number. onResume reloads
 * both switches from storage each time the screen returns.
 */
package com.brameza.xuepay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.brameza.xuepay.data.auth.GestureChecker;

import brameza.commerce.R;
import brameza.commerce.data.UserManager;
import brameza.commerce.domian.GestureStore;
import brameza.commerce.utils.Prefs;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.CreateGestureActivity;
import brameza.commerce.views.GestureLoginActivity;

/**
 * Turns the gesture lock and the fingerprint login on or off, and changes the gesture.
 */
public class LockSettingsActivity extends BaseActivity implements View.OnClickListener {

    private final GestureChecker gestureChecker = new GestureChecker();
    private Switch gestureSwitch;
    private Switch fingerprintSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_settings);
        gestureSwitch = findViewById(R.id.gesture_switch);
        fingerprintSwitch = findViewById(R.id.fingerprint_switch);
        gestureSwitch.setOnClickListener(this);
        fingerprintSwitch.setOnClickListener(this);
        findViewById(R.id.modify_gesture).setOnClickListener(this);
    }

    // Read on each return: a new gesture left unsaved leaves the lock off.
    @Override
    protected void onResume() {
        super.onResume();
        gestureSwitch.setChecked(Prefs.getBoolean("gesture_status"));
        fingerprintSwitch.setChecked(gestureChecker.isEnabled(GestureStore.ACCOUNT_ID, userSno()));
    }

    @Override
    public void onClick(View v) {
        if (v == gestureSwitch) {
            if (gestureSwitch.isChecked()) {
                startActivity(CreateGestureActivity.class);
            } else {
                Prefs.putBoolean("gesture_status", false);
            }
        } else if (v == fingerprintSwitch) {
            // Saved at once and keyed by account id and user number, so each user on the device
            // keeps a separate setting.
            gestureChecker.setEnabled(GestureStore.ACCOUNT_ID, userSno(), fingerprintSwitch.isChecked());
        } else {
            // The only other view with this listener is modify_gesture; it opens the gesture
            // screen with gesture_type 2, where MainActivity's unlock uses 0.
            startActivity(new Intent(this, GestureLoginActivity.class).putExtra("gesture_type", 2));
        }
    }

    private String userSno() {
        // Read on each use, so it follows whichever user info UserManager holds at that moment.
        return UserManager.getInstance().getUserInfo().getUserSno();
    }
}
