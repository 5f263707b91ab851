/*
 * Loads the server's phone login page, with the language query parameters, into the base
 * activity's web view.
 */
package brameza.commerce.views;

import android.os.Bundle;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.data.UrlParams;

public class WebLoginActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl(ApiConfig.getBaseUrl() + "/Phone/Login?" + UrlParams.getLanguageParams());
    }
}
