/*
 * Asks the user to confirm deleting a storage account, and on confirmation forwards the deletion
 * through the host API's module account events. newInstance stores the account id string and the
 * display name in the arguments. onCreate injects the account manager from the application
 * component and then reads both strings back. After a delete, if the account manager lists no
 * accounts, the fragment cancels all jobs this app scheduled through JobScheduler (Android N and
 * later) and stops the media backup service.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

public class DeleteAccountConfirmationFragment extends DialogFragment {
    public static final String TAG = "DeleteAccountConfirmationFragment";

    private static final String ACCOUNT_UUID_EXTRA = "account.accountId";
    private static final String ACCOUNT_NAME_EXTRA = "account.name";

    private String accountId;
    private String accountName;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    public static DeleteAccountConfirmationFragment newInstance(AccountId accountId, String accountName) {
        DeleteAccountConfirmationFragment fragment = new DeleteAccountConfirmationFragment();

        Bundle bundle = new Bundle();

        // Only the id's string value is stored. It stays a plain string here and is passed to
        // deleteAccount as such.
        bundle.putString(ACCOUNT_UUID_EXTRA, accountId.getValue());
        bundle.putString(ACCOUNT_NAME_EXTRA, accountName);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens before the dialog is built. The positive button relies on
        // onlineStorageAccountManager already being set.
        ComponentProvider.getApplicationComponent().inject(this);

        accountId = getArguments().getString(ACCOUNT_UUID_EXTRA);
        accountName = getArguments().getString(ACCOUNT_NAME_EXTRA);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Cloud_Theme_Android_Material_AlertDialog);

        builder.setTitle(R.string.cloud_preferences_confirm_delete_account_title)
                .setMessage(getString(R.string.cloud_preferences_confirm_delete_account_message, accountName))
                .setPositiveButton(R.string.cloud_preferences_confirm_delete_account, (dialog, which) -> {
                    // TextUtils.isEmpty covers both null and an empty string. In either case
                    // nothing is deleted, and the dialog is simply dismissed.
                    if (!TextUtils.isEmpty(accountId)) {
                        ComponentProvider.getApplicationComponent().getHostApi().getModuleAccountEvents().deleteAccount(accountId);
                        // The list is checked right after the delete call. Deleting one of two
                        // accounts therefore leaves scheduled jobs and media backup running, and
                        // only removing the last account stops them.
                        if (onlineStorageAccountManager.getListOfAccounts().isEmpty()) {
                            cancelScheduledServices();
                        }
                    }
                    // Runs whether or not a deletion happened, so the dialog always closes after
                    // the positive button.
                    dialog.dismiss();
                }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

        return builder.create();
    }

    private void cancelScheduledServices() {
        // On versions below N the JobScheduler step is skipped, but the media backup service is
        // still stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler systemService = getContext().getSystemService(JobScheduler.class);
            // JobScheduler.cancelAll cancels every job scheduled by this app, not only jobs tied
            // to the deleted account.
            systemService.cancelAll();
        }
        MediaBackupService.stopService(getContext());
    }
}
