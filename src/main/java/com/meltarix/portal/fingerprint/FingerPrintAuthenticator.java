/*
 * Wraps the platform FingerprintManager. startScanning checks hardware and enrollment, stores the
 * caller's callback and starts authentication with a fresh CancellationSignal, after which the
 * platform calls this object back. The callback and the signal are state shared between the scan
 * methods and those platform callbacks. stopScanning clears both, so events that arrive afterwards
 * are dropped. Only one scan is tracked at a time; starting another cancels the first.
 */
package com.meltarix.portal.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Authenticates the user with an enrolled fingerprint and reports the outcome to a
 * {@link FingerPrintAuthenticatorCallback}.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerPrintAuthenticator extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager fingerprintManager;

    private CancellationSignal cancellationSignal;

    private FingerPrintAuthenticatorCallback callback;

    public FingerPrintAuthenticator(Context context) {
        // getSystemService can return null on devices without the fingerprint service, which is
        // why fingerPrintAvailable checks for null first.
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * @return true when the device has a fingerprint sensor and at least one enrolled fingerprint
     */
    @SuppressWarnings("MissingPermission")
    public boolean fingerPrintAvailable() {
        return fingerprintManager != null
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Starts listening for a fingerprint; a scan already running is stopped first.
     */
    @SuppressWarnings("MissingPermission")
    public void startScanning(FingerPrintAuthenticatorCallback callback) {
        // When no sensor or no enrolled fingerprint is present, the callback is never stored and
        // never called.
        if (!fingerPrintAvailable()) {
            return;
        }
        // Cancelling first clears the previous scan's callback before the new one is stored.
        stopScanning();
        this.callback = callback;
        cancellationSignal = new CancellationSignal();
        // No crypto object, no flags and no handler are passed.
        fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);
    }

    public void stopScanning() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        callback = null;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // A cancel from stopScanning arrives here too; the callback is gone by then.
        if (callback != null) {
            callback.fingerPrintScanError(errorCode, String.valueOf(errString));
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        if (callback != null) {
            callback.fingerPrintScanHelp(helpCode, String.valueOf(helpString));
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The callback is copied and the fields are cleared before the call, so
        // fingerPrintAuthenticated may start a new scan without that new state being wiped
        // afterwards.
        FingerPrintAuthenticatorCallback current = callback;
        cancellationSignal = null;
        callback = null;
        if (current != null) {
            current.fingerPrintAuthenticated();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger leaves the scan running, so the callback and the signal are kept for
        // the next attempt.
        if (callback != null) {
            callback.fingerPrintScanFailed();
        }
    }

    /**
     * Outcome of a scan.
     */
    public interface FingerPrintAuthenticatorCallback {
        void fingerPrintAuthenticated();

        void fingerPrintScanError(int code, String message);

        void fingerPrintScanFailed();

        void fingerPrintScanHelp(int helpMsgId, String helpString);
    }
}
