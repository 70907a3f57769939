/*
 * Shows dialogs and snackbars for a resource list screen. The context, network check, snackbar
 * helper and exception helper are injected in the constructor. The activity, the container view
 * that anchors snackbars, and a fragment manager are passed in. The rename, new-folder and
 * conflict dialogs are added to that fragment manager under the tag "dialog", and the progress
 * dialogs are found by their own tags to be dismissed. The empty-trash dialog reuses
 * TrashListFragment's confirmation tag, so confirming it reaches that fragment's event bus
 * subscription.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.NameDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Shows and manages user interface elements.
 */
public class UiManager {

    @Inject
    Context context;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    CloudSnackbar cloudSnackbar;

    @Inject
    ExceptionHelper exceptionHelper;

    /**
     * Starts the snackbar intents. Cast to FragmentActivity, it also supplies the fragment manager
     * for the empty-trash dialog.
     */
    private final Activity activity;
    /**
     * Anchor view for every snackbar shown here.
     */
    private final View containerView;
    private final FragmentManager fragmentManager;

    public UiManager(Activity activity, View containerView, FragmentManager fragmentManager) {
        // Injection runs before the constructor arguments are stored, so the injected fields are
        // ready for any later call.
        ComponentProvider.getApplicationComponent().inject(this);
        this.containerView = containerView;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    void hideProgressDialog() {
        // If no fragment with that tag is attached, nothing happens. The cast throws if a fragment
        // that is not a DialogFragment holds the tag.
        DialogFragment progressDialog = (DialogFragment) fragmentManager.findFragmentByTag("progressdialog");
        if (progressDialog != null) {
            // Allows dismissal after the state was saved, so a call during teardown does not
            // throw.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    void hideDownloadProgressDialog() {
        DialogFragment downloadProgressDialog =
                (DialogFragment) fragmentManager.findFragmentByTag("DownloadProgressDialogFragment");
        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns true when a network is active. Otherwise it shows the no-internet snackbar and
     * returns false, so callers can stop the operation.
     */
    public boolean performConnectionStateCheckAndShowSnackbar() {
        boolean connected = true;
        if (!networkUtils.hasActiveNetworkConnection()) {
            showNoInternetNotification();
            connected = false;
        }
        return connected;
    }

    private void showNoInternetNotification() {
        // The action opens the intent from NetworkUtils.getWifiSettingsIntent, labelled with the
        // settings title.
        cloudSnackbar.show(
                new SnackbarModel.Builder()
                        .view(containerView)
                        .text(R.string.alert_text_connection_unsuccessful)
                        .intent(NetworkUtils.getWifiSettingsIntent())
                        .actionLabel(R.string.cloud_settings_title)
                        .build()
        );
    }

    public void displaySnackbar(String message) {
        cloudSnackbar.show(
                new SnackbarModel.Builder()
                        .view(containerView)
                        .text(message)
                        .build()
        );
    }

    public void displaySnackbar(String message, boolean persistent, Intent intent, Integer messageResId) {
        // A click listener is built only when an intent is given, so a null intent gives the
        // snackbar no click action. A missing target activity is logged instead of crashing.
        View.OnClickListener clickListener = intent != null ? view -> {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.w(e, "Intent in notification not found");
            }
        } : null;

        // messageResId is used as the action label resource, not the message text, and may be
        // null.
        cloudSnackbar.show(
                new SnackbarModel.Builder()
                        .view(containerView)
                        .text(message)
                        .onClickListener(clickListener)
                        .actionLabel(messageResId)
                        .persistent(persistent)
                        .build()
        );
    }

    /**
     * Uses the activity's support fragment manager, not the stored one, so the activity must be a
     * FragmentActivity or the cast throws. The event tag matches TrashListFragment's subscription.
     */
    void showEmptyTrashDialog() {
        ConfirmationDialogFragment
                .newInstance(context.getResources().getString(R.string.cloud_confirm_trash_delete_title),
                             context.getResources().getString(R.string.cloud_confirm_trash_delete_message),
                             context.getResources().getString(R.string.cloud_alert_okay),
                             context.getResources().getString(R.string.cloud_alert_abort),
                             TrashListFragment.EMPTY_TRASH_CONFIRMATION_EVENT_TAG)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    void showRenameDialog(Resource resource, String containerId) {
        // The browsable flag comes from ContainerHelper, using the resource's type and id.
        NameDialogFragment.newRenameInstance(context, resource.getName(), resource.getResourceId(),
                containerId, ContainerHelper.isBrowsable(resource.getResourceType(), resource.getResourceId())
        ).show(fragmentManager, "dialog");
    }

    void uploadOrShowConflicts(String targetResourcePath, List<Uri> uris, boolean secondUri, AccountId accountId, boolean forceReplace) {
        // Delegates to PrepareFilesToUploadFragment.start with all the arguments passed through
        // unchanged.
        PrepareFilesToUploadFragment.start(fragmentManager, accountId, targetResourcePath, uris, secondUri, forceReplace);
    }

    void showNewFolderDialog(String sessionPath) {
        NameDialogFragment.newCreateFolderInstance(context, sessionPath).show(fragmentManager, "dialog");
    }

    void showTargetOperationConflictResolutionDialog(GenericTargetOperationPerformer targetOperationPerformer,
                                                     int numberOfResources, String targetResourceName, String sourceResourceName) {
        // The performer is passed into the dialog along with the count and the two names. The
        // dialog shares the "dialog" tag with the rename and new-folder dialogs.
        TargetOperationConflictResolutionDialogFragment.newInstance(targetOperationPerformer, numberOfResources,
                targetResourceName, sourceResourceName).show(fragmentManager, "dialog");
    }
}
