/*
 * Takes the URIs chosen for upload into a parent folder, checks them for name conflicts, prepares
 * their sources and hands them to TransferHelper.startManualUpload. start adds a retained fragment
 * with no view whose arguments carry the request. onResume reads those arguments once, clears them
 * and runs CheckFileNamesConflictsTask. That task either continues straight to
 * prepareSourcesAndStartUpload or shows a ConflictDialogFragment, which calls the same method back
 * through the FileUploader interface. PrepareSourcesTask then makes each shared source readable
 * later, by a persisted permission or a temporary copy, before startUpload passes the list on.
 * Dialogs requested while the fragment is not resumed wait in pendingDialogFragments until the
 * next onResume or onPrepareOptionsMenu.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.AsyncTaskResult;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fragment, which take care of preparation, creation and copying of local files to upload, before they are handed over to {@link
 * TransferHelper}
 */
public class PrepareFilesToUploadFragment extends Fragment implements ConflictDialogFragment.FileUploader {
    /**
     * Keys of the argument bundle. The presence of KEY_ACCOUNT_ID also marks a request that has
     * not been started yet, because the bundle is cleared once the upload process begins.
     */
    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_PARENT_KEY = "KEY_PARENT_KEY";
    private static final String KEY_URIS = "KEY_URIS";
    private static final String KEY_SHOULD_CLOSE_ACTIVITY = "KEY_SHOULD_CLOSE_ACTIVITY";
    private static final String KEY_SHARED_FROM_ANOTHER_APP = "KEY_SHARED_FROM_ANOTHER_APP";

    /**
     * Used both to find an earlier instance in start and as the tag of the add transaction, so at
     * most one instance is looked up per fragment manager.
     */
    public static final String TAG = "PrepareFilesToUploadFragment";

    /**
     * Set by ComponentProvider in onCreate, before onResume can start any task that reads these
     * fields.
     */
    @Inject
    TransferHelper transferHelper;
    @Inject
    FileImportHelper fileImportHelper;

    /**
     * Application context taken in onCreate. The tasks use it for strings, the content resolver
     * and toasts, so these calls do not depend on getActivity().
     */
    private Context appContext;
    /**
     * Dialogs with their fragment tags, waiting for the fragment to be resumed and attached. They
     * are shown in the order they were added.
     */
    private final List<Pair<DialogFragment, String>> pendingDialogFragments = new ArrayList<>();
    /**
     * Read from the arguments in onResume and then used by both tasks and by startUpload. It stays
     * null until the arguments have been processed.
     */
    private AccountId accountId;
    private boolean sharedFromAnotherApp;

    /**
     * An existing instance is removed first, so each call starts a fresh request with new
     * arguments. commitAllowingStateLoss lets this run even after the activity has saved its
     * state, at the cost that the transaction may be lost.
     */
    public static void start(FragmentManager fragmentManager, AccountId accountId, String parentKey, List<Uri> uriList,
            boolean shouldCloseActivity, boolean sharedFromAnotherApp) {
        PrepareFilesToUploadFragment prepareFilesToUploadFragment = (PrepareFilesToUploadFragment) fragmentManager
                .findFragmentByTag(PrepareFilesToUploadFragment.TAG);
        if (prepareFilesToUploadFragment != null) {
            //in case the app is killed the fragment will be reused
            fragmentManager.beginTransaction().remove(prepareFilesToUploadFragment).commitAllowingStateLoss();
            // Runs the removal synchronously so the old instance is gone before the new one is
            // added under the same tag.
            fragmentManager.executePendingTransactions();
        }
        prepareFilesToUploadFragment = PrepareFilesToUploadFragment
                .newInstance(accountId, parentKey, uriList, shouldCloseActivity, sharedFromAnotherApp);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(prepareFilesToUploadFragment, PrepareFilesToUploadFragment.TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * setRetainInstance keeps this fragment, its running tasks and its queued dialogs alive across
     * a configuration change of the host activity.
     */
    private static PrepareFilesToUploadFragment newInstance(AccountId accountId, String parentKey, List<Uri> uris,
            boolean shouldCloseActivity, boolean sharedFromAnotherApp) {
        PrepareFilesToUploadFragment fragment = new PrepareFilesToUploadFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ACCOUNT_ID, accountId);
        args.putString(KEY_PARENT_KEY, parentKey);
        // putParcelableArrayList needs an ArrayList, so the incoming list is copied into one.
        args.putParcelableArrayList(KEY_URIS, new ArrayList<>(uris));
        args.putBoolean(KEY_SHOULD_CLOSE_ACTIVITY, shouldCloseActivity);
        args.putBoolean(KEY_SHARED_FROM_ANOTHER_APP, sharedFromAnotherApp);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onResume, which may start tasks that use the injected helpers.
        ComponentProvider.getApplicationComponent().inject(this);
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued dialogs are shown before a new request is started, so dialogs from an earlier
        // request appear first.
        showPendingDialogs();
        startCopyingAndUploadProcessBasedOnFragmentArgumentsAndClearThem();
    }

    /**
     * Starts the conflict check at most once per request. Clearing the arguments means a later
     * onResume, for example after rotation with the retained instance, finds no KEY_ACCOUNT_ID and
     * does nothing.
     */
    private void startCopyingAndUploadProcessBasedOnFragmentArgumentsAndClearThem() {
        Bundle fragmentArguments = getArguments();
        // After clear(), containsKey returns false, which is what stops a second start.
        if (fragmentArguments != null && fragmentArguments.containsKey(KEY_ACCOUNT_ID)) {

            accountId = fragmentArguments.getParcelable(KEY_ACCOUNT_ID);
            String parentKey = fragmentArguments.getString(KEY_PARENT_KEY);

            ArrayList<Uri> uris = fragmentArguments.getParcelableArrayList(KEY_URIS);
            boolean shouldCloseActivity = fragmentArguments.getBoolean(KEY_SHOULD_CLOSE_ACTIVITY);
            sharedFromAnotherApp = fragmentArguments.getBoolean(KEY_SHARED_FROM_ANOTHER_APP);

            // execute runs onPreExecute on the calling thread, so the progress dialog is requested
            // before any conflict check happens.
            CheckFileNamesConflictsTask checkFileNamesConflictsTask = new CheckFileNamesConflictsTask(uris, shouldCloseActivity, parentKey);
            checkFileNamesConflictsTask.execute();

            fragmentArguments.clear();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        showPendingDialogs();
    }

    /**
     * Shows each queued dialog and removes it from the queue. The loop stops as soon as the
     * fragment is no longer resumed or becomes detached, and the remaining entries stay queued for
     * the next call.
     */
    private void showPendingDialogs() {
        Iterator<Pair<DialogFragment, String>> iterator = pendingDialogFragments.iterator();
        while (iterator.hasNext() && isResumed() && !isDetached()) {
            Pair<DialogFragment, String> pair = iterator.next();
            showDialogFragment(pair);
            iterator.remove();
        }
    }

    /**
     * Shows the dialog at once when the fragment is resumed and attached; otherwise it is queued
     * for showPendingDialogs.
     */
    private void showDialogWhenPossible(DialogFragment dialogFragment, String tag) {
        Pair<DialogFragment, String> pair = new Pair<>(dialogFragment, tag);
        if (isResumed() && !isDetached()) {
            showDialogFragment(pair);
        } else {
            pendingDialogFragments.add(pair);
        }
    }

    /**
     * The dialog goes into the host activity's fragment manager. hideProgressDialog therefore
     * finds it by tag there. An attached activity is required.
     */
    private void showDialogFragment(Pair<DialogFragment, String> pair) {
        DialogFragment dialogFragment = pair.first;
        String tag = pair.second;
        dialogFragment.show(getActivity().getSupportFragmentManager(), tag);
    }

    /**
     * Called by CheckFileNamesConflictsTask when there are no conflicts, and by
     * ConflictDialogFragment after the user decides. Hiding first means the progress dialog that
     * PrepareSourcesTask shows next does not stack on top of the one still open under the same
     * tag.
     */
    @Override
    public void prepareSourcesAndStartUpload(String parentKey, List<Source.Manual> sources, boolean shouldCloseActivity) {
        // the initial progress dialog is still displayed if the file names did not conflict
        hideProgressDialog();

        PrepareSourcesTask prepareSourcesTask = new PrepareSourcesTask(parentKey, shouldCloseActivity);
        // sources may hold any number of entries; an empty list yields an empty array and an empty
        // upload list.
        prepareSourcesTask.execute(sources.toArray(new Source.Manual[0]));
    }

    /**
     * basically just passes the arguments to the transfer helper.
     *
     * @param parentKey           key of the folder in which the upload is initiated
     * @param sources             sources of the files to upload.
     * @param shouldCloseActivity if set finishes fragment host activity.
     */
    private void startUpload(String parentKey, List<Source.Manual> sources, boolean shouldCloseActivity) {
        // Closes the progress dialog of PrepareSourcesTask before the upload is handed over.
        hideProgressDialog();
        // Uses the accountId read from the arguments, together with the possibly rewritten source
        // URIs.
        transferHelper.startManualUpload(sources, parentKey, accountId);

        // The task can finish after the fragment has been detached. isAdded keeps getActivity()
        // from being null here.
        if (shouldCloseActivity && isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * The dialog is cancelable only when a listener is given. CheckFileNamesConflictsTask passes
     * null, so its dialog cannot be cancelled, while PrepareSourcesTask passes a listener that
     * cancels the task.
     */
    private void showProgressDialog(String title, String message, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment
                .newInstance(title, message, false);
        progressDialogFragment.setCancelable(onCancelListener != null);
        progressDialogFragment.setCancelListener(onCancelListener);
        showDialogWhenPossible(progressDialogFragment, ProgressDialogFragment.TAG);
    }

    /**
     * Finds only a dialog that has actually been added to the activity's fragment manager; one
     * still waiting in pendingDialogFragments is not found, and the miss is only logged.
     * dismissAllowingStateLoss also works after the state has been saved.
     */
    private void hideProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogFragment dialog = (DialogFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            } else {
                Timber.e("dialog is null");
            }
        }
    }

    /**
     * Returns null when the host is another kind of activity; showErrorMessage then falls back to
     * a toast.
     */
    private BaseFileListActivity getBreadcrumbActivity() {
        return getActivity() instanceof BaseFileListActivity ? (BaseFileListActivity) getActivity() : null;
    }

    /**
     * Inner task that holds the fragment. Its result maps each conflicting URI to a string from
     * ResourceHelper, and an empty map means there is nothing to resolve.
     */
    private class CheckFileNamesConflictsTask extends AsyncTask<Void, Void, Map<Uri, String>> {
        private final List<Uri> uris;
        private final boolean dialogShouldCloseActivity;
        private final String parentKey;

        private CheckFileNamesConflictsTask(List<Uri> uriList, boolean shouldCloseActivity, String parentKey) {
            this.uris = uriList;
            dialogShouldCloseActivity = shouldCloseActivity;
            this.parentKey = parentKey;
        }

        @Override
        protected void onPreExecute() {
            // Passing a null listener makes this progress dialog non-cancelable.
            showProgressDialog(appContext.getString(R.string.cloud_async_title),
                    appContext.getString(R.string.cloud_txt_please_wait), null);
        }

        @Override
        protected Map<Uri, String> doInBackground(Void... voids) {
            // Runs on the background thread and uses the application context's content resolver to
            // compare the URIs with the contents of the parentKey folder for accountId.
            ContentResolver contentResolver = appContext.getContentResolver();
            return ResourceHelper.getConflictedItems(contentResolver, parentKey, uris, accountId);
        }

        @Override
        protected void onPostExecute(Map<Uri, String> conflictedResources) {
            // With no conflicts, every URI becomes a source. The progress dialog stays open until
            // prepareSourcesAndStartUpload hides it.
            if (conflictedResources.isEmpty()) {
                prepareSourcesAndStartUpload(parentKey, Source.fromUris(uris), dialogShouldCloseActivity);
            } else {
                // TODO check if we can dismiss in doInBackground().
                hideProgressDialog();
                // The dialog receives all URIs as well as the conflicts. setFileUploader routes
                // the user's choice back to prepareSourcesAndStartUpload on this fragment.
                ConflictDialogFragment conflictDialogFragment = ConflictDialogFragment
                        .newInstance(uris, conflictedResources, parentKey, dialogShouldCloseActivity);
                conflictDialogFragment.setFileUploader(PrepareFilesToUploadFragment.this);
                showDialogWhenPossible(conflictDialogFragment, "ConflictDialogFragment");
            }
        }

    }

    /**
     * Persists the read permission of the selected files or copies them to the temporary storage and creates sources out of them.
     */
    @SuppressLint("StaticFieldLeak")
    private class PrepareSourcesTask extends AsyncTask<Source.Manual, Void, AsyncTaskResult<List<Source.Manual>>> {
        private final String parentKey;
        private final boolean shouldCloseActivity;

        PrepareSourcesTask(String parentKey, boolean shouldCloseActivity) {
            this.parentKey = parentKey;
            this.shouldCloseActivity = shouldCloseActivity;
        }

        @Override
        protected void onPreExecute() {
            // Cancelling the dialog calls cancel(true), which interrupts the background work and
            // sends the result to onCancelled instead of onPostExecute.
            showProgressDialog(
                    appContext.getString(R.string.cloud_async_title),
                    appContext.getString(R.string.cloud_txt_please_wait),
                    dialogInterface -> cancel(true));
        }

        @Override
        protected AsyncTaskResult<List<Source.Manual>> doInBackground(Source.Manual... sources) {
            try {
                List<Source.Manual> newUriList = new ArrayList<>(sources.length);
                for (Source.Manual source : sources) {
                    Uri sourceUri = source.getUri();
                    if (sharedFromAnotherApp) {
                        sourceUri = tryToPersistUriOrCopyFileToTemporaryStorage(source, sourceUri);
                    }
                    newUriList.add(new Source.Manual(sourceUri, source
                            .getExistingResourceId()));
                }
                return new AsyncTaskResult<>(newUriList);
            } catch (Exception e) {
                Timber.w(e, "Copying failed");
                return new AsyncTaskResult<>(e);
            }
        }

        /**
         * First tries to keep read access to the URI after this task ends. If that is refused with
         * a SecurityException and the source is external, the file is copied and a file URI to the
         * copy is returned; otherwise the URI comes back unchanged. IOException from the copy is
         * passed up to doInBackground.
         */
        private Uri tryToPersistUriOrCopyFileToTemporaryStorage(Source source, Uri uri) throws IOException {
            try {
                ContentResolver contentResolver = appContext.getContentResolver();
                contentResolver.takePersistableUriPermission(source
                        .getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException securityException) {
                // A non-external source that refuses the permission keeps its original URI.
                boolean isExternalResource = FileImportHelper
                        .isResourceExternalSource(source);
                if (isExternalResource) {
                    File copiedFileFromUri = fileImportHelper
                            .copyToTemporaryFileFromUri(appContext, accountId, source
                                    .getUri());
                    uri = Uri.fromFile(copiedFileFromUri);
                }
            }
            return uri;
        }

        @Override
        protected void onCancelled(AsyncTaskResult<List<Source.Manual>> copyTaskResult) {
            hideProgressDialog();

            // The result may be null if the task was cancelled before it ran or failed before
            // being cancelled, so nothing is released then.
            if (copyTaskResult != null && copyTaskResult.getResult() != null) {
                for (Source.Manual source : copyTaskResult.getResult()) {
                    // only release files not from the file cache
                    if (!FileUtils.isTemporaryUpload(accountId, source.getUri())) {
                        // Permissions were taken only when sharedFromAnotherApp was set, so only
                        // then are they released.
                        if (sharedFromAnotherApp) {
                            try {
                                appContext.getContentResolver().releasePersistableUriPermission(source
                                        .getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (Exception e) {
                                Timber.w(e, "Failed to Release Persistable Uri Permission");
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<List<Source.Manual>> copyTaskResult) {
            hideProgressDialog();
            if (copyTaskResult.getResult() != null) {
                startUpload(parentKey, copyTaskResult.getResult(), shouldCloseActivity);
            } else {
                String errorMessage = mapExceptionToErrorMessage(copyTaskResult.getError());
                showErrorMessage(errorMessage);
            }
        }

        /**
         * Returns the generic load error unless the exception is an IOException whose message
         * contains "No space left" or "Quota exceeded". For example, an IOException with the
         * message "No space left on device" yields the disk-full string, and an IOException with a
         * null message yields the generic one.
         */
        private String mapExceptionToErrorMessage(Exception exception) {
            String errorMessage = appContext.getString(R.string.cloud_error_file_could_not_be_loaded);
            boolean ioExceptionOccured = exception instanceof IOException && exception.getMessage() != null;
            if (ioExceptionOccured && (exception.getMessage().contains("No space left") || exception.getMessage()
                    .contains("Quota exceeded"))) {
                errorMessage = appContext.getString(R.string.cloud_error_disk_full);
            }
            return errorMessage;
        }

        /**
         * Shows a snackbar through the container fragment when the host is a BaseFileListActivity
         * that has one; otherwise shows a long toast on the application context.
         */
        private void showErrorMessage(String errorMessage) {
            BaseFileListActivity baseFileListActivity = getBreadcrumbActivity();
            if (baseFileListActivity != null && baseFileListActivity
                    .getContainerFragment() != null) {
                baseFileListActivity.getContainerFragment().getFileActionsManager()
                        .getUiManager().displaySnackbar(errorMessage, true, null, null);
            } else {
                Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
            }
        }

    }
}
