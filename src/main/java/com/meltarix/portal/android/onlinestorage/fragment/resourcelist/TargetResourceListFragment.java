/*
 * Browses cloud folders inside TargetOperationActivity and closes that activity once a copy or
 * move it started has finished. onCreate sets up the navigation manager, and onCreateView reads
 * the operation string from the host activity. onViewCreated builds a ContentManager and a
 * FileActionsManager around that navigation manager and then loads with a spinner. goUp and goDown
 * also refresh the path label, and files can only be opened when the operation is "select_file".
 * When an OperationFinishedEvent for a copy or move arrives, the progress dialog is hidden and the
 * activity is either finished with RESULT_OK or left open with an error snackbar.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker;
import com.meltarix.portal.android.onlinestorage.adapter.selection.EmptySelectionTracker;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractChildrenOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CopyResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TargetResourceListFragment extends BaseResourceListFragment {

    /**
     * Intent extra key under which a successful move returns the target resource id to the caller.
     */
    public static final String EXTRA_MOVE_TARGET = "EXTRA_MOVE_TARGET";
    /**
     * Operation name read from the host activity in onCreateView. It stays null under any other
     * host, in which case the create-folder button is shown and openFile ignores every file.
     */
    private String operation;

    private ImageView btnCreateFolder;
    private TextView currentPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a client, no navigation manager is set here.
        if (getClient() != null) {
            final NavigationManagerFactory navManagerFactory = new NavigationManagerFactory();
            setNavigationManager(navManagerFactory.restoreOrCreateRoot(savedInstanceState));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_target_operation, container, false);

        bindView(view);

        // This screen adds no entries to the options menu.
        setHasOptionsMenu(false);

        if (getActivity() instanceof TargetOperationActivity) {
            operation = ((TargetOperationActivity) getActivity()).getOperation();
        } else {
            Timber.e("TargetResourceFragment is expected to be in TargetOperationActivity only");
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout while selecting a
        // file, where creating a folder is not offered.
        btnCreateFolder.setVisibility("select_file".equals(operation) ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    @Override
    public CloudSelectionTracker createSelectionTracker() {
        return new EmptySelectionTracker();
    }

    @Override
    public void onResume() {
        super.onResume();

        tracker.callTracker(TrackerSection.PI_TARGET_LIST);
    }

    private void bindView(View view) {
        btnCreateFolder = view.findViewById(R.id.btnCreateFolder);
        currentPath = view.findViewById(R.id.currentPathTextView);

        // This listener ignores goUp's return value; the override below already refreshes the path
        // label.
        view.findViewById(R.id.btnFolderUp).setOnClickListener(v -> goUp());
        view.findViewById(R.id.btnCreateFolder).setOnClickListener(v -> onCreateFolder());

    }

    private ViewHolderCreator<?> createHolderCreator() {
        return new ViewHolderCreator<AbstractResourceViewHolder>() {

            @Override
            protected AbstractResourceViewHolder createHolder(View view, ListGlideRequestBuilderProvider glideRequestProvider) {
                // Every holder receives the activity's source resources and its get-content flag;
                // the cast requires TargetOperationActivity as host.
                final List<Resource> intentSources = ((TargetOperationActivity) getActivity()).getIntentSources();

                return new TargetViewHolder(
                        view,
                        getBreadcrumbActivity().isGetContentMode(),
                        intentSources,
                        glideRequestProvider,
                        (position, resource, hasSelection) -> clickOnResource(getAdapter().getItem(position))
                );
            }

            @Override
            protected int getLayoutId() {
                return R.layout.cloud_row_base_file_list;
            }
        };
    }

    @Override
    protected ViewHolderCreator<?> getViewHolderCreator() {
        return createHolderCreator();
    }

    @Override
    public void openFile(Resource resource) {
        // Outside select_file mode, tapping a file does nothing.
        if ("select_file".equals(operation)) {
            openFile(resource, FileMode.MODE_TARGET_FILE);
        }
    }

    @Override
    public boolean isFileViewModeList() {
        // Fixed to list mode, so the grid layout is never used on this screen.
        return true;
    }

    private void updatePathInfo() {
        // The label shows the navigation manager's breadcrumb text for the current folder.
        currentPath.setText(getNavigationManager().getBreadcrumbInfo());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ContentManager is set first because FileActionsManager is built from
        // getContentManager(), and reloadWithSpinner runs only after both are set.
        setContentManager(new ContentManager(
                recyclerView,
                getNavigationManager(),
                getLoaderManager(),
                getUiManager(),
                new EmptyStateViewManager(getEmptyView()),
                getAdapter(),
                this,
                false
        ));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));

        reloadWithSpinner();
    }

    @Override
    public boolean goUp() {
        // Base navigation runs first, so updatePathInfo reads the new folder. The base result is
        // passed on unchanged.
        final boolean up = super.goUp();

        updatePathInfo();

        return up;
    }

    @Override
    public void goDown(String folderId, String folderTitle) {
        // As in goUp, the label is refreshed only after the base class has moved into the folder.
        super.goDown(folderId, folderTitle);

        updatePathInfo();
    }

    private void onCreateFolder() {
        // Folder creation goes through the FileActionsManager built in onViewCreated.
        getFileActionsManager().showNewFolderDialog();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationFinishedEvent event) {
        final AbstractRestFSOperation restOperation = event.getOperation();
        if (restOperation instanceof CopyResourcesOperation) {
            onCopyFinished((CopyResourcesOperation) restOperation);
        } else if (restOperation instanceof MoveResourcesOperation) {
            onMoveFinished((MoveResourcesOperation) restOperation);
        }
    }

    private void onCopyFinished(CopyResourcesOperation operation) {
        processResult(operation);
    }

    private void onMoveFinished(MoveResourcesOperation operation) {
        processResult(operation);
    }

    private void processResult(AbstractChildrenOperation<ResponsePartialInfoCompact> operation) {
        // The dialog is hidden before the isAdded check, so it closes even when the fragment is no
        // longer attached.
        getUiManager().hideProgressDialog();

        // Zero counts as success and a positive count as item-level failure. A negative value
        // falls through to the generic HTTP error message.
        final int countMultipartErrors = operation.countMultipartErrors(operation.getResult());

        if (isAdded()) {
            if (countMultipartErrors == 0) {
                if (operation instanceof MoveResourcesOperation) {
                    // A move returns the target folder id to the caller under EXTRA_MOVE_TARGET; a
                    // copy returns RESULT_OK with no data.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_MOVE_TARGET, ((MoveResourcesOperation) operation).getTargetResourceId()));
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
            } else if (countMultipartErrors > 0) {
                getUiManager().displaySnackbar(getResources().getString(R.string.cloud_error_item_name));
            } else {
                getUiManager().displaySnackbar(getResources().getString(R.string.cloud_error_http_generic));
            }
        }

    }

    @Override
    protected void updateTitle(String navTitle) {
    }

}
