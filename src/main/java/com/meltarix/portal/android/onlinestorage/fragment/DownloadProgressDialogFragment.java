/*
 * Shows a horizontal progress dialog for one download and updates it from DownloadProgressEvent
 * messages that arrive on the main thread through EventBus. newInstance packs every input into the
 * arguments, onCreate reads them into fields, and onCreateDialog builds the dialog from those
 * fields, so the arguments must be set before the fragment is created. The bus subscription lasts
 * from onAttach to onDetach. A cancel, a matching error and a success each go through dismiss,
 * which also stops the download service. On success, a DownloadFinishedEvent carrying the stored
 * resource, component and file mode is posted.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DownloadProgressDialogFragment extends DialogFragment {
    public static final String TAG = "DownloadProgressDialogFragment";
    private static final String ARG_TITLE = "title";
    private static final String ARG_DETERMINANT = "determinate";
    private static final String ARG_FILENAME = "filename";
    private static final String ARG_RESOURCE_KEY = "resourcekey";
    private static final String ARG_FILE = "file";
    private static final String ARG_SELECTABLE_ITEM = "ARG_SELECTABLE_ITEM";
    private static final String ARG_COMPONENT_NAME = "ARG_COMPONENT_NAME";
    private static final String ARG_MODE = "mode";
    /**
     * Minimum gap between progress redraws: onDownloadProgress drops any event that arrives within
     * 40 ms of the last accepted one.
     */
    private static final int REFRESH_INTERVAL_MS = 40;
    private ProgressDialog progressDialog;
    private String title;
    private boolean determinant;
    private String openOnCompleteDownloadName;
    private File openOnCompleteDownload;
    private Context context;

    private Resource resource;
    private ComponentName componentName;
    private FileMode fileModeAfterDownload;

    /**
     * Time of the last accepted progress event in milliseconds; because it starts at 0, the first
     * progress event always passes the throttle.
     */
    private long lastRefresh;

    public DownloadProgressDialogFragment() {

    }

    /**
     * Puts every input into the arguments Bundle so it survives fragment recreation; the title is
     * fixed and determinate is always true here. fileModeAfterDownload must not be null because
     * its id is read, and onCreate turns it back into a FileMode with FileMode.valueOf.
     */
    public static DownloadProgressDialogFragment newInstance(String filename, File fileToOpen, String resourceKey,
                                                             Resource resource, ComponentName componentName,
                                                             FileMode fileModeAfterDownload) {
        DownloadProgressDialogFragment downloadProgressDialogFragment = new DownloadProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, "Download");
        args.putString(ARG_FILENAME, filename);
        args.putBoolean(ARG_DETERMINANT, true);
        args.putString(ARG_RESOURCE_KEY, resourceKey);
        args.putSerializable(ARG_FILE, fileToOpen);
        args.putParcelable(ARG_SELECTABLE_ITEM, resource);
        args.putParcelable(ARG_COMPONENT_NAME, componentName);
        args.putInt(ARG_MODE, fileModeAfterDownload.id);
        downloadProgressDialogFragment.setArguments(args);
        return downloadProgressDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The guard stops a repeated attach from registering this subscriber twice on the default
        // bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_TITLE);
        determinant = getArguments().getBoolean(ARG_DETERMINANT);
        openOnCompleteDownloadName = getArguments().getString(ARG_FILENAME);
        openOnCompleteDownload = ((File) getArguments().getSerializable(ARG_FILE));
        resource = getArguments().getParcelable(ARG_SELECTABLE_ITEM);
        // newInstance always writes this key, possibly with a null value; if the key is missing,
        // the field becomes null.
        componentName = getArguments().containsKey(ARG_COMPONENT_NAME)
                ? getArguments().getParcelable(ARG_COMPONENT_NAME) : null;
        fileModeAfterDownload = FileMode.valueOf(getArguments().getInt(ARG_MODE));
    }


    @Override
    public ProgressDialog onCreateDialog(Bundle savedInstanceState) {

        // Uses the context stored in onAttach, so this must run while the fragment is attached.
        // The dialog is shown here directly and is also returned to the DialogFragment.
        progressDialog = new ProgressDialog(context, R.style.Cloud_Theme_Android_Material_AlertDialog);
        progressDialog.setTitle(title);
        progressDialog.setMessage(openOnCompleteDownloadName);
        progressDialog.setIndeterminate(!determinant);

        if (determinant) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            setCancelable(true);
        }
        progressDialog.show();

        return progressDialog;
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering first means no more events reach this fragment, and clearing the context
        // drops the detached fragment's reference to it.
        context = null;
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
        // Deletes the partly written target file on cancel, then clears the field so a second
        // cancel does not try to delete it again.
        if (openOnCompleteDownload != null) {
            SmartDriveFileUtils.deleteIfExists(openOnCompleteDownload);
            openOnCompleteDownload = null;
        }
    }

    /**
     * Shared teardown: closes the progress dialog, stops the running async download, then
     * dismisses with state loss allowed so a call after onSaveInstanceState does not throw.
     */
    @Override
    public void dismiss() {
        progressDialog.dismiss();
        DownloadService.stopAsyncDownload();
        super.dismissAllowingStateLoss();
    }

    /**
     * Updates the dialog according to the state of the download.
     *
     * @param downloadProgressEvent DownloadProgressEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent downloadProgressEvent) {
        // Only events whose table id equals this fixed string are handled, and all others are
        // ignored. Codes 3 and 5 both lead to onDownloadSuccess, and unlisted codes fall into the
        // empty default.
        if ("2147483647".equals(downloadProgressEvent.getIdInTable())) {
            switch (downloadProgressEvent.getResultCode()) {
                case 1:
                    onDownloadStart(downloadProgressEvent);
                    break;
                case 2:
                    onDownloadProgress(downloadProgressEvent.getProgress(), downloadProgressEvent.getFileSize());
                    break;
                case 3:
                case 5:
                    onDownloadSuccess();
                    break;
                case 7:
                    onDownloadError(downloadProgressEvent.getFilename());
                    break;
                default:
            }
        }
    }

    private void onDownloadError(String erroneousDownloadName) {
        // Dismisses only when the failed filename matches the name this dialog was created with,
        // so an error from another download leaves the dialog open.
        if (StringUtils.areEqual(erroneousDownloadName, openOnCompleteDownloadName)) {
            dismiss();
        }
    }

    private void setMessage(String filename) {
        progressDialog.setMessage(filename);
    }

    private void onDownloadStart(DownloadProgressEvent progressEvent) {
        setMessage(progressEvent.getFilename());
        // With a known size, the bar's max is the size expressed in the unit chosen by
        // getSizeUnitOrdinal, and the number label shows that unit; with size 0 or less, the bar
        // becomes indeterminate and both labels are hidden.
        if (progressEvent.getFileSize() > 0) {
            int unit = FileUtils.getSizeUnitOrdinal(progressEvent.getFileSize(), 2);
            int max = FileUtils.normalizeForUnit(progressEvent.getFileSize(), unit);
            String unitStr = FileUtils.unitOrdinalToString(unit);
            progressDialog.setProgressNumberFormat("%1d/%2d " + unitStr);
            progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
            progressDialog.setMax(max);
        } else {
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
        }
    }

    private void onDownloadProgress(int progress, long fileSize) {
        long now = System.currentTimeMillis();
        // Throttle example: with lastRefresh at 1000, an event at 1030 is skipped and one at 1041
        // is drawn. lastRefresh also moves forward when the size or context check below stops the
        // bar from updating.
        if (now > lastRefresh + REFRESH_INTERVAL_MS) {
            if (fileSize > 0 && context != null) {
                int currentProgress = calculateProgress(progress, fileSize);
                progressDialog.setProgress(currentProgress);
            }
            lastRefresh = now;
        }
    }

    /**
     * Turns a percentage into the same unit as the max set in onDownloadStart, since both use
     * getSizeUnitOrdinal(fileSize, 2). Example: fileSize 2000 and progress 50 give 1000, which is
     * normalized with the unit chosen for 2000. The product is computed as a long because fileSize
     * is long, so large files do not overflow int before the division.
     */
    private int calculateProgress(int progress, long fileSize) {
        return FileUtils.normalizeForUnit((fileSize * progress) / 100,
                FileUtils.getSizeUnitOrdinal(fileSize, 2));
    }

    private void onDownloadSuccess() {

        // Without an activity nothing happens and the dialog stays open. The finished event is
        // posted only if isResumed() is still true after dismiss, so otherwise the dialog closes
        // and no event is posted.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                dismiss();

                if (isResumed()) {
                    EventBus.getDefault().post(new DownloadFinishedEvent(resource, componentName, fileModeAfterDownload));
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes only the wrapped ProgressDialog; unlike dismiss, it does not stop the download
        // service.
        progressDialog.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after the state is saved throws IllegalStateException; it is logged as a warning
        // and the dialog is not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ise) {
            Timber.w(ise, "trying to show downloaded file too late");
        }
    }

    /**
     * Event that is fired when download is finished
     */
    public static class DownloadFinishedEvent {

        /**
         * Unchanging payload copied from the fragment's arguments; onDownloadSuccess builds it and
         * posts it on the default EventBus for other subscribers.
         */
        private final Resource resource;
        private final ComponentName componentName;
        private final FileMode mode;

        DownloadFinishedEvent(Resource resource,
                              ComponentName componentName,
                              FileMode mode) {

            this.resource = resource;
            this.componentName = componentName;
            this.mode = mode;
        }

        public Resource getResource() {
            return resource;
        }

        public ComponentName getComponentName() {
            return componentName;
        }

        public FileMode getFileMode() {
            return mode;
        }
    }
}
