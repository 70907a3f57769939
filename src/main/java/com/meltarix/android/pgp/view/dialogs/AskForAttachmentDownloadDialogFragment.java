/*
 * Shows a yes/no question about downloading a mail's attachments and, on yes, hands the mail id to
 * the host through its Listener. The id travels through the fragment arguments: newInstance stores
 * it, onCreate reads it back and the positive button forwards it, so it is still known after the
 * fragment is recreated.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.meltarix.android.pgp.R;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;

public class AskForAttachmentDownloadDialogFragment extends GenericDialogFragment {

    public static final String TAG = "AskForAttachmentDownloadDialogFragment";

    public static final String ARG_MAIL_ID = "MAIL_ID";

    private AskForAttachmentDownloadDialogFragment.Listener listener;

    private long mailIdToLoad;

    /**
     * Builds the shared generic argument bundle from the title, message and yes/no button
     * resources, then adds the mail id under ARG_MAIL_ID.
     */
    public static AskForAttachmentDownloadDialogFragment newInstance(long mailId, Context context) {
        AskForAttachmentDownloadDialogFragment fragment = new AskForAttachmentDownloadDialogFragment();

        Bundle args = getGenericArgsBundle(
                R.string.message_compose_ask_for_attachment_download_dialog_title,
                R.string.message_compose_ask_for_attachment_download_dialog_message,
                android.R.string.yes,
                android.R.string.no,
                false,
                context);

        args.putLong(ARG_MAIL_ID, mailId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement Listener; attaching to any other context fails at once
        // instead of losing the answer later.
        if (context instanceof AskForAttachmentDownloadDialogFragment.Listener) {
            listener = (AskForAttachmentDownloadDialogFragment.Listener) context;
        } else {
            throw new IllegalArgumentException("Activity must implement " +
                    AskForAttachmentDownloadDialogFragment.Listener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read from the arguments rather than kept from newInstance, so a recreated
        // fragment still has it; if the key were absent, getLong would give 0.
        this.mailIdToLoad = getArguments().getLong(ARG_MAIL_ID);
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        if (listener != null) {
            // Runs after the base class handling and passes the id that onCreate read.
            listener.downloadMissingAttachments(mailIdToLoad);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Hides the software keyboard before the dialog is built so the keyboard does not remain
        // open over the question.
        SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity());
        return super.onCreateDialog(savedInstanceState);
    }

    public interface Listener {

        void downloadMissingAttachments(long mailId);
    }
}
