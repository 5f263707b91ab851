/*
 * Shares one instance. Each call creates, shows and returns a new non-cancellable LoadingDialog
 * with the given message, which the caller must dismiss.
 */
package com.sollator.zqxy.utils;

import android.content.Context;

import com.sollator.zqxy.widget.LoadingDialog;

public class LoadingDialogs {

    private static final LoadingDialogs instance = new LoadingDialogs();

    public static LoadingDialogs getInstance() {
        return instance;
    }

    public LoadingDialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
