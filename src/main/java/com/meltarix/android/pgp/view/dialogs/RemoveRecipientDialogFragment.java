/*
 * Shows a list of recipient addresses with a yes/no question and passes the decision to the
 * hosting activity's Listener. Choosing yes hands back the same list that was shown. newInstance
 * stores the recipients in the arguments, and onCreate reads them back, so the list survives
 * recreation. onCreateDialog hides the keyboard, fills the list, picks a singular or plural
 * description from the count, and wires both buttons to the listener.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.utils.AttributeHelperKt;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Dialog asking whether invalid recipients should be removed.
 */
public class RemoveRecipientDialogFragment extends DialogFragment {
    public static final String TAG = "RemoveRecipientDialogFragment";

    private static final String ACCOUNTS_ARG = "ACCOUNTS";
    /**
     * Filled in onCreate from the arguments. It stays null when the arguments lack the recipients
     * key.
     */
    private List<String> accountList;

    private Listener mListener;
    /**
     * Creates a new instance of the dialog.
     *
     * @return the dialog
     */
    public static RemoveRecipientDialogFragment newInstance(final List<String> recipients) {
        final RemoveRecipientDialogFragment fragment = new RemoveRecipientDialogFragment();
        final Bundle arguments = new Bundle();
        // putStringArrayList needs an ArrayList, so the recipients are copied into one. Later
        // changes to the caller's list do not reach the arguments.
        arguments.putStringArrayList(ACCOUNTS_ARG, new ArrayList<>(recipients));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Without the recipients key there is nothing to list, so the dialog dismisses itself
        // instead of reading the list.
        if (getArguments() != null) {
            if (getArguments().containsKey(ACCOUNTS_ARG)) {
                accountList = getArguments().getStringArrayList(ACCOUNTS_ARG);
            } else {
                Timber.w("No accounts found -> dismissing dialog");
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        } else {
            throw new IllegalArgumentException("Activity must implement Listener");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());

        builder.setTitle(R.string.pgp_remove_recipient_title);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.pgp_remove_recipient_dialog, null);
        hideKeyboard(view);
        setUpListView(view);
        setUpDescription(view);

        builder.setView(view);

        // Add the buttons
        builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> mListener.onRemoveInvalidAddresses(accountList));
        builder.setNegativeButton(android.R.string.no, (dialogInterface, i) -> mListener.onRemoveInvalidAddressesCancel());

        final AlertDialog dialog = builder.create();
        // Touches outside the dialog do not cancel it, so the user has to answer through one of
        // the buttons.
        dialog.setCanceledOnTouchOutside(false);

        // Button colours can only be set once the dialog is shown and its buttons exist. isAdded
        // guards requireContext against a detached fragment.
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
     * Asks the input method manager to hide the soft keyboard for the window of contentView. It
     * does nothing when the fragment has no activity.
     */
    private void hideKeyboard(final View contentView) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // keep keyboard from popping up...
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setUpListView(final View contentView) {
        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        final ListView recipientListView = contentView.findViewById(R.id.pgp_remove_recipient_listView);

        // simple_list_item_1 shows each address as one plain text row, in the order given to
        // newInstance.
        final ArrayAdapter<String> accountListAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, accountList);
        recipientListView.setAdapter(accountListAdapter);
    }

    private void setUpDescription(final View contentView) {
        TextView textView = contentView.findViewById(R.id.pgp_remove_recipient_textView);
        // Exactly one recipient gets the singular text; any other count, including zero, gets the
        // plural text.
        if (accountList.size() == 1) {
            textView.setText(getResources().getText(R.string.pgp_remove_recipient_description_singular));
        } else {
            textView.setText(getResources().getText(R.string.pgp_remove_recipient_description_plural));
        }
    }

    /**
     * Implemented by the hosting activity, which onAttach checks. Each button click calls exactly
     * one of these methods.
     */
    public interface Listener {
        /**
         * Callback triggered when the user decide to remove invalid recipients
         *
         * @param invalidAccounts list of accounts that will be removed
         */
        void onRemoveInvalidAddresses(List<String> invalidAccounts);

        /**
         * Callback triggered when the user decide to not remove invalid recipients
         */
        void onRemoveInvalidAddressesCancel();
    }
}
