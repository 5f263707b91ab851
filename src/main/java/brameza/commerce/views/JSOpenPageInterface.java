/*
 * Exposes payment calls to page script through JavascriptInterface methods. Each call first stores
 * the page to load after the payment answers in the static resultPage, then hands the order on: to
 * AliPayEntryActivity as the "order" Intent extra, or to PayResultHandler.pay. Because the field
 * is static and shared, the last payment call decides which page is loaded.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brameza.xuepay.puhsc.alipay.AliPayEntryActivity;
import com.brameza.xuepay.puhsc.icbcPay.PayResultHandler;

/** The pages' "AndroidFunc": payments; resultPage is loaded when a payment answers. */
public class JSOpenPageInterface {
    public static String resultPage = "";
    private final Activity activity;

    public JSOpenPageInterface(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void aliPay(String order, String resultPage) {
        JSOpenPageInterface.resultPage = resultPage;
        activity.startActivity(new Intent(activity, AliPayEntryActivity.class).putExtra("order", order));
    }

    @JavascriptInterface
    public void icbcPay(String order, String resultPage) {
        JSOpenPageInterface.resultPage = resultPage;
        PayResultHandler.pay(order);
    }

    /** Nothing here plays audio, so nothing to stop. */
    public void clearAudio() {
    }
}
