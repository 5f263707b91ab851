/*
 * Keeps the running Application in a static field so code without a Context can reach resources
 * and preferences.
 */
package brameza.commerce.application;

import android.app.Application;

public class XuePayApplication extends Application {

    private static XuePayApplication instance;

    public static XuePayApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
    }
}
