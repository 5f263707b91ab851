/*
 * Switches a FrameLayout between its first inflated child, used as content, and two texts it
 * appends after inflation: a loading text and an error text. Only one child is visible at a time;
 * the others become INVISIBLE and keep their layout space. The layout starts on loading, and
 * showError attaches the given listener so that a tap on the error can retry.
 */
package com.brameza.xuepay.ui.widget.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import brameza.commerce.R;

/** Shows its content (first child), a loading text (until the page shows) or an error text that retries on a tap. */
public class StatusLayout extends FrameLayout {
    private TextView loading;
    private TextView error;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loading = addText(R.string.web_loading);
        error = addText(R.string.web_load_error);
        show(loading);
    }

    private TextView addText(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // -2 is WRAP_CONTENT for both sides, with the text centred in the frame.
        addView(view, new LayoutParams(-2, -2, Gravity.CENTER));
        return view;
    }

    public void showLoading(int color) {
        loading.setTextColor(color);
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
