/*
 * Shows a cancellable hint dialog and, while the fragment is resumed, listens for fingerprint
 * scans through FingerprintManager. Each failed scan reports false to the host activity and keeps
 * listening. A match dismisses the dialog and then reports true. The listen started in onResume is
 * cancelled in onPause through the shared CancellationSignal, so the sensor is only held while the
 * dialog is in the foreground.
 */
package com.brameza.xuepay.ui.dialog;

import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import brameza.commerce.R;

/**
 * Asks for a fingerprint while shown and hands each scan's result to the host activity.
 */
public class FingerprintDialogFragment extends DialogFragment {

    /**
     * The host activity must implement this, because results are delivered by casting
     * getActivity().
     */
    public interface FingerprintCallback {
        void onFingerprintResult(boolean isSuccess);
    }

    private CancellationSignal cancellationSignal;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.fingerprint_hint)
                .setNegativeButton(R.string.app_cancel, null)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
        // With no fingerprint service, or none enrolled, no scan starts and the dialog stays up
        // until cancelled.
        if (manager == null || !manager.hasEnrolledFingerprints()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The host is captured before dismiss() so the callback still has it once the
                // dialog is gone.
                FingerprintCallback callback = (FingerprintCallback) getActivity();
                dismiss();
                callback.onFingerprintResult(true);
            }

            @Override
            public void onAuthenticationFailed() {
                ((FingerprintCallback) getActivity()).onFingerprintResult(false);
            }
        }, null);
    }

    @Override
    public void onPause() {
        // Null when onResume returned early without starting a scan.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onPause();
    }
}
