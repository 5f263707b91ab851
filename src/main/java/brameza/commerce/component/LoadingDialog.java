// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.component;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context c) { super(c); }
}
