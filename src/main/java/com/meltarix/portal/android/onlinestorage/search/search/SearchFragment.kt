/*
 * Runs a search screen on top of a view model. onCreate injects the fields, picks the folder to
 * search and builds the adapter; onViewCreated binds the list, the selection tracker and the
 * action mode, then subscribes to the view model's LiveData. Typing and submitting in the action
 * bar search view go into viewModel.search, and results and loading state come back as LiveData.
 * One-shot LiveData events from the view model start activities, dialogs and snackbars. Action
 * mode menu items read the current selection, send a tracking event and forward the selection to
 * the view model.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemKeyProvider
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.search.ActionbarSearchViewSetup
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import timber.log.Timber
import javax.inject.Inject

/**
 * Searches the files and folders below one folder of the cloud as the user types (in the action
 * bar) and lists what was found; a tap opens a folder or views a file. Results are selected and acted
 * on as in the file list: a long press or a tap on the icon starts the action mode.
 */
class SearchFragment : Fragment(), FilesActionMode.Callback, FilesActionMode.Action {

    @Inject
    lateinit var fileHandler: FileHandler
    @Inject
    lateinit var cloudSnackbar: CloudSnackbar
    @Inject
    lateinit var exceptionHelper: ExceptionHelper
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var onlineStorageAccountManager: OnlineStorageAccountManager
    @Inject
    lateinit var searchViewModelFactory: SearchViewModelFactory
    @Inject
    lateinit var systemPermission: SystemPermission
    @Inject
    lateinit var hostApi: HostApi
    @Inject
    lateinit var devicePerformanceIndicator: DevicePerformanceIndicator

    /**
     * The view model, adapter and folder id are set in onCreate, but the views, selection tracker
     * and action mode only in onViewCreated, so the latter are unset until the view exists.
     */
    private lateinit var viewModel: SearchViewModel
    private lateinit var adapter: ResourceAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView
    private lateinit var folderResourceId: String
    private lateinit var selectionTracker: CloudSelectionTracker<Resource>
    private lateinit var filesActionMode: FilesActionMode<Resource>

    /**
     * Every row holder shares this listener. A long press, or any tap while the action mode is
     * active, toggles the row's selection. A plain tap opens the resource only when nothing is
     * selected, so a plain tap with a selection outside the action mode does nothing.
     */
    private val onItemClickListener = AbstractResourceViewHolder.OnItemClickListener { _, resource, longClicked ->
        if (longClicked || filesActionMode.isInActionMode) {
            selectionTracker.toggleSelection(resource)
        } else if (!selectionTracker.hasSelection()) {
            viewModel.open(resource)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because searchViewModelFactory and the other injected
        // fields are used right below.
        ComponentProvider.getApplicationComponent().inject(this)
        // A fragment built without newInstance, or with a null id, searches from the cloud's root
        // alias.
        folderResourceId = arguments?.getString(ARG_RESOURCE_ID) ?: SmartDriveCommunicator.getAliases().root
        // Scoped to this fragment through the injected factory, so a recreated fragment gets the
        // same instance back, and subscribeToSearch is then called on it again.
        viewModel = ViewModelProvider(this, searchViewModelFactory).get(SearchViewModel::class.java)
        viewModel.subscribeToSearch()
        // The checker asks selectionTracker, which is assigned only in onViewCreated, so it must
        // not run before the view is built.
        adapter = ResourceAdapter(requireActivity(), object : SelectionChecker<Resource> {
            override fun isSelected(item: Resource) = selectionTracker.isSelected(item)
        })
        // Row thumbnails get the gray placeholder, the thumb size and the corner radius, and the
        // device's performance class is passed on to the provider.
        adapter.setThumbnailRequestBuilderProvider(
            ListGlideRequestBuilderProvider(this, R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_thumb_size, R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice())
        )
        // Every row is a ResourceViewHolder on the plain file-list row layout, wired to
        // onItemClickListener.
        adapter.setViewHolderCreator(object : ViewHolderCreator<AbstractResourceViewHolder>() {
            override fun createHolder(view: View, provider: ListGlideRequestBuilderProvider): AbstractResourceViewHolder =
                ResourceViewHolder(view, provider, onItemClickListener)

            override fun getLayoutId() = R.layout.cloud_row_base_file_list
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cloud_fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.search_results)
        progress = view.findViewById(R.id.search_progress)
        emptyView = view.findViewById(R.id.search_empty)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Rebuilt with each view because it is bound to this RecyclerView. Keys come from the
        // adapter's key provider and are stored as strings, so the selection can be kept in saved
        // instance state under TAG.
        selectionTracker = ExplorerSelectionTracker(SelectionTracker.Builder(TAG, recyclerView,
            ExplorerItemKeyProvider(adapter), SelectionItemDetailsLookup(recyclerView),
            StorageStrategy.createStringStorage()).build(), adapter, recyclerView)
        // This fragment is passed twice, once as FilesActionMode.Callback and once as
        // FilesActionMode.Action; the null argument is passed as is.
        filesActionMode = FilesActionMode(requireActivity(), selectionTracker, tracker, null, this, this)
        filesActionMode.initializeActionModeListener()
        observeViewModel()
        // Asks the view model for the folder's name; the answer arrives through queryHint and sets
        // up the search view.
        viewModel.setQueryHint(folderResourceId)
    }

    private fun observeViewModel() {
        // Every hint value sets up the action bar search view again. An empty or null folder name
        // gives the plain hint, and any other name gives the in-folder hint with the name filled
        // in.
        viewModel.queryHint.observe(viewLifecycleOwner, Observer { folderName ->
            val hint = if (folderName.isNullOrEmpty()) getString(R.string.cloud_search_hint)
            else getString(R.string.cloud_search_hint_in_folder, folderName)
            ActionbarSearchViewSetup.setupSearchView(requireActivity(), object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // A submit searches the trimmed text, while typing searches the raw text on
                    // every change. Both search within folderResourceId, and returning true marks
                    // the event as handled.
                    viewModel.search(query.trim(), folderResourceId)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.search(newText, folderResourceId)
                    return true
                }
            }, hint)
        })
        // The adapter receives the view model's list as it is, on every emission.
        viewModel.resources.observe(viewLifecycleOwner, Observer { adapter.setList(it) })
        // Progress shows only for LOADING and the empty text only for EMPTY; any other state,
        // including null, hides both.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { state ->
            progress.visibility = if (state == LoadingState.LOADING) View.VISIBLE else View.GONE
            emptyView.visibility = if (state == LoadingState.EMPTY) View.VISIBLE else View.GONE
        })
        // Errors go to the shared exception helper together with this activity and the fragment's
        // view.
        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            exceptionHelper.handleException(requireActivity(), requireView(), error)
        })
        viewModel.resourceBrowserActivity.observe(viewLifecycleOwner, Observer { folder ->
            ResourceBrowserActivity.startActivity(requireActivity(), folder.resourceId, folder.name)
        })
        // Opens the resource's parent folder rather than the resource itself, with an empty title
        // and the resource id passed last.
        viewModel.resourceBrowserWithScrollingActivity.observe(viewLifecycleOwner, Observer { resource ->
            ResourceBrowserActivity.startActivity(requireActivity(), resource.parentResourceId, "", resource.resourceId)
        })
        // The event destructures into the resource to view and the list passed along with it.
        viewModel.viewFile.observe(viewLifecycleOwner, Observer { (resource, all) ->
            fileHandler.viewFile(requireActivity(), resource, all, 0, MediaBrowserActivity.MediaLaunchSource.RESOURCES)
        })
        // Started for a result under REQUEST_CODE_SHARE_DIALOG, which onActivityResult checks.
        viewModel.startShareDialog.observe(viewLifecycleOwner, Observer { resource ->
            SharingPickerActivity.start(this, resource, REQUEST_CODE_SHARE_DIALOG)
        })
        viewModel.startShareDetailsActivity.observe(viewLifecycleOwner, Observer { resource ->
            ShareDetailActivity.startShareDetailActivity(requireContext(), resource)
        })
        viewModel.copyActivity.observe(viewLifecycleOwner, Observer {
            TargetOperationActivity.startActivityForCopy(this, it, null, false)
        })
        viewModel.moveActivity.observe(viewLifecycleOwner, Observer {
            TargetOperationActivity.startActivityForMove(this, it, null)
        })
        // Shown in the child fragment manager, so the dialog belongs to this fragment, and tagged
        // with SearchViewModel's event bus tag.
        viewModel.renameDialog.observe(viewLifecycleOwner, Observer { resource ->
            ResourceNameDialogFragment.newRenameInstance(requireContext(), resource,
                SearchViewModel.RENAME_DIALOG_EVENT_BUS_TAG).show(childFragmentManager, ResourceNameDialogFragment.TAG)
        })
        // Each known name error gets its own snackbar; any other value, null included, is only
        // logged.
        viewModel.renameError.observe(viewLifecycleOwner, Observer { error ->
            when (error) {
                ResourceNameError.NAME_IS_EMPTY -> cloudSnackbar.show(requireView(), R.string.cloud_error_empty_name_not_allowed)
                ResourceNameError.NAME_NOT_VALID -> cloudSnackbar.show(requireView(), R.string.cloud_name_not_valid)
                ResourceNameError.NAME_TOO_LONG -> cloudSnackbar.show(requireView(), R.string.cloud_name_too_long)
                else -> Timber.e("Unknown error type: %s", error)
            }
        })
    }

    /**
     * A tracking event goes out before each forwarded action. Single-item actions read
     * selectedResource with !!, which throws when it is null, and batch actions take the whole
     * selectedResources list. Unknown ids return false, download returns its own result, and
     * everything else returns true.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_create_share -> {
                tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED)
                viewModel.openShareDialog(selectionTracker.selectedResource!!)
            }
            R.id.action_edit_share -> {
                tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED)
                viewModel.openShareDetails(selectionTracker.selectedResource!!)
            }
            R.id.action_copy -> {
                tracker.callTracker(TrackerSection.ITEM_COPY)
                viewModel.openCopyActivity(selectionTracker.selectedResources)
            }
            R.id.action_move -> {
                tracker.callTracker(TrackerSection.ITEM_MOVE)
                viewModel.openMoveActivity(selectionTracker.selectedResources)
            }
            R.id.action_move_to_trash -> {
                tracker.callTracker(TrackerSection.ITEM_DELETE)
                viewModel.moveToTrash(selectionTracker.selectedResources)
            }
            R.id.action_rename -> {
                tracker.callTracker(TrackerSection.ITEM_RENAME)
                viewModel.openRenameDialog(selectionTracker.selectedResource!!)
            }
            R.id.action_download -> return downloadSelectedFiles()
            // Show in folder is the only action forwarded without a tracking event.
            R.id.action_show_in_folder -> viewModel.openResourceBrowserActivity(selectionTracker.selectedResource!!)
            else -> {
                Timber.w("Wow! We have got a strange menu item clicked: ${item.title}  with id ${item.itemId}")
                return false
            }
        }
        return true
    }

    /**
     * As in the file list: without the write permission it is asked for (after a snackbar when a
     * rationale is due) and the selection stays until the answer comes.
     */
    private fun downloadSelectedFiles(): Boolean {
        // With write access granted, the download starts at once and the method returns true.
        // Otherwise it returns false: when a rationale is due a snackbar offers the request, else
        // the system permission dialog opens directly.
        if (systemPermission.isWritePermissionGranted()) {
            tracker.callTracker(TrackerSection.ITEM_DOWNLOAD)
            viewModel.downloadFilesToDownloadFolder(selectionTracker.selectedResources)
            return true
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar()
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
        }
        return false
    }

    /**
     * Handles only the download request code. A denial shows the rationale snackbar again if the
     * system still allows asking, and otherwise a snackbar pointing to the settings. Any other
     * outcome downloads the resources selected at that moment and closes the action mode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showWritePermissionRequestSnackbar()
                } else {
                    cloudSnackbar.show(requireView(), R.string.cloud_upload_other_file_permission_snackbar_goto_settings)
                }
            } else {
                viewModel.downloadFilesToDownloadFolder(selectionTracker.selectedResources)
                filesActionMode.finishActionMode()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result code 5 is reported by the share picker when quick sharing failed
        if (requestCode == REQUEST_CODE_SHARE_DIALOG && resultCode == 5) {
            cloudSnackbar.show(requireView(), R.string.cloud_quick_share_failed)
        }
    }

    /**
     * A click on the snackbar asks for the permission again under the same request code, so the
     * answer comes back to onRequestPermissionsResult.
     */
    private fun showWritePermissionRequestSnackbar() {
        cloudSnackbar.show(SnackbarModel.Builder()
            .view(requireView())
            .text(R.string.cloud_download_manager_write_permission)
            .onClickListener(View.OnClickListener {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
            })
            .build())
    }

    /**
     * Changes to the selection and the action mode need no reaction here.
     */
    override fun onSelectionChanged() = Unit

    override fun onStartActionMode() = Unit

    override fun onFinishActionMode(inActionMode: Boolean) = Unit

    /**
     * Read from the host on every access.
     */
    override val isAllinOne: Boolean
        get() = hostApi.isAllInOne

    /**
     * Fixed answers to the action mode: every option is offered except select all.
     */
    override val isCopyAndMoveEnabled: Boolean
        get() = true

    override val isRenameAndDeleteEnabled: Boolean
        get() = true

    override val isSelectAllOptionEnabled: Boolean
        get() = false

    override val isDownloadOptionEnabled: Boolean
        get() = true

    override val isOpenInFolderOptionEnabled: Boolean
        get() = true

    override val isSharingEnabled: Boolean
        get() = true

    companion object {
        private const val TAG = "SearchFragment"
        private const val ARG_RESOURCE_ID = "resourceId"
        /**
         * Request codes: 27 for the share picker's result and 2 for the write permission, each
         * matched only in its own callback.
         */
        private const val REQUEST_CODE_SHARE_DIALOG = 27
        private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2

        /**
         * Puts the folder to search into the arguments, so it survives recreation and is read back
         * in onCreate.
         */
        @JvmStatic
        fun newInstance(resourceId: String) = SearchFragment().apply {
            arguments = Bundle().apply { putString(ARG_RESOURCE_ID, resourceId) }
        }
    }
}
