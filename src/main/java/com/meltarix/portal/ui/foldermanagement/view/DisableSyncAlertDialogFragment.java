/*
 * Confirmation dialog for switching off sync of one folder. newInstance puts the generic title,
 * text and button setup plus the account and folder ids into the fragment arguments, and onCreate
 * reads the ids back, so they survive fragment recreation. Confirming records a tracking event and
 * runs an update-sync-state command with false through an executor owned by this fragment;
 * cancelling only dismisses.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import android.content.Context;
import android.os.Bundle;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;

import de.web.mobile.android.mail.R;

/**
 * Shows a dialog to confirm the user's choice to disable folder synchronization.
 */
public class DisableSyncAlertDialogFragment extends GenericDialogFragment {

    public static final String TAG = "DisableSyncAlertDialogFragment";
    /**
     * Belongs to this fragment instance, so a recreated fragment gets a new executor.
     */
    private final RxCommandExecutor rxCommandExecutor = new RxCommandExecutor();
    private long accountId;
    private long folderId;

    /**
     * Creates a new instance of this dialog.
     *
     * @param accountId account id which the folder belongs to
     * @param folderId folder id which should be synced/not synced
     * @return A new instance of this dialog.
     */
    public static DisableSyncAlertDialogFragment newInstance(
        long accountId,
        long folderId,
        Context context
    ) {
        DisableSyncAlertDialogFragment df = new DisableSyncAlertDialogFragment();

        Bundle args = GenericDialogFragment.getGenericArgsBundle(
            R.string.folder_sync_dialog_title,
            R.string.folder_sync_dialog_text,
            android.R.string.ok,
            android.R.string.cancel,
            true,
            context
        );

        // These keys must match the ones read in onCreate; the ids share the bundle with the
        // generic dialog arguments.
        args.putLong("accountId", accountId);
        args.putLong("folderId", folderId);

        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLong returns 0 for a missing key, so a fragment not built through newInstance ends up
        // with ids of 0 instead of failing.
        accountId = getArguments().getLong("accountId");
        folderId = getArguments().getLong("folderId");
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        ComponentProvider.getApplicationComponent().getTracker().callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_DISABLE_PUSH_EVENT);
        // Passes the field, so the folder id comes from the arguments read in onCreate.
        disableSync(folderId);
    }

    @Override
    protected void onNegativeButtonClicked() {
        super.onNegativeButtonClicked();

        // Allowing state loss lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    void disableSync(long folderId) {
        final FolderProviderClient folderProviderClient =
                ComponentProvider.getApplicationComponent().getFolderProviderClient();
        // The final false is the requested sync state, turning sync off for this folder of this
        // account.
        CompletableCommand command = ComponentProvider
                .getApplicationComponent()
                .getCommandFactory()
                .getUpdateFolderSyncStateCommand(folderProviderClient, accountId, folderId, false);
        rxCommandExecutor.execute(command);
    }
}
