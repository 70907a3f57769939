package com.meltarix.portal.ui.pgp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Show the user a dialog to activate pgp.
 *  if clicked, it redirect to PGP onboarding
 */
public class ActivatePGPOnMobileDialogFragment extends GenericDialogFragment {

    /**
     * Fragment tag, and the argument keys under which the factory methods store the ids read back
     * in onCreate.
     */
    public static final String TAG = "ActivatePGPOnMobileDialogFragment";
    public static final String ACCOUNT_ID_ARG = "ACCOUNT_ID";
    public static final String MAIL_ID_ARG = "MAIL_ID";
    public static final String FOLDER_ID_ARG = "FOLDER_ID";

    @Inject
    Tracker trackerHelper;
    @Inject
    Context context;

    private long accountId;
    private long folderId;
    private long mailId;

    public ActivatePGPOnMobileDialogFragment() {
        // required public empty constructor.
    }

    /**
     * Creating a new instance (with arguments) of the dialog.
     * @param accountId the account id for which the fragment gets displayed for.
     * @param context the context used for resource loading
     * @return the fragment instance with all its arguments preset.
     */
    public static ActivatePGPOnMobileDialogFragment newInstance(long accountId, Context context) {
        // Arguments go through setArguments rather than a constructor, so that they survive the
        // fragment being recreated.
        ActivatePGPOnMobileDialogFragment dialog = new ActivatePGPOnMobileDialogFragment();

        Bundle args = getGenericArgsBundle(R.string.pgp_activate_dialog_title,
                R.string.pgp_activate_dialog_text,
                R.string.pgp_activate_dialog_enable,
                R.string.pgp_activate_dialog_no,
                true,
                context);

        args.putLong(ACCOUNT_ID_ARG, accountId);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Creating a new instance (with arguments) of the dialog.
     * @param accountId the account id for which the fragment gets displayed for.
     * @param mailId the mailID which the user wants to open
     * @param folderId the folder from which the emails gets opened
     * @param context the context used for resource loading
     * @return the fragment instance with all its arguments preset.
     */
    public static ActivatePGPOnMobileDialogFragment newInstance(long accountId, long mailId, long folderId, Context context) {
        ActivatePGPOnMobileDialogFragment dialog = new ActivatePGPOnMobileDialogFragment();

        // This overload adds a neutral button, which opens the mail given by mailId and folderId.
        Bundle args = getGenericArgsBundle(R.string.pgp_activate_dialog_title,
                R.string.pgp_activate_dialog_text,
                R.string.pgp_activate_dialog_enable,
                R.string.pgp_activate_dialog_no,
                R.string.pgp_activate_dialog_open_mail,
                true,
                context);

        args.putLong(ACCOUNT_ID_ARG, accountId);
        args.putLong(MAIL_ID_ARG, mailId);
        args.putLong(FOLDER_ID_ARG, folderId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Without an account id nothing can be tracked or saved, so the dialog closes itself
        // instead of showing.
        if (getArguments() != null) {
            if (getArguments().containsKey(ACCOUNT_ID_ARG)) {
                accountId = getArguments().getLong(ACCOUNT_ID_ARG);
                // Folder and mail ids are -1 when the dialog was built by the overload that takes
                // only an account id.
                folderId = getArguments().getLong(FOLDER_ID_ARG, -1);
                mailId = getArguments().getLong(MAIL_ID_ARG, -1);
            } else {
                Timber.w("No account id found -> dismissing dialog");
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Saves the account whether the user accepts or declines, so the prompt is not repeated; a
     * missing account is skipped silently.
     */
    private void saveAccountHasAskedForPGPActivation() {
        Account account = ComponentProvider.getApplicationComponent()
                .getPreferences()
                .getAccount(accountId);
        if (account != null) {
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    @Override
    protected void onNegativeButtonClicked() {
        saveAccountHasAskedForPGPActivation();
        trackerHelper.callTracker(accountId, MailTrackerSections.PGP_ACTIVATION_POPUP_CANCEL);
        dismissAllowingStateLoss();
    }

    @Override
    protected void onPositiveButtonClicked() {
        // Unlike the negative path, the dialog is not dismissed here before the setup screen
        // starts.
        saveAccountHasAskedForPGPActivation();
        trackerHelper.callTracker(accountId, MailTrackerSections.PGP_ACTIVATION_POPUP_OK);
        Intent pgpOnBoardingIntent = new Intent(getActivity(), PGPSetupActivity.class);
        // The setup screen reads the account id under this literal key, so it must match that
        // screen's key.
        pgpOnBoardingIntent.putExtra("accountIDKey", accountId);
        startActivity(pgpOnBoardingIntent);
    }

    @Override
    protected void onNeutralButtonClicked() {
        // Uses the ids stored by the four-argument factory; with the two-argument factory they are
        // -1.
        Interactions.startViewMessage(getActivity(), accountId, folderId, mailId, "", null, null, null);
    }
}
