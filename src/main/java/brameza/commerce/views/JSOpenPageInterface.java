// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.views;

import android.app.Activity;
import android.webkit.WebView;

public class JSOpenPageInterface {
    public static String resultPage = "";
    public JSOpenPageInterface(Activity a, WebView w) { }
    public void clearAudio() { }
}
