// Stand-in for the afinal HTTP client (not served): post(url, params, callback) is a form POST, done with OkHttp;
// the callback runs on the main thread with the body text, or with the error and the HTTP code (0 when none).
package net.android.tools.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import net.android.tools.afinal.http.AjaxCallBack;
import net.android.tools.afinal.http.AjaxParams;

public class FinalHttp {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.params.entrySet()) form.add(e.getKey(), e.getValue());
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> callBack.onFailure(e, 0, e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onFailure(e, 0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                if (response.isSuccessful()) {
                    main.post(() -> callBack.onSuccess((T) body));
                } else {
                    main.post(() -> callBack.onFailure(new IOException("HTTP " + code), code, body));
                }
            }
        });
    }
}
