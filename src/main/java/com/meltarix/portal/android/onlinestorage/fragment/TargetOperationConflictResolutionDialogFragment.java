package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;

import javax.inject.Inject;

/**
 * Displays a conflict about resource names.
 */
public class TargetOperationConflictResolutionDialogFragment extends DialogFragment {

    /**
     * Argument containing the operationPerformer.
     */
    private static final String OPERATION_PERFORMER = "operationPerformer";

    /**
     * Argument containing the title of the progress dialog.
     */
    private static final String PROGRESS_TITLE = "progressTitle";

    /**
     * Argument containing the message of the progress dialog.
     */
    private static final String PROGRESS_MESSAGE = "progressMessage";

    /**
     * Argument containing the number of conflicting items.
     */
    private static final String NUMBER_OF_CONFLICTING_ITEMS = "numberOfConflictingItems";

    /**
     * Fragment tag to show this fragment.
     */
    public static final String TAG = "FileNameConflictResolutionDialogFragment";

    /**
     * Parcelable, so the pending operation is restored with the arguments after the fragment is
     * recreated.
     */
    private GenericTargetOperationPerformer operationPerformer;

    private String progressTitle;

    private String progressMessage;

    /**
     * Selects the singular or plural wording of the title and message.
     */
    private int numberOfConflictingItems;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    /**
     * Creates a new instance with the given operation performer and progress texts.
     *
     * @param genericTargetOperationPerformer performs the operation once the conflict is resolved
     * @param numberOfConflictingItems        of the conflicting items.
     * @param progressTitle                   of the progress dialog
     * @param progressMessage                 of the progress dialog
     * @return fragment
     */
    public static TargetOperationConflictResolutionDialogFragment newInstance(
            GenericTargetOperationPerformer genericTargetOperationPerformer, int numberOfConflictingItems,
            String progressTitle, String progressMessage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(OPERATION_PERFORMER, genericTargetOperationPerformer);
        bundle.putString(PROGRESS_TITLE, progressTitle);
        bundle.putString(PROGRESS_MESSAGE, progressMessage);
        bundle.putInt(NUMBER_OF_CONFLICTING_ITEMS, numberOfConflictingItems);

        TargetOperationConflictResolutionDialogFragment dialogFragment = new TargetOperationConflictResolutionDialogFragment();
        dialogFragment.setArguments(bundle);
        // Injection is deferred to onCreate because the component is not used at creation time and
        // the arguments must survive recreation.
        return dialogFragment;
    }

    /**
     * Injects the dependencies and reads the arguments.
     *
     * @param savedInstanceState the saved state of the fragment
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before getClient can be reached from a button click.
        ComponentProvider.getApplicationComponent().inject(this);

        operationPerformer = getArguments().getParcelable(OPERATION_PERFORMER);
        progressTitle = getArguments().getString(PROGRESS_TITLE);
        progressMessage = getArguments().getString(PROGRESS_MESSAGE);
        numberOfConflictingItems = getArguments().getInt(NUMBER_OF_CONFLICTING_ITEMS);
    }

    /**
     * Performs the creation of a AlertDialog.
     *
     * @param savedInstanceState the saved state of the fragment
     * @return A newly created AlertDialog instance
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Cloud_Theme_Android_Material_AlertDialog);
        builder.setTitle(getResources().getQuantityString(R.plurals.cloud_conflict_file_name_dialog_title, numberOfConflictingItems))
                .setMessage(getResources().getQuantityString(R.plurals.cloud_conflict_file_name_dialog_message, numberOfConflictingItems))
                .setPositiveButton(R.string.cloud_conflict_file_name_dialog_overwrite, (dialog, which) -> {
                    dialog.dismiss();
                    // Dismisses first so the operation can show its own progress dialog with the
                    // stored title and message.
                    performTargetOperation(TargetOperationConflictResolution.OVERWRITE);
                })
                .setNeutralButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.cloud_conflict_file_name_dialog_keep_both, (dialog, which) -> {
                    dialog.dismiss();
                    // Keep both performs the operation with RENAME so existing and new resources
                    // coexist.
                    performTargetOperation(TargetOperationConflictResolution.RENAME);
                });

        return builder.create();
    }

    private void performTargetOperation(TargetOperationConflictResolution targetOperationConflictResolution) {
        // Uses the client of the account selected at click time, not the one active when the
        // dialog was created.
        operationPerformer.performTargetOperation(getClient(), getFragmentManager(), progressTitle, progressMessage, targetOperationConflictResolution);
    }

    private RestFSClient getClient() {
        return onlineStorageAccountManager.getSelectedAccount().getRestFsClient();
    }
}
