package brameza.commerce.views;

import android.os.Bundle;

public class WebMessageActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // a single view closes at once; otherwise back walks the page history first
        if (!getIntent().getBooleanExtra("singleView", false) && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
