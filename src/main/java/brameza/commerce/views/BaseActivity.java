/*
 * Shared activity base that adds a start-by-class shortcut and reads the app's primary color from
 * resources.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import brameza.commerce.R;

public class BaseActivity extends AppCompatActivity {

    public void startActivity(Class<?> cls) {
        // Builds an explicit Intent to cls with no extras or flags.
        startActivity(new Intent(this, cls));
    }

    protected int getPrimaryColor() {
        return ContextCompat.getColor(this, R.color.base_color);
    }
}
