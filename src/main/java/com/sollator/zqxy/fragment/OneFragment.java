/*
 * Inflates the water tab, opens MessageActivity from its message entry, and on a "login_success"
 * string event shows the project name and phone from the stored user record. It registers with the
 * default bus when its view is created and unregisters when the view is destroyed, so events only
 * reach it while userView exists.
 */
package com.sollator.zqxy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.UserInfo;
import com.sollator.zqxy.ui.MessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The water tab: the logged-in user, once MainUserActivity posts "login_success", and the messages. */
public class OneFragment extends Fragment {

    private TextView userView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        userView = view.findViewById(R.id.user_info);
        view.findViewById(R.id.message_entry).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), MessageActivity.class)));
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Sticky, so a "login_success" posted before registration is still delivered. It runs on the
     * main thread because it writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginEvent(String event) {
        if (!"login_success".equals(event)) return;
        // A missing user_info yields an empty string, which Gson parses to null, so nothing is
        // shown.
        UserInfo user = new Gson().fromJson(getActivity().getSharedPreferences("adminInfo", Context.MODE_PRIVATE)
                .getString("user_info", ""), UserInfo.class);
        if (user != null) userView.setText(user.PrjName + "  " + user.TelPhone);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
