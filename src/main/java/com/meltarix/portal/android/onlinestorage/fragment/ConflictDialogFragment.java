/*
 * Shows a dialog when files picked for upload clash with existing names, and turns the user's
 * answer into an upload request. newInstance packs the item URIs, the parent key and the
 * duplicates map into the arguments bundle. onCreate rebuilds a set and a map from that bundle.
 * onCreateDialog chooses one of three layouts by comparing how many items are duplicates with how
 * many items there are. Accepting builds one Source.Manual per remaining item and passes the list
 * to the FileUploader set through setFileUploader. Cancelling writes the items back into
 * DataHelper's URI list instead.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.utils.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class ConflictDialogFragment extends DialogFragment {


    public static final String TAG = "ConflictDialogFragment";
    private static final String ARGUMENT_ITEMS = "items";
    private static final String ARGUMENT_PARENT_KEY = "parent";
    private static final String ARGUMENT_DUPES_KEYS = "dupesKeys";
    private static final String ARGUMENT_DUPES_VALUES = "dupesValues";

    /**
     * Kept as a set, so a URI listed twice is uploaded once. HashSet iteration order is
     * unspecified, so sources and restored lists do not keep the caller's order.
     */
    private Set<Uri> items;
    private String parentKey;
    /**
     * Maps a conflicting item to a string, which createSources passes as the second Source.Manual
     * argument. Items not in the map get null there.
     */
    private Map<Uri, String> duplicates;
    /**
     * The uploader and the finish flag are not stored in the bundle. They survive only because the
     * instance is retained. If the fragment is rebuilt from its arguments, the flag reads false
     * and the uploader is null until set again.
     */
    private FileUploader fileUploader;
    private boolean shouldFinishCurrentActivity;

    public static ConflictDialogFragment newInstance(final List<Uri> items, final Map<Uri, String> duplicates,
                                                     final String parentKey, final boolean shouldFinishCurrentActivity) {
        ConflictDialogFragment fragment = new ConflictDialogFragment();

        fragment.shouldFinishCurrentActivity = shouldFinishCurrentActivity;

        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList(ARGUMENT_ITEMS, new ArrayList<>(items));

        bundle.putString(ARGUMENT_PARENT_KEY, parentKey);

        // Store the duplicates map as two parallel lists
        ArrayList<Uri> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Both lists are filled in the same loop, so index i in keys pairs with index i in values.
        // For example, {a→"x", b→"y"} becomes keys [a, b] and values ["x", "y"].
        for (Map.Entry<Uri, String> entry : duplicates.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        bundle.putParcelableArrayList(ARGUMENT_DUPES_KEYS, keys);
        // The cast holds because values was created as an ArrayList a few lines above.
        bundle.putStringArrayList(ARGUMENT_DUPES_VALUES, (ArrayList<String>) values);

        fragment.setArguments(bundle);
        // Keeps this instance, and with it fileUploader and shouldFinishCurrentActivity, across
        // configuration changes, since neither is saved in the arguments.
        fragment.setRetainInstance(true);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // The fields are filled only when arguments exist, which newInstance ensures by always
        // setting them.
        if (arguments != null) {
            // Copy set
            items = new HashSet<>(arguments.<Uri>getParcelableArrayList(ARGUMENT_ITEMS));

            // reconstruct map from bundle
            duplicates = new HashMap<>();
            // The loop pairs the two lists by index, undoing the split made in newInstance. The
            // two lists have equal length because newInstance filled them together.
            List<Uri> keys = arguments.getParcelableArrayList(ARGUMENT_DUPES_KEYS);
            List<String> values = arguments.getStringArrayList(ARGUMENT_DUPES_VALUES);
            for (int i = 0; i < keys.size(); i++) {
                duplicates.put(keys.get(i), values.get(i));
            }

            parentKey = arguments.getString(ARGUMENT_PARENT_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Cloud_Theme_Android_Material_AlertDialog);
        builder.setTitle(R.string.cloud_dialog_conflict);
        // One item always takes this first branch, whatever the duplicate count. With 5 items and
        // 2 duplicates, the second branch runs. With 5 items and 5 duplicates, the third runs.
        if (items.size() == 1) {
            builder.setMessage(getString(R.string.cloud_dialog_conflict_one_file_text,
                    ResourceHelper.getDisplayNameByUri(getActivity().getContentResolver(), items.iterator().next())));

            builder.setPositiveButton(R.string.cloud_dialog_insert_conflict,
                    (dialog, id) -> uploadItems());

            builder.setNegativeButton(android.R.string.cancel, (dialog, id) -> restoreDataHelperUriList());

        } else if (duplicates.size() < items.size()) {

            builder.setMessage(getString(R.string.cloud_dialog_conflict_some_files_text,
                    duplicates.size(), items.size()));

            builder.setPositiveButton(R.string.cloud_dialog_insert_conflict, (dialog, id) -> uploadItems());

            builder.setNegativeButton(R.string.cloud_dialog_insert_only_not_conflicts,
                    (dialog, id) -> {
                        //Remove all duplicate entries from items
                        items.removeAll(duplicates.keySet());
                        // removeAll changes the items field for good. For example, items {a, b, c}
                        // with duplicates {a} uploads only b and c. Each of them gets a null
                        // second argument, because they are not keys in duplicates.
                        uploadItems();
                    });

        } else if (duplicates.size() == items.size()) {

            builder.setMessage(R.string.cloud_dialog_conflict_all_files_text);

            builder.setPositiveButton(R.string.cloud_dialog_insert_all_conflicts, (dialog, id) -> uploadItems());

            builder.setNegativeButton(android.R.string.cancel, (dialog, id) -> restoreDataHelperUriList());
        }
        return builder.create();
    }

    private void restoreDataHelperUriList() {
        // Puts the current items back into DataHelper as the URI list, as a fresh ArrayList in set
        // iteration order.
        DataHelper.putUriList(DataHelper.DataType.URI, new ArrayList<>(items));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager throws IllegalStateException when showing after the host's state has
        // been saved. Here that case is only logged as a warning, and no dialog appears.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Timber.w(e, "trying to show downloaded file too late");
        }
    }

    @Override
    public void onDestroyView() {
        // Keep the retained dialog from being dismissed when its view is destroyed
        if (getDialog() != null && getRetainInstance()) {
            // Only a retained fragment clears the listener. A non-retained one keeps the default
            // dismiss behaviour.
            getDialog().setOnDismissListener(null);
        }

        super.onDestroyView();
    }

    /**
     * Must be called before a button is pressed, and again after any recreation that drops the
     * instance. Otherwise uploadItems finds null.
     */
    void setFileUploader(final FileUploader fileUploader) {
        this.fileUploader = fileUploader;
    }

    private void uploadItems() {
        // With no uploader, nothing is uploaded and a handled crash is reported. The AlertDialog
        // still closes, because its buttons dismiss it by default.
        if (fileUploader != null) {
            fileUploader.prepareSourcesAndStartUpload(parentKey, createSources(), shouldFinishCurrentActivity);
        } else {
            CrashInfo.submitHandledCrash(new ClassCastException("Not instance of FileUploader"));
        }
    }

    private List<Source.Manual> createSources() {
        List<Source.Manual> sources = new ArrayList<>();

        for (Uri itemUri : items) {
            // One source per item. For example, a URI mapped to "x" in duplicates yields
            // Source.Manual(uri, "x"), and an unmapped one yields Source.Manual(uri, null).
            sources.add(new Source.Manual(itemUri, duplicates.get(itemUri)));
        }
        return sources;
    }

    public interface FileUploader {

        /**
         * Called with the parent key from the arguments, the built sources and the flag passed to
         * newInstance.
         */
        void prepareSourcesAndStartUpload(String parentKey, List<Source.Manual> sources, boolean shouldFinishCurrentActivity);

    }
}
