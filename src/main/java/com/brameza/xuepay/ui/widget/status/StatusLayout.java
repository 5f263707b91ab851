package com.brameza.xuepay.ui.widget.status;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import brameza.commerce.R;

/** Shows its content (first child), a loading view or an error view that retries on a tap. */
public class StatusLayout extends FrameLayout {
    private ProgressBar loading;
    private TextView error;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(loading = new ProgressBar(getContext()), new LayoutParams(-2, -2, Gravity.CENTER));
        addView(error = new TextView(getContext()), new LayoutParams(-2, -2, Gravity.CENTER));
        error.setText(R.string.web_load_error);
        showContent();
    }

    public void showLoading(int color) {
        loading.setIndeterminateTintList(ColorStateList.valueOf(color));
        show(loading);
    }

    public void showContent() {
        show(getChildAt(0));
    }

    public void showError(int color, OnClickListener retry) {
        error.setTextColor(color);
        error.setOnClickListener(retry);
        show(error);
    }

    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : INVISIBLE);
    }
}
