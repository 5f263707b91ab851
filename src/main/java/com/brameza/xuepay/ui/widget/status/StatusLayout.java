// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.ui.widget.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StatusLayout extends FrameLayout {
    public StatusLayout(Context c, AttributeSet a) { super(c, a); }
    public void showLoading(int color) { }
    public void showContent() { }
    public void showError(int color, View.OnClickListener retry) { }
}
