// Stand-in for the afinal HTTP library's callback (not served): a(T) on success, a(Throwable, int, String) on failure.
package net.android.tools.afinal.http;

public class a_2<T> {
    public void a(T t) {
    }

    public void a(Throwable t, int errorNo, String strMsg) {
    }
}
