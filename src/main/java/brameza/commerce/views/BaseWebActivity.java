/*
 * Hosts a WebView page with a status overlay and routes special URLs to native screens. onCreate
 * sets the layout, registers for EventBus events and configures the WebView. The WebViewClient
 * sends page-start and page-finish signals into two subjects, and their throttled and debounced
 * streams switch the StatusLayout between loading, content and error. shouldOverrideUrlLoading
 * checks the URL against a chain of markers for closing, payment, intents, login, logout, NFC and
 * bracelet flows. Pay-result events reload the page or open the result page. onDestroy disposes
 * the streams, destroys the WebView and unregisters from EventBus.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cmpsp.AuthUserActivity;
import cmpsp.CMPSPLoginActivity;

import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.puhsc.alipay.AliPayEntryActivity;
import com.brameza.xuepay.puhsc.icbcPay.PayResultHandler;
import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.brameza.xuepay.ui.activity.SelectLoginTypeActivity;
import com.brameza.xuepay.ui.widget.status.StatusLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.data.AppDataManager;
import brameza.commerce.data.LoginManager;
import brameza.commerce.data.UserManager;
import brameza.commerce.utils.NetworkUtil;
import brameza.commerce.utils.Prefs;
import brameza.commerce.utils.ToastUtil;

public class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    /**
     * Taken from a payment URL's redirect_url parameter. Any later navigation that starts with it
     * is left to the WebView.
     */
    protected String redirectUrl;
    private LoadingDialog progressDialog;
    private JSOpenPageInterface jsInterface;

    /**
     * Set true at every page start and false by onReceivedError. Its value at page finish decides
     * between content and the error view.
     */
    private boolean pageLoaded = false;

    /**
     * URL of the last started page. A navigation back to this same URL is loaded explicitly.
     */
    private String currentUrl;

    private StatusLayout statusLayout;

    private final Subject<Boolean> pageStartSubject = PublishSubject.create();
    private final Subject<Boolean> pageFinishSubject = PublishSubject.create();

    /**
     * Holds both status subscriptions so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any findViewById call, so an overriding layout must still contain the
        // webView and statusLayout ids.
        setupLayout();

        // Needed for the two @Subscribe pay-result handlers; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // finish() only schedules the close, so the rest of onCreate still runs.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.err_network_unaviliable);
            finish();
        }

        statusLayout = findViewById(R.id.statusLayout);

        progressDialog = new LoadingDialog(this);
        initWebView();

        // 页面开始加载时显示加载状态
        pageStartSubject.ofType(Boolean.class).throttleFirst(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(Boolean o) {
                        updateStatusColor(o);
                    }
                    @Override
                    public void onError(Throwable e) { }
                    @Override
                    public void onComplete() { }

                    // The argument is ignored; every emission that gets through shows the loading
                    // view.
                    public void updateStatusColor(Boolean start) {
                        statusLayout.showLoading(getPrimaryColor());
                    }
                });
        // 页面加载结束后显示内容，失败时显示可点击重试的错误状态
        pageFinishSubject.ofType(Boolean.class).debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(Boolean o) {
                        updatePageState(o);
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() { }

                    public void updatePageState(Boolean success) {
                        if (success)
                            statusLayout.showContent();
                        else {
                            // Tapping the error view retries by reloading the current page.
                            statusLayout.showError(getPrimaryColor(), v -> webView.reload());
                        }
                    }
                });
    }


    /**
     * Subclasses can override this to supply their own layout.
     */
    protected void setupLayout() {
        setContentView(R.layout.activity_web_base);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.webView);

        // Consuming every long click suppresses the WebView's default long-press behaviour.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        // Fixing text zoom at 100 keeps page text from following the system font scale.
        webSettings.setTextZoom(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(false);

        jsInterface = new JSOpenPageInterface(this, webView);

        // Removes these interface names from the WebView before the app's own bridge is added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setSavePassword(false);
        // Page scripts reach the bridge as the global object AndroidFunc.
        webView.addJavascriptInterface(jsInterface, "AndroidFunc");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageLoaded = true;
                pageStartSubject.onNext(true);
                // A subclass returning true skips the default handling, but currentUrl is still
                // updated afterwards.
                if (!interceptPageStart(view, url, favicon))
                    super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }

            // Checks run in order and the first match wins. Returning true stops the WebView from
            // loading the URL; false or super lets it load. The close, payment and intent checks
            // come before the network check, so they still work offline.
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("brameza2m/pagefinish")) {    // 结束页面
                    finish();
                    return true;
                }
                // 支付
                if (!TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl))
                    return false;

                if (url.contains("wx.tenpay.com")){
                    try {
                        redirectUrl = !url.contains("redirect_url=") ? null
                                : url.substring(url.indexOf("redirect_url=") + "redirect_url=".length(), url.length());
                    } catch (Throwable e) { }
                    String referer = null;
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        try {
                            HttpUrl httpUrl = HttpUrl.parse(redirectUrl);
                            referer = httpUrl.scheme() + "://" + httpUrl.host();
                        } catch (Throwable e) { }
                    }

                    // If the URL has no redirect_url, or parsing throws, the API base URL is sent
                    // as Referer instead.
                    if (referer == null)
                        referer = ApiConfig.getBaseUrl();
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    // Loads the same URL again with the Referer header and returns true, so the
                    // header-less default load does not happen.
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                // Any URL without "http" anywhere is parsed as an intent: URI. Clearing the
                // component and selector and adding BROWSABLE means only activities that accept
                // browsable links can receive it. Parse or launch failures are only logged, and
                // the URL is still consumed.
                if (!url.contains("http")) {
                    try {
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (url.contains("brameza2m/poptorootview")) {//关闭
                    finish();
                    return true;
                }
                if (url.contains("brameza2m/login_cancled")) {
                    LoginManager.getInstance().clearLoginInfo();
                    // The new-task and clear-task flags make MainActivity the only activity in a
                    // fresh task after the login info is cleared.
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(mainIntent);
                    setResult(RESULT_CANCELED);
                    Prefs.putBoolean("gesture_status", false);
                    Prefs.putBoolean("do_not_show", true);
                    finish();
                    return true;
                }
                // Applies only to URLs that matched none of the checks above. The WebView steps
                // back instead of loading.
                if (!NetworkUtil.isNetworkAvailable(BaseWebActivity.this)) {
                    ToastUtil.show(BaseWebActivity.this, R.string.err_network_unaviliable);
                    view.goBack();
                    return true;
                }
                if (url.contains("brameza.cmpsp")) {//NFC校园卡
                    NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
                    NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
                    // If the device has no NFC adapter, or NFC is switched off, the page shows a
                    // toast and closes. Otherwise an auth status of "0" opens the auth screen and
                    // any other value opens the card login screen.
                    if (nfcAdapter == null) {
                        Toast.makeText(BaseWebActivity.this, "手机不支持NFC", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (!nfcAdapter.isEnabled()) {
                        Toast.makeText(BaseWebActivity.this, "请先打开NFC开关再试", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Intent cmpsp = new Intent();
                        if (UserManager.getInstance().getAuthStatus().equals("0"))
                            cmpsp.setClass(BaseWebActivity.this, AuthUserActivity.class);
                        else
                            cmpsp.setClass(BaseWebActivity.this, CMPSPLoginActivity.class);
                        startActivity(cmpsp);
                    }
                    return true;
                }
                if (url.contains("Brameza.sports.bracelet")) {
                    String token = UserManager.getInstance().getUser().getToken();
                    String mioHost = "https://bracelet.sports.example:8887";
                    try {
                        mioHost = url.split("/Brameza")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SportBraceletHandler.setOtherAppTokenAndData(token, mioHost, ApiConfig.getServerUrl(80), AppDataManager.getInstance().schoolInfo.getSchoolId(), BaseWebActivity.this);
                    return true;
                }
                if (url.contains("brameza.intelligence.campus")) {//智慧校园
                    String nextUrl = null;
                    // Passes the text after "app_url=" only when the URL mentions IPAddress;
                    // otherwise the "url" extra is null.
                    if (url.contains("IPAddress")) {
                        nextUrl = url.split("app_url=")[1];
                    }
                    Intent intent = new Intent();
                    intent.setClass(BaseWebActivity.this, SelectLoginTypeActivity.class);
                    intent.putExtra("url", nextUrl);
                    startActivity(intent);
                    finish();
                    return true;
                }
                // Matches "/Phone/Login" without regard to case.
                if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {
                    Intent intent = new Intent(BaseWebActivity.this, WebLoginActivity.class);
                    // Subclasses that return true from isLogoutRequested add the "Logout" extra.
                    if (isLogoutRequested()) {
                        intent.putExtra("Logout", "Logout");
                    }
                    startActivity(intent);
                    finish();
                    return true;
                }
                // Unlike the login-page branch, this one also clears stored login info and cookies
                // and posts LogoutEvent before closing.
                if (url.contains("brameza2m/loggedout") || url.contains("Login/LogOut")) {
                    LoginManager.getInstance().clearLoginInfo();
                    Intent intent = new Intent(BaseWebActivity.this, WebLoginActivity.class);
                    if (isLogoutRequested()) {
                        intent.putExtra("Logout", "Logout");
                    }
                    startActivity(intent);
                    clearCookies();
                    EventBus.getDefault().post(new LogoutEvent());
                    finish();
                    return true;
                }
                if (url.contains("brameza2m?json=")) {
                    // A return of 0 from login counts as success. Only then is the analytics event
                    // sent, LoginSuccessEvent posted and the page closed; on any other value the
                    // URL is still consumed.
                    if (0 == LoginManager.getInstance().login(url)) {
                        MobclickAgent.onEvent(BaseWebActivity.this, "Login");
                        EventBus.getDefault().post(new GestureLoginActivity.LoginSuccessEvent());
                        finish();
                    }
                    return true;
                }
                if (url.contains("brameza.gesture.lock")) { //手势密码
                    BaseWebActivity.this.startActivity(new Intent(BaseWebActivity.this, LockSettingsActivity.class));
                    return true;
                }
                // A navigation to the page already being shown is reloaded explicitly through
                // loadUrl.
                if (currentUrl != null && currentUrl.equals(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Emits false if onReceivedError ran since the last page start, and true
                // otherwise.
                pageFinishSubject.onNext(pageLoaded);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                // HTTP error responses leave pageLoaded unchanged, so those pages still end in the
                // content state.
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageLoaded = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load that has a certificate error. That page then finishes
                // with the flag still true.
                handler.cancel();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first drops any finish signal still waiting in the debounce, so it cannot
        // reach statusLayout after teardown.
        disposables.dispose();
        if (webView != null)
            webView.destroy();
        if (progressDialog != null)
            progressDialog.dismiss();
        jsInterface.clearAudio();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIcbcPaySuccess(PayResultHandler.IcbcPayResultEvent event) {
        if (webView != null) {
            // resultPage is static state on JSOpenPageInterface. When it is non-empty it replaces
            // a plain reload of the current page.
            if (!JSOpenPageInterface.resultPage.isEmpty())
                webView.loadUrl(JSOpenPageInterface.resultPage);
            else
                webView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayResult(AliPayEntryActivity.AlipayResultEvent event) {
        if (webView != null) {
            if (!JSOpenPageInterface.resultPage.isEmpty())
                webView.loadUrl(JSOpenPageInterface.resultPage);
            else
                webView.reload();
        }
    }

    /**
     * 清除WebView的Cookie
     */
    private void clearCookies() {
        // removeAllCookies needs API 21 or later; on older devices cookies are left in place.
        // Removal completes asynchronously, and the callback ignores the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
        }
    }

    /**
     * 拦截网页开始加载
     * @param view 要拦截的WebView
     * @param url 开始加载的页面url
     * @param favicon 图标
     * @return true 已拦截被拦截，false 则正常开始加载
     */
    protected boolean interceptPageStart(WebView view, String url, Bitmap favicon) {
        // The default never intercepts, so the WebView's own page-start handling always runs.
        return false;
    }

    protected boolean isLogoutRequested() {
        // Subclasses override this to return true when the login screen they open should get the
        // "Logout" extra.
        return false;
    }
}
