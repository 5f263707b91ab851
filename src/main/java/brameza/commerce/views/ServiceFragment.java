/*
 * Shows a web page in the services tab whose path comes from a sticky MessageEvent on the
 * EventBus. Registering in onCreateView delivers the last sticky event at once, so a path posted
 * before this view existed is still loaded, and each later event reloads the view. The web view is
 * set visible once a page finishes loading.
 */
package brameza.commerce.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.views.message.MessageEvent;

/** The services tab: shows the page of the last MessageEvent's path. */
public class ServiceFragment extends BaseWebViewFragmennt {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
            }
        });
        EventBus.getDefault().register(this);
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, so a recreated view does not register twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        url = ApiConfig.getBaseUrl() + event.getPath();
        // a path with its own query takes the language only
        setupWebView(!url.contains("?"));
    }
}
