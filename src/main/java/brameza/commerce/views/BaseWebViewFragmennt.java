/*
 * Base fragment for a subclass-supplied WebView and url. setupWebView configures the view and
 * loads url with query parameters appended, then hides it. reloadContent repeats the same load
 * later. Back presses navigate the WebView's history only when interceptBack is false. The WebView
 * is destroyed together with the fragment's view.
 */
package brameza.commerce.views;

import android.view.View;
import android.webkit.WebView;

import brameza.commerce.data.UrlParams;
import brameza.commerce.utils.LanguageManager;

public class BaseWebViewFragmennt extends BaseFragment {
    protected WebView webView;
    protected String url = "";
    /**
     * While true, onBackPressed returns false and leaves the back press to the caller.
     */
    protected boolean interceptBack = true;
    protected String extraParams = "";
    private boolean useQueryParam = false;


    /**
     * webView and url must be assigned before this call.
     */
    protected void setupWebView(boolean useQueryParam) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        this.useQueryParam = useQueryParam;
        if (useQueryParam)
            webView.loadUrl(url + "?" + UrlParams.getQueryParams());
        else
            webView.loadUrl(url + "&" + UrlParams.getLanguageParams());
        webView.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onBackPressed() {
        if (!interceptBack && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void reloadContent() {
        // Does nothing while url is still the empty default.
        if (webView != null && url.length() > 0) {
            webView.setVisibility(View.INVISIBLE);
            // The non-query branch builds the language parameter directly from LanguageManager
            // rather than through UrlParams.
            if (useQueryParam)
                webView.loadUrl(url + "?" + UrlParams.getQueryParams());
            else
                webView.loadUrl(url + "&language=" + LanguageManager.getInstance().getLanguage());

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null)
            webView.destroy();
    }
}
