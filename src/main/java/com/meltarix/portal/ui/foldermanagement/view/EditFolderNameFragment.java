/*
 * Dialog for entering a folder name, used both to create a folder and to rename one. newInstance
 * stores brand, title and ids in the arguments; onAttach requires the host context to implement
 * EditFolderNameCallback; onCreateDialog injects dependencies, prefills the text and wires the
 * buttons. A positive folder id means rename and prefills the current name from the provider, any
 * other id means create. Input is limited by brand-specific character and length rules, and the
 * typed text is saved across recreation.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

/**
 * A UI dialog which provides an editable text.
 */
public class EditFolderNameFragment extends DialogFragment {

    public static final String TAG = "EditFolderNameFragment";
    /**
     * Bundle key for the text typed so far, written in onSaveInstanceState and read back in
     * onCreateDialog.
     */
    private static final String EXTRA_ENTERED_NAME = "enteredName";
    private static final String EXTRA_FOLDER_ID = "folderId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PARENT_FOLDER_ID = "parentFolderId";
    private static final String EXTRA_BRAND = "brand";

    private long folderId;
    private EditText txtUserInput;
    private EditFolderNameCallback callback;

    @Inject
    FolderProviderClient folderProviderClient;

    /**
     * Creates a dialog fragment.
     *
     * @param brand      The brand / package name of app instance
     * @param title      the title of this dialog
     * @param folderId folder id for which this dialog was create for creating the dialogs initial value,
     *                 or a non-positive value for newly created folders
     * @return the created dialog fragment
     */
    public static EditFolderNameFragment newInstance(String brand, String title, long parentFolderId, long folderId) {
        final EditFolderNameFragment fragment = new EditFolderNameFragment();

        final Bundle args = new Bundle();
        args.putString(EXTRA_BRAND, brand);
        args.putString(EXTRA_TITLE, title);
        args.putLong(EXTRA_FOLDER_ID, folderId);
        args.putLong(EXTRA_PARENT_FOLDER_ID, parentFolderId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Callback interface to be implemented by fragment client.
     */
    public interface EditFolderNameCallback {

        /**
         * Called only for newly created folders, thus a non-positive folder id was given
         * during dialog creation.
         *
         * @param folderName the folder name
         */
        void createFolder(String folderName);

        /**
         * Called for an existing folder with the entered name.
         *
         * @param folderId the id of the folder to rename
         * @param newFolderName the new folder name
         */
        void renameFolder(long folderId, String newFolderName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditFolderNameCallback) {
            callback = (EditFolderNameCallback) context;
        } else {
            // Failing at attach time means the button handlers can use callback without null
            // checks.
            throw new IllegalArgumentException("Context must implement EditFolderNameCallback");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Injection has to run before folderProviderClient is used below for the prefill lookup.
        ComponentProvider.getApplicationComponent().inject(this);

        folderId = getArguments().getLong(EXTRA_FOLDER_ID);
        String title = getArguments().getString(EXTRA_TITLE);
        String brand = getArguments().getString(EXTRA_BRAND);

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireActivity());

        // The EditText is wrapped in a FrameLayout so its layout margins take effect inside the
        // dialog view.
        FrameLayout container = new FrameLayout(requireActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(
                (int) getResources().getDimension(R.dimen.edit_folder_margin_horizontal),
                (int) getResources().getDimension(R.dimen.edit_folder_margin_top),
                (int) getResources().getDimension(R.dimen.edit_folder_margin_horizontal),
                (int) getResources().getDimension(R.dimen.edit_folder_margin_bottom));

        // Set up the input
        txtUserInput = new EditText(getActivity());
        txtUserInput.setLayoutParams(params);
        txtUserInput.setFocusable(true);
        container.addView(txtUserInput);

        // Starts empty, so new folders, and folders the provider no longer returns, open with a
        // blank field.
        String inputText = "";
        // Held in a one-element array so the button lambda can read it, since lambdas only capture
        // effectively final locals.
        final String[] systemFolderPrefix = {""};
        if (savedInstanceState != null) {
            // On recreation the saved text takes priority over the stored name, so the user's
            // edits are not replaced by a fresh lookup.
            inputText = savedInstanceState.getString(EXTRA_ENTERED_NAME);
            txtUserInput.setText(inputText);
        } else {
            // Only positive ids are looked up; zero or negative ids mean a new folder.
            if (folderId > 0) {
                MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
                if (mailFolder != null) {
                    inputText = mailFolder.getName();
                }
            }
            txtUserInput.setText(inputText);
        }

        // Filters are set after setText, so the prefilled or restored text is not passed through
        // them; only later edits are checked.
        txtUserInput.setFilters(getInputFiltersForBrand(brand));
        // The visible-password variation with no suggestions keeps the keyboard from
        // autocorrecting or predicting words in the name.
        txtUserInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setView(container);

        // Set up the buttons
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {

            SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity(), txtUserInput);
            // Trimmed, so a name of only spaces reaches the callback as empty; there is no
            // emptiness check here.
            String folderName = txtUserInput.getText().toString().trim();

            // Uses the same positive-id test as the prefill: for example id 12 renames folder 12,
            // while id 0 or -1 calls createFolder.
            if (folderId > 0) {
                folderName = systemFolderPrefix[0] + txtUserInput.getText().toString().trim();
                callback.renameFolder(folderId, folderName);
            } else {
                callback.createFolder(folderName);
            }
        });

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity(), txtUserInput);
            dialog.cancel();
        });

        return alertDialogBuilder.create();
    }

    /**
     * Returns two filters: one built from a validator over the brand's valid characters, and one
     * capping length at the brand's maximum.
     */
    private InputFilter[] getInputFiltersForBrand(String brand) {
        FolderNamePolicy policy = FolderNamePolicy.ofBrand(brand);
        FolderNameValidator validator = new FolderNameValidator(policy.getValidChars());

        return new InputFilter[]{new ValidatorInputFilter(validator), new InputFilter.LengthFilter(policy.getMaxLength())};
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the raw untrimmed text so the restored field looks exactly as the user left it.
        outState.putString(EXTRA_ENTERED_NAME, txtUserInput.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the dialog toggles the keyboard again and gives
        // focus back to the input.
        SoftwareKeyboardManager.toggleSoftwareKeyboard(getActivity());
        txtUserInput.requestFocus();
    }
}
