/*
 * A ProgressDialog subclass that adds nothing to its parent's behavior.
 */
package brameza.commerce.component;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
