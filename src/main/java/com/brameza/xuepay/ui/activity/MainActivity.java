package com.brameza.xuepay.ui.activity;

import android.os.Bundle;

import brameza.commerce.app.DataManager;

/**
 * The main screen a matched fingerprint opens: the app's main screen, already unlocked.
 */
public class MainActivity extends brameza.commerce.views.MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DataManager.getInstance().unlocked = true;
        super.onCreate(savedInstanceState);
    }
}
