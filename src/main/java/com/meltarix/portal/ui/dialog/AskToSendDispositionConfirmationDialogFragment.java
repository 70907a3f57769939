/*
 * Asks through a two-button dialog whether a requested read receipt is sent, and reports the
 * answer to whichever host implements ConfirmationCallback. Each button handler first lets the
 * base class do its own handling and then looks up the host. The parent fragment is tried before
 * the activity.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;

import de.web.mobile.android.mail.R;

/**
 * Asks whether the read receipt the sender of the shown mail requested shall be sent. The answer
 * goes to the parent fragment or the activity, whichever implements {@link ConfirmationCallback}.
 */
public class AskToSendDispositionConfirmationDialogFragment extends GenericDialogFragment {

    public static AskToSendDispositionConfirmationDialogFragment newInstance(Context context) {
        AskToSendDispositionConfirmationDialogFragment fragment = new AskToSendDispositionConfirmationDialogFragment();
        // This uses the overload that takes string resource ids plus the context. Send is the
        // positive button and deny the negative one.
        fragment.setArguments(getGenericArgsBundle(R.string.read_receipt_dialog_title, R.string.read_receipt_dialog_message,
                R.string.read_receipt_dialog_send, R.string.read_receipt_dialog_deny, false, context));
        return fragment;
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        ConfirmationCallback callback = getCallback();
        // If no host implements the callback, the click only does what the base class does and the
        // choice is dropped.
        if (callback != null) {
            callback.onSendDispositionNotification();
        }
    }

    @Override
    protected void onNegativeButtonClicked() {
        super.onNegativeButtonClicked();
        ConfirmationCallback callback = getCallback();
        if (callback != null) {
            callback.onDenyDispositionNotification();
        }
    }

    private ConfirmationCallback getCallback() {
        Fragment parent = getParentFragment();
        // A parent fragment that implements the callback wins even when the activity implements it
        // too, so a dialog shown from a child fragment manager answers that fragment.
        if (parent instanceof ConfirmationCallback) {
            return (ConfirmationCallback) parent;
        }
        return getActivity() instanceof ConfirmationCallback ? (ConfirmationCallback) getActivity() : null;
    }

    /**
     * Told whether the user sends or denies the read receipt.
     */
    public interface ConfirmationCallback {
        void onSendDispositionNotification();

        void onDenyDispositionNotification();
    }
}
