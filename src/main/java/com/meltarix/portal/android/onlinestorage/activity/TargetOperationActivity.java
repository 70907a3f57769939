/*
 * Lets the user pick a destination for copying or moving resources, a destination for shared
 * content, or a file in get-content mode. startActivityForCopy and startActivityForMove park the
 * source resources in the static DataHelper cache and pass only its key, the operation string and
 * the source parent in the intent. Without an operation extra, buildTargetOperationView derives
 * one from the intent action, and updateTitle sets the title and insert button to match. The
 * insert button and a granted permission both hand this activity to the container fragment's file
 * actions manager. When the activity finishes, onPause clears the cached entry.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.utils.DataHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.LockTaskMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

/**
 * Activity to choose the destination of a copy/move operation.
 */
public class TargetOperationActivity extends BaseFileListActivity implements View.OnClickListener {

    /**
     * Operations are compared with equals, so any other string leaves the title unset and the
     * insert button as laid out.
     */
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_SOURCE_PARENT = "source_parent";

    public static final String OPERATION_SELECT_FILE = "select_file";
    public static final String OPERATION_ADD = "add";
    public static final String OPERATION_COPY = "copy";
    public static final String OPERATION_COPY_AUTO_RENAME = "copy_auto_rename";
    public static final String OPERATION_MOVE = "move";

    // Request code
    public static final int CODE_SELECT_COPY_TARGET = 103;
    /**
     * Request codes come back to the launching fragment's onActivityResult, letting it tell copy
     * (103) from move (104); REQUESTCODE_LOGIN is handled in this class's onActivityResult.
     */
    public static final int CODE_SELECT_MOVE_TARGET = 104;
    public static final int REQUESTCODE_LOGIN = 500;

    private Button btnInsert;
    /**
     * Null until buildTargetOperationView reads the extra or derives it from the action; it stays
     * null when the activity closes in lock task mode.
     */
    private String operation;
    /**
     * Parent container of the sources, read from EXTRA_SOURCE_PARENT; null when that extra is
     * absent.
     */
    private String sourceContainer;

    /**
     * isAutoRename changes only the operation string: true gives copy_auto_rename, false gives
     * copy; both use request code 103 and the copy title.
     */
    public static void startActivityForCopy(Fragment fragment, Collection<Resource> sources, String sourceContainer,
            boolean isAutoRename) {
        startActivity(fragment, sources, sourceContainer,
                isAutoRename ? TargetOperationActivity.OPERATION_COPY_AUTO_RENAME : OPERATION_COPY,
                CODE_SELECT_COPY_TARGET);
    }

    public static void startActivityForMove(Fragment fragment, Collection<Resource> sources, String sourceContainer) {
        startActivity(fragment, sources, sourceContainer, OPERATION_MOVE, CODE_SELECT_MOVE_TARGET);
    }

    private static void startActivity(Fragment fragment, Collection<Resource> sources, String sourceContainer,
            String operation, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TargetOperationActivity.class);

        // store the sources in cache
        List<Resource> sourceList = new ArrayList<>(sources);
        // The resources travel through the static cache, not the intent; only the enum key is put
        // in the extras, and getIntentSources reads and cleanDataHelper clears that same key. The
        // list was first copied into a new ArrayList.
        DataHelper.DataType type = DataHelper.DataType.SELECTABLE_ITEM;
        DataHelper.putResources(type, sourceList);
        intent.putExtra("INTENT_EXTRA_CACHE_DATA_TYPE", type);

        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_SOURCE_PARENT, sourceContainer);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cloud_activity_targetoperation_dialog);
        ComponentProvider.getApplicationComponent().inject(this);
        buildTargetOperationView();
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enabled) {
        // the drawer indicator is never shown here
    }

    private void buildTargetOperationView() {
        btnInsert = findViewById(R.id.insertButton);
        Button btnAbort = findViewById(R.id.abortButton);
        btnInsert.setOnClickListener(this);
        btnAbort.setOnClickListener(this);

        // The "list" tag finds a fragment restored after recreation or added by an earlier call,
        // so repeated calls keep a single list. Without a client no list is added; a later call
        // from onActivityResult after login can add it.
        Fragment fileListFragment = getSupportFragmentManager().findFragmentByTag("list");

        boolean isLoggedIn = getClient() != null;
        if (fileListFragment == null && isLoggedIn) {
            fileListFragment = new TargetResourceListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_activity_fragment_container, fileListFragment, "list");
            // Avoids the IllegalStateException that commit() throws once state has been saved, at
            // the cost that the add can be lost if the activity is then recreated.
            transaction.commitAllowingStateLoss();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            operation = extras.getString(EXTRA_OPERATION);
        }

        // External launches carry no operation extra. Example: ACTION_SEND with EXTRA_STREAM
        // becomes add, a get-content launch becomes select_file, and anything else is reported and
        // closes with a toast; in lock task mode the activity simply closes.
        if (operation == null) {
            if (LockTaskMode.isAppInLockTaskMode(this)) {
                // finish() does not return from this method, so updateTitle and the source-parent
                // read below still run with operation null.
                finish();
            } else {
                String action = getIntent().getAction();

                if ((Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action))
                        && hasUris()) {
                    operation = OPERATION_ADD;
                } else if (isGetContentMode()) {
                    operation = OPERATION_SELECT_FILE;
                } else {
                    CrashInfo.submitHandledCrash(new IllegalArgumentException(action),
                            "Opening TargetOperationActivity with unknown Action type. Intent: "
                                    + getIntent().toUri(0));
                    showToast(R.string.cloud_dialog_error_unsupported_file_type);
                    finish();
                }
            }
        }
        updateTitle();
        sourceContainer = getIntent().getStringExtra(EXTRA_SOURCE_PARENT);
    }

    /**
     * Copy and move leave the insert button untouched; select-file hides it and add shows it, so a
     * rebuild after login reapplies the right visibility.
     */
    private void updateTitle() {
        if (OPERATION_COPY.equals(operation) || OPERATION_COPY_AUTO_RENAME.equals(operation)) {
            setTitle(R.string.cloud_title_dialog_copy);
        } else if (OPERATION_MOVE.equals(operation)) {
            setTitle(R.string.cloud_title_dialog_move);
        } else if (OPERATION_SELECT_FILE.equals(operation)) {
            setTitle(R.string.cloud_select_file);
            btnInsert.setVisibility(View.GONE);
        } else if (OPERATION_ADD.equals(operation)) {
            setTitle(R.string.cloud_select_destination);
            btnInsert.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cache key counts as content as well as Intent.EXTRA_STREAM, so a send intent carrying
     * only that key also becomes an add.
     */
    private boolean hasUris() {
        Bundle extras = getIntent().getExtras();
        return extras != null && (extras.containsKey(Intent.EXTRA_STREAM)
                || extras.containsKey("INTENT_EXTRA_CACHE_DATA_TYPE"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login result is handled: cancelling closes the picker, and any other result
        // rebuilds the view, which can now see a client and add the list. Super runs for every
        // request code so fragments still get their results.
        if (requestCode == REQUESTCODE_LOGIN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else {
                buildTargetOperationView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.insertButton) {
            // The file actions manager receives this activity, whose public getters expose the
            // operation, the cached sources and the source parent.
            getContainerFragment().getFileActionsManager().triggerOperation(this);
        } else if (id == R.id.abortButton) {
            finish();
        } else {
            Timber.e("unknown element clicked");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing only when finishing keeps the cached sources across a plain pause or a
        // configuration change, which recreates the activity rather than finishing it.
        if (isFinishing()) {
            cleanDataHelper();
        }
    }

    private void cleanDataHelper() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both the resource list and the URI list stored under this key are removed, whichever
            // one was used.
            DataHelper.DataType type = (DataHelper.DataType) extras.getSerializable("INTENT_EXTRA_CACHE_DATA_TYPE");
            if (type != null) {
                DataHelper.removeResources(type);
                DataHelper.removeUriList(type);
            }
        }

    }

    /**
     * Returns a new list on every call and never null: a missing key or empty cache entry yields
     * an empty list after a warning. Example: a share launch without the cache key gives [].
     */
    public List<Resource> getIntentSources() {
        List<Resource> sources = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            DataHelper.DataType type
                    = (DataHelper.DataType) extras.getSerializable("INTENT_EXTRA_CACHE_DATA_TYPE");
            if (type != null) {
                List<Resource> movingResources = (List<Resource>) DataHelper.getResources(type);

                if (movingResources != null) {
                    sources = new ArrayList<>(movingResources);
                }
            } else {
                Timber.w("TargetOperationActivity was started with intent without INTENT_EXTRA_CACHE_DATA_TYPE extras");
            }
        }
        if (sources == null) {
            Timber.w("sources from DataHelper is null. Will use empty list instead to avoid NPE");
            sources = new ArrayList<>();
        }

        return sources;
    }

    public String getOperation() {
        return operation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // An empty grantResults, as Android delivers for an interrupted request, takes the else
        // branch and retries the operation; only a first result of PERMISSION_DENIED shows the
        // settings toast. requestCode is not checked, so every permission result is treated alike.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showToast(R.string.cloud_upload_other_file_permission_snackbar_goto_settings);
        } else {
            if (getContainerFragment() != null) {
                getContainerFragment().getFileActionsManager().triggerOperation(this);
            }
        }
    }

    public String getSourceContainer() {
        return sourceContainer;
    }

    private void showToast(@StringRes int titleId) {
        Toast.makeText(this, titleId, Toast.LENGTH_SHORT).show();
    }
}
