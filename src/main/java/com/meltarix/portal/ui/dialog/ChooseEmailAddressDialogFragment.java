/*
 * Lets the user choose one of several email addresses and adds it as a recipient in the parent
 * compose fragment. newInstance copies the list and the recipient type into the arguments.
 * onCreateDialog preselects the first entry, and each tap on a row replaces selectedAddress. OK
 * passes that address and the recipient type to MailComposeFragment.addRecipient and then
 * dismisses.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseEmailAddressDialogFragment extends DialogFragment {

    public static final String TAG = "ChooseEmailAdressDialogFragment";
    public static final String EXTRA_EMAILS_KEY = "emails";
    public static final String EXTRA_RECIPIENT_TYPE_KEY = "recipientFieldType";
    private Address selectedAddress;
    private int recipientType;

    public static ChooseEmailAddressDialogFragment newInstance(List<String> emails, int recipientType) {
        ChooseEmailAddressDialogFragment chooseEmailAddressDialogFragment = new ChooseEmailAddressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ChooseEmailAddressDialogFragment.EXTRA_EMAILS_KEY, new ArrayList<>(emails));
        bundle.putInt(ChooseEmailAddressDialogFragment.EXTRA_RECIPIENT_TYPE_KEY, recipientType);
        chooseEmailAddressDialogFragment.setArguments(bundle);
        return chooseEmailAddressDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list must hold at least one address, because get(0) below throws on an empty list.
        final List<String> emails = getArguments().getStringArrayList(EXTRA_EMAILS_KEY);
        recipientType = getArguments().getInt(EXTRA_RECIPIENT_TYPE_KEY);
        // This matches the preselected index 0, so OK without a tap adds the first address. With
        // ["a@x", "b@x"], tapping row 1 sets selectedAddress to b@x.
        selectedAddress = new Address(emails.get(0));
        return new MaterialAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.contacts_choose_email_title))
                .setSingleChoiceItems(emails.toArray(new String[emails.size()]), 0,
                        (dialogInterface, i) -> selectedAddress = new Address(emails.get(i)))
                .setPositiveButton(getString(android.R.string.ok),
                        (dialogInterface, i) -> {
                            ((MailComposeFragment) getParentFragment()).addRecipient(selectedAddress, recipientType);
                            dismissAllowingStateLoss();
                        })
                .create();
    }
}
