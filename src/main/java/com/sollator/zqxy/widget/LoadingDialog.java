/*
 * A ProgressDialog under its own type, adding no behaviour.
 */
package com.sollator.zqxy.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
