// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.ui.dialog;

import android.support.v4.app.DialogFragment;

public class FingerprintDialogFragment extends DialogFragment {
    public interface FingerprintCallback { void onFingerprintResult(boolean isSuccess); }
}
