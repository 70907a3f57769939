/*
 * Lists several keys in a confirmation dialog and passes the user's answer to the hosting activity
 * through Listener. It imports nothing itself. newInstance sets the key list and account id as
 * plain fields with no arguments, so a recreated instance starts with an empty list and account id
 * 0. onCreateDialog injects the tracker, records the visit and fills a ListView through
 * PGPKeyInfosAdapter, which draws one compact KeyView per key.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.tracking.PgpTrackerSection;
import com.meltarix.android.pgp.utils.AttributeHelperKt;
import com.meltarix.android.pgp.view.KeyView;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Dialog to import public keys from a given list of keys.
 */
public class PublicKeysImportDialogFragment extends AbstractDialogFragment {

    public static final String TAG = "PublicKeysImportDialogFragment";
    /**
     * Starts as an empty list so the adapter still has something to count when newInstance was not
     * used. newInstance replaces it with the caller's list object.
     */
    private List<PGPKeyInfoWrapper> keys = new ArrayList<>();

    private long accountId;

    private Listener listener;

    @Inject
    Tracker trackerHelper;

    /**
     * Creates a new instance of this dialog.
     *
     * @return the dialog
     */
    public static PublicKeysImportDialogFragment newInstance(long accountId, List<PGPKeyInfoWrapper> keys) {
        PublicKeysImportDialogFragment frag = new PublicKeysImportDialogFragment();
        frag.keys = keys;
        frag.accountId = accountId;
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the single-key dialog, only the activity is accepted here; a parent fragment
        // implementing Listener is not looked up.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new IllegalArgumentException("Activity must implement Listener");
        }
    }

    /**
     * Notifies the {@link Listener} that the import was confirmed.
     */
    private void importKey() {
        listener.onImportKeyConfirm();
    }

    /**
     * Notifies the {@link Listener} that the import was cancelled.
     */
    private void cancelImport() {
        listener.onImportKeyCancel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        PgpModule.getPgpInjectionComponent().inject(this);
        // trackerHelper is only usable after the inject call on the previous line, so these two
        // steps must stay in this order.
        trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_KEY_MANAGEMENT_IMPORT_PUBLIC_KEY);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customTitle = inflater.inflate(R.layout.pgp_import_keys_dialog_title, null);
        View view = inflater.inflate(R.layout.pgp_import_keys_dialog, null);
        int padding = (int) getResources().getDimension(R.dimen.public_key_import_dialog_padding);
        // Top padding is 0 so the list starts directly under the custom title. The pixel size is
        // cut to an int, e.g. 16.7 becomes 16.
        view.setPadding(padding, 0, padding, padding);
        ListView keysList = view.findViewById(R.id.pgp_remove_keys_listView);
        // The adapter reads the same list object held in keys, so its count is keys.size().
        PGPKeyInfosAdapter adapter = new PGPKeyInfosAdapter(getActivity(), keys);
        keysList.setAdapter(adapter);

        // Add the buttons
        builder.setView(view);
        builder.setCustomTitle(customTitle);
        builder.setPositiveButton(R.string.pgp_import_key_confirm,
                (dialog, id) -> importKey());

        // Cancel tells the listener first and then dismisses. The positive button only notifies
        // and relies on the dialog's default dismissal after a button click.
        builder.setNegativeButton(android.R.string.no,
                (dialog, id) -> {
                    cancelImport();
                    dismissAllowingStateLoss();
                });

        AlertDialog dialog = builder.create();
        // Buttons exist only after the dialog is shown. isAdded keeps requireContext from throwing
        // if the fragment has already been detached.
        dialog.setOnShowListener(dialogInterface -> {
            if (isAdded()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_button_text_color));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_secondary_button_text_color));
            }
        });
        return dialog;
    }

    /**
     * Exactly one of these methods runs per button click: confirm for the positive button, cancel
     * for the negative one.
     */
    public interface Listener {
        void onImportKeyConfirm();

        void onImportKeyCancel();
    }

    /**
     * Exposes the key list to the ListView, with each row drawn as a compact KeyView.
     */
    private static class PGPKeyInfosAdapter extends BaseAdapter {

        private final Context context;
        private final List<PGPKeyInfoWrapper> keys;

        PGPKeyInfosAdapter(Context context, List<PGPKeyInfoWrapper> keys) {
            this.context = context;
            this.keys = keys;
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public PGPKeyInfoWrapper getItem(int i) {
            return keys.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so the third key has id 2.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new KeyView is built on every call and the recycled view argument is ignored, so
            // rows are never reused.
            KeyView keyView = new KeyView(context);
            keyView.updateKeyRingInfo(getItem(i), KeyView.MODE_COMPACT);
            return keyView;
        }
    }
}
