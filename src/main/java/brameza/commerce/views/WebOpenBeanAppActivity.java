/*
 * Loads baseurl/param1?param from three Intent extras; a missing extra becomes the text "null" in
 * the URL.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;

public class WebOpenBeanAppActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        webView.loadUrl(intent.getStringExtra("baseurl") + "/" + intent.getStringExtra("param1")
                + "?" + intent.getStringExtra("param"));
    }
}
