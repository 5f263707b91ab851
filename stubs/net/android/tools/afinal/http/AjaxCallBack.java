// Stand-in for the afinal HTTP library's callback (not served): onSuccess(T) on success, onFailure(Throwable, int, String) on failure.
package net.android.tools.afinal.http;

public class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
