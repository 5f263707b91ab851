/*
 * Loads the server's CMPSP login page, with UrlParams' query parameters appended, into the web
 * view the base activity sets up.
 */
package cmpsp;

import android.os.Bundle;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.data.UrlParams;
import brameza.commerce.views.BaseWebActivity;

public class CMPSPLoginActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl(ApiConfig.getBaseUrl() + "/CMPSP/Login?" + UrlParams.getQueryParams());
    }
}
