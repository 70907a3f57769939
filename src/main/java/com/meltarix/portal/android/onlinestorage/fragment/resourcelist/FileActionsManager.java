/*
 * Turns the file actions of a resource list into checks followed by RestFSClient requests or UI
 * calls. The actions are rename, delete, new folder, picking files to upload, copy, move and
 * download. Every action reads its folder from the top segment of the shared NavigationManager, so
 * navigation must already point at the folder the action applies to. Rename, create-folder, the
 * rename, delete, copy and move handlers and triggerOperation issue nothing when uiManager's
 * connection check returns false. Copy and move take two steps: onActionCopy or onActionMove opens
 * TargetOperationActivity, and triggerOperation later runs the chosen operation against the folder
 * current at that moment.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.CopyOperationPerformer;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.MoveOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.IntentResolver;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Manages all kind of file actions
 */
public class FileActionsManager {

    public static final int CODE_PICK_FILE = 101;
    static final int CODE_DOWNLOAD = 102;
    @Inject
    Context context;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    Tracker tracker;

    @Inject
    SystemPermission systemPermission;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    TransferHelper transferHelper;

    /**
     * Supplied by the caller and shared with it, so navigation and UI state changed elsewhere are
     * seen by the next action here.
     */
    private final UiManager uiManager;
    private final ContentManager contentManager;
    private final NavigationManager navigationManager;

    public FileActionsManager(final NavigationManager navigationManager
            , final UiManager uiManager, final ContentManager contentManager) {

        this.navigationManager = navigationManager;
        this.uiManager = uiManager;
        this.contentManager = contentManager;
        // Fills the @Inject fields; without it context, tracker, onlineStorageAccountManager and
        // the rest stay null and the action methods would throw NullPointerException.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Looks for another item named newName in the current folder, excluding resKey itself, so
     * keeping an item's own name is not flagged. On a conflict only a snackbar appears; otherwise,
     * if the connection check passes, a rename is requested with the current folder as parent.
     */
    void onRename(final String resKey, final String newName) {
        if (ResourceHelper.hasNameConflictsExcludingSelf(context.getContentResolver(),
                navigationManager.getCurrentBreadcrumbSegment().resourceId, resKey, newName, getAccountId())) {
            uiManager.displaySnackbar(context.getString(R.string.cloud_error_item_name));
        } else if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            getClient().requestRename(resKey,
                    navigationManager.getCurrentBreadcrumbSegment().resourceId, newName);

        }
    }

    /**
     * Outside the trash, all keys go out in one move-to-trash request after the list is put into
     * its LOADING_FROM_DB state. Inside the trash, a whole-folder selection opens the empty-trash
     * dialog instead of deleting items, and any other selection sends one delete-from-trash
     * request per resource, so an empty set sends nothing.
     */
    public void delete(final Set<Resource> data, final boolean isSelectionOfWholeFolder) {
        if (isInsideTrash()) {
            if (isSelectionOfWholeFolder) {
                uiManager.showEmptyTrashDialog();
            } else {
                for (final Resource resource : data) {
                    getClient().requestDeleteFromTrash(resource.getResourceId()
                            , navigationManager.getCurrentBreadcrumbSegment().resourceId);
                }
            }
        } else {
            final String resKeyParent = navigationManager.getCurrentBreadcrumbSegment().resourceId;
            contentManager.setContentState(ContentState.LOADING_FROM_DB);
            getClient().requestMoveToTrash(resKeyParent
                    , ResourceBasic.getArrayOfResKeys(data));
        }
    }

    /**
     * Compares the root segment, not the current one, so any folder below the trash root also
     * counts as inside the trash.
     */
    private boolean isInsideTrash() {
        return SmartDriveCommunicator.getAliases().getTrash()
                .equals(navigationManager.getRootBreadcrumbSegment().resourceId);
    }

    /**
     * The name check runs against the current folder while the request goes to resKeyParent, so
     * the two agree only when the caller passes the current folder id. Tracking happens only after
     * the request is issued, not on a conflict or a failed connection check.
     */
    void onCreateFolder(final String resKeyParent, final String name) {
        if (ResourceHelper.hasNameConflicts(context.getContentResolver(),
                navigationManager.getCurrentBreadcrumbSegment().resourceId, name, getAccountId())) {
            uiManager.displaySnackbar(context.getString(R.string.cloud_error_item_name));
        } else if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            getClient().requestCreateContainer(resKeyParent, name);
            tracker.callTracker(TrackerSection.CREATE_NEW_FOLDER);
        }
    }

    List<Uri> getUris(final Intent intent) {
        return IntentResolver.getUris(intent);
    }

    void onNameIsNull() {
        uiManager.displaySnackbar(context.getString(R.string.cloud_error_empty_name_not_allowed));
    }

    void onNameNotValid() {
        uiManager.displaySnackbar(context.getString(R.string.cloud_name_not_valid));
    }

    void onNameTooLong() {
        uiManager.displaySnackbar(context.getString(R.string.cloud_name_too_long));
    }

    /**
     * Resolved on every call from the currently selected account rather than cached, so after an
     * account switch later requests go to the new account's client.
     */
    public RestFSClient getClient() {
        return onlineStorageAccountManager.getSelectedAccount().getRestFsClient();
    }

    private AccountId getAccountId() {
        return onlineStorageAccountManager.getSelectedAccountId();
    }

    /**
     * A null intent is only logged. Otherwise READ_EXTERNAL_STORAGE is requested with code 3 when
     * the first URI is not readable and the general read permission is missing. At the root, the
     * data is handed to TargetOperationActivity as an "add" operation with the current folder id.
     * In any other folder, the URIs are uploaded straight into the current folder through
     * uploadOrShowConflicts.
     */
    void onFilePicked(final BaseResourceListFragment fragment, final Intent data) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("FileActionsManager: FilePicked", "action"));
        if (data != null) {
            if (!hasReadPermissionForUri(getUris(data)) && !systemPermission.isReadPermissionGranted()) {
                fragment.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 3);
            } else if (navigationManager.isRoot()) {

                final Intent target = new Intent(context, TargetOperationActivity.class);

                // The cache-data-type extra takes precedence; when it is present the URI list is
                // not copied into the target intent.
                if (data.hasExtra("INTENT_EXTRA_CACHE_DATA_TYPE")) {
                    target.putExtra("INTENT_EXTRA_CACHE_DATA_TYPE"
                            , data.getSerializableExtra("INTENT_EXTRA_CACHE_DATA_TYPE"));
                } else {
                    // The cast requires getUris to return an ArrayList; any other List type throws
                    // ClassCastException here.
                    target.putParcelableArrayListExtra(Intent.EXTRA_STREAM
                            , (ArrayList) getUris(data));
                }

                target.putExtra("operation", "add");
                target.putExtra("resource"
                        , navigationManager.getCurrentBreadcrumbSegment().resourceId);
                fragment.startActivity(target);
            } else {
                final String resKey = navigationManager.getCurrentBreadcrumbSegment().resourceId;
                final List<Uri> uris = getUris(data);
                uiManager.uploadOrShowConflicts(resKey, uris, false
                        , onlineStorageAccountManager.getSelectedAccountId(), false);
            }
        } else {
            Timber.e("data == null, aborting...");
        }
    }

    /**
     * Only the first URI is checked. A null or empty list, or a null first entry, counts as
     * readable, so no permission is asked for. For example, [null, uri2] returns true without
     * looking at uri2.
     */
    private boolean hasReadPermissionForUri(final List<Uri> uris) {
        if (uris == null || uris.isEmpty() || uris.get(0) == null) {
            return true;
        }
        return FileUtils.hasPermissionToReadUri(context, uris.get(0));
    }

    /**
     * Returns true when the rename dialog was shown and false when the connection check failed;
     * the rename itself is sent later through onRename.
     */
    boolean onActionRename(final Resource resource) {
        if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("FileActionsManager: Rename", "action"));
            tracker.callTracker(TrackerSection.ITEM_RENAME);
            uiManager.showRenameDialog(resource,
                    navigationManager.getCurrentBreadcrumbSegment().resourceId);
            return true;
        }
        return false;
    }

    /**
     * The selection counts as the whole folder when its size equals the number of resources loaded
     * from the database. For example, 5 selected of 5 loaded passes true, which inside the trash
     * opens the empty-trash dialog.
     */
    boolean onActionDelete(final Set<Resource> selectedItems, final int resourcesLoadedFromDbSize) {
        if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("FileActionsManager: Delete", "action"));
            tracker.callTracker(TrackerSection.ITEM_DELETE);
            delete(selectedItems, selectedItems.size() == resourcesLoadedFromDbSize);
            return true;
        }
        return false;
    }

    /**
     * Passes the current folder as the source; the destination is picked in
     * TargetOperationActivity and the copy is run later through triggerOperation.
     */
    boolean onActionCopy(final BaseResourceListFragment fragment, final Set<Resource> selectedItems) {
        if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("FileActionsManager: Copy", "action"));
            tracker.callTracker(TrackerSection.ITEM_COPY);
            TargetOperationActivity.startActivityForCopy(fragment, selectedItems,
                    navigationManager.getCurrentBreadcrumbSegment().resourceId, false);
            return true;
        }
        return false;
    }

    boolean onActionMove(final BaseResourceListFragment fragment, final Set<Resource> selectedItems) {
        if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("FileActionsManager: Move", "action"));
            tracker.callTracker(TrackerSection.ITEM_MOVE);
            TargetOperationActivity.startActivityForMove(fragment, selectedItems,
                    navigationManager.getCurrentBreadcrumbSegment().resourceId);
            return true;
        }
        return false;
    }

    /**
     * Has no connection check. Returns false when the fragment is detached or the write permission
     * is missing; in the latter case WRITE_EXTERNAL_STORAGE is requested with code 2, and the
     * download is not started by this call.
     */
    boolean onActionDownload(final BaseResourceListFragment fragment, final Set<Resource> selectedItems) {
        if (fragment.getActivity() != null) {
            if (systemPermission.isWritePermissionGranted()) {
                CrashInfo.addBreadcrumb(new GenericBreadcrumb("FileActionsManager: Download", "action"));
                tracker.callTracker(TrackerSection.ITEM_DOWNLOAD);
                transferHelper.startDownload(selectedItems);
                return true;
            } else {
                fragment.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
            }
        }
        return false;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    /**
     * Dispatches on the activity's operation string. "copy_auto_rename" is a copy that skips the
     * conflict count and uses RENAME resolution, and an unknown operation does nothing. The target
     * is always the folder current in navigation when this runs.
     */
    public void triggerOperation(final TargetOperationActivity targetOperationActivity) {
        if (uiManager.performConnectionStateCheckAndShowSnackbar()) {

            if ("copy".equals(targetOperationActivity.getOperation())) {
                triggerCopy(targetOperationActivity.getSourceContainer()
                        , targetOperationActivity.getIntentSources(), false);

            } else if ("copy_auto_rename".equals(targetOperationActivity.getOperation())) {
                triggerCopy(targetOperationActivity.getSourceContainer()
                        , targetOperationActivity.getIntentSources(), true);

            } else if ("move".equals(targetOperationActivity.getOperation())) {
                triggerMove(targetOperationActivity.getSourceContainer()
                        , targetOperationActivity.getIntentSources());

            } else if ("add".equals(targetOperationActivity.getOperation())) {
                triggerAdd(targetOperationActivity);
            }
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE with code 1 through Activity.requestPermissions, a call that
     * exists only from API 23; the annotation silences the lint warning about that.
     * selectedVariationFromOthers compares exact classes, so it is false for
     * TargetOperationActivity itself and true for any other class, including subclasses.
     */
    @SuppressLint("NewApi")
    private void triggerAdd(final Activity activity) {
        if (!hasReadPermissionForUri(getUris(activity.getIntent())) && !systemPermission.isReadPermissionGranted()) {
            uiManager.displaySnackbar(context.getString(R.string.cloud_upload_other_file_permission_rational));
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            boolean selectedVariationFromOthers = !activity.getClass().equals(TargetOperationActivity.class);
            uiManager.uploadOrShowConflicts(navigationManager.getCurrentBreadcrumbSegment().resourceId
                    , getUris(activity.getIntent()), true
                    , onlineStorageAccountManager.getSelectedAccountId(), selectedVariationFromOthers);

        }
    }

    /**
     * Copies into the current folder; autoRename is passed through to pick the conflict handling.
     */
    private void triggerCopy(final String sourceDir, final List<Resource> items, final boolean autoRename) {
        final String targetDir = navigationManager.getCurrentBreadcrumbSegment().resourceId;
        final GenericTargetOperationPerformer targetOperationPerformer = new CopyOperationPerformer(sourceDir, targetDir, items);
        performTargetOperationWithCheck(targetDir
                , sourceDir
                , items
                , context.getString(R.string.cloud_txt_please_wait)
                , context.getString(R.string.cloud_async_message_cp)
                , targetOperationPerformer
                , autoRename
        );
    }

    private void triggerMove(final String sourceDir, final List<Resource> items) {
        final String targetDir = navigationManager.getCurrentBreadcrumbSegment().resourceId;
        final GenericTargetOperationPerformer targetOperationPerformer = new MoveOperationPerformer(sourceDir, targetDir, items);
        performTargetOperationWithCheck(targetDir
                , sourceDir
                , items
                , context.getString(R.string.cloud_txt_please_wait)
                , context.getString(R.string.cloud_async_message_move)
                , targetOperationPerformer
                , false
        );
    }

    /**
     * When source and target are the same folder, only a snackbar is shown. Otherwise conflicts
     * are counted, or taken as 0 when autoRename is set. With any conflict the dialog receives the
     * performer and the count so the user can pick a resolution; with none the operation runs at
     * once with NONE, or RENAME for auto-rename. For example, copying 3 items where 2 names
     * already exist in the target opens the dialog with 2.
     */
    private void performTargetOperationWithCheck(final String targetDir, final String sourceDir
            , final List<Resource> items, final String progressDialogTitle, final String progressDialogMessage
            , final GenericTargetOperationPerformer targetOperationPerformer, boolean autoRename) {

        if (isSourceDirDifferentFromTarget(sourceDir, targetDir)) {
            final int numberOfConflictedItems = autoRename ? 0 : getNumberOfConflictingItems(targetDir, items);
            if (numberOfConflictedItems > 0) {
                uiManager.showTargetOperationConflictResolutionDialog(targetOperationPerformer
                        , numberOfConflictedItems
                        , progressDialogTitle
                        , progressDialogMessage
                );
            } else {
                targetOperationPerformer.performTargetOperation(getClient()
                        , getUiManager().getFragmentManager()
                        , progressDialogTitle
                        , progressDialogMessage
                        , autoRename ? TargetOperationConflictResolution.RENAME : TargetOperationConflictResolution.NONE);
            }
        } else {
            uiManager.displaySnackbar(context.getString(R.string.cloud_error_same_source_target_move));
        }
    }

    private boolean isSourceDirDifferentFromTarget(String sourceDir, String targetDir) {
        return !StringUtils.areEqual(sourceDir, targetDir);
    }

    /**
     * Conflicts are found by normalized name in the local content resolver for the selected
     * account. The raw Collection cast only adapts the name list to the helper's parameter type.
     */
    private int getNumberOfConflictingItems(String targetDir, List<Resource> items) {
        List<Resource> conflictedResources = ResourceHelper.getConflictedItems(context.getContentResolver()
                , targetDir, (Collection) getListOfNormalizedNames(items), getAccountId());
        return conflictedResources.size();
    }

    /**
     * Keeps the order and size of items, one normalized name per resource.
     */
    private List<String> getListOfNormalizedNames(List<Resource> items) {
        List<String> result = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            result.add(items.get(i).getNormalizedName());
        }
        return result;
    }

    /**
     * Opens the dialog for the current folder, whose id later returns as resKeyParent in
     * onCreateFolder.
     */
    void showNewFolderDialog() {
        uiManager.showNewFolderDialog(navigationManager.getCurrentBreadcrumbSegment().resourceId);
    }
}
