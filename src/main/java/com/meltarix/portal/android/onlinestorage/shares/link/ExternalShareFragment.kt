/*
 * ExternalShareViewModel owns the share's state, and this fragment renders it. onCreate hands the
 * link's path segments, the account and the saved state to the view model and builds the adapter.
 * onViewCreated wires the list, selection, action mode and bottom-sheet header, then subscribes,
 * and render turns each ShareContentState into list, spinner, message or PIN dialog. User actions
 * go back as view-model calls: taps open folders or files, the PIN dialog retries getShareDetails,
 * and the action mode and menu start downloads, uploads, renames and moves to trash. Download
 * results arrive over the default EventBus, which is registered only between onStart and onStop.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemKeyProvider
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortItemModel
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.IntentResolver
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The content of a share link someone sent to the user: its expiry and permission in a header above
 * a browsable list of its folders and files. A share with a password asks for it first. A file opens
 * once it is downloaded. As in the own file list, a tap on an icon selects: the action mode saves the
 * selection to the device and, in a writable share, renames it or moves it to the owner's trash; the
 * menu of a writable share makes a new folder and uploads a file, and the menu changes the sort order.
 */
class ExternalShareFragment : Fragment(), SharePinDialogFragment.Callback, FilesActionMode.Callback,
    FilesActionMode.Action, SortOrderDialog.SortOrderChangedListener {

    @Inject
    lateinit var viewModelFactory: ExternalShareViewModelFactory
    @Inject
    lateinit var devicePerformanceIndicator: DevicePerformanceIndicator
    @Inject
    lateinit var fileHandler: FileHandler
    @Inject
    lateinit var exceptionHelper: ExceptionHelper
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var transferHelper: TransferHelper
    @Inject
    lateinit var systemPermission: SystemPermission
    @Inject
    lateinit var cloudSnackbar: CloudSnackbar
    @Inject
    lateinit var accountManager: OnlineStorageAccountManager
    @Inject
    lateinit var shareLabelsProvider: ShareLabelsProvider

    private lateinit var viewModel: ExternalShareViewModel
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var messageView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var expirationView: TextView
    private lateinit var permissionView: TextView
    private lateinit var adapter: ResourceAdapter
    /**
     * Holds the selected rows keyed by strings; adapter rows, the action mode and the trash
     * confirmation all read it.
     */
    private lateinit var selectionTracker: CloudSelectionTracker<Resource>
    private lateinit var filesActionMode: FilesActionMode<Resource>
    private lateinit var headerCoordinator: ExternalShareHeaderCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because the view model needs viewModelFactory.
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ExternalShareViewModel::class.java)
        // The menu is built in onCreateOptionsMenu and depends on the view model's writable flag.
        setHasOptionsMenu(true)
        val args = requireArguments()
        // Both the URI and the account id are required; newInstance always sets them, and the !!
        // throws without them.
        val uri: Uri = args.getParcelable(ARG_URI)!!
        val segments = uri.pathSegments
        // The first path segment loses every "@", and missing segments become empty strings. Path
        // /@a1/b2 gives a1 and b2, and path /@a1 gives a1 and an empty second value.
        viewModel.initialize(
            savedInstanceState,
            segments.getOrNull(0)?.replace("@", "") ?: "",
            segments.getOrNull(1) ?: "",
            args.getParcelable(ARG_ACCOUNT_ID)!!,
            args.getBoolean(ARG_ALLOW_GOTO_ALL_SHARES, true)
        )
        // The callback is registered with this fragment as owner, so it is active only while the
        // fragment is started and is removed when the fragment is destroyed. The view model
        // returns true when it consumed the press; false closes the whole activity.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!viewModel.backPressed()) {
                    requireActivity().finish()
                }
            }
        })
        // The checker reads selectionTracker only when a row is bound, which happens after
        // onViewCreated has set it.
        adapter = ResourceAdapter(requireActivity(), object : SelectionChecker<Resource> {
            override fun isSelected(item: Resource) = selectionTracker.isSelected(item)
        })
        // Thumbnails share a gray placeholder, size and corner radius; the last argument passes
        // whether the device is high performing.
        adapter.setThumbnailRequestBuilderProvider(
            ListGlideRequestBuilderProvider(this, R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_thumb_size, R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice())
        )
        adapter.setViewHolderCreator(object : ViewHolderCreator<AbstractResourceViewHolder>() {
            override fun createHolder(view: View, provider: ListGlideRequestBuilderProvider): AbstractResourceViewHolder =
                ResourceViewHolder(view, provider, AbstractResourceViewHolder.OnItemClickListener { _, resource, iconClicked ->
                    // as in the own file list: a tap on the icon or in the action mode selects, another opens
                    if (iconClicked || filesActionMode.isInActionMode) {
                        selectionTracker.toggleSelection(resource)
                    } else if (!selectionTracker.hasSelection()) {
                        open(resource)
                    }
                })

            override fun getLayoutId() = R.layout.cloud_row_base_file_list
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cloud_fragment_external_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        recyclerView = view.findViewById(R.id.list)
        messageView = view.findViewById(R.id.external_share_message)
        progress = view.findViewById(R.id.progress)
        expirationView = view.findViewById(R.id.external_share_expiration)
        permissionView = view.findViewById(R.id.external_share_permission)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Pull to refresh calls viewModel.refresh; render stops the spinner once the state is no
        // longer LOADING.
        swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        // Selection keys are strings from ExplorerItemKeyProvider, and SELECTION_ID names this
        // tracker's saved selection.
        selectionTracker = ExplorerSelectionTracker(
            SelectionTracker.Builder(SELECTION_ID, recyclerView, ExplorerItemKeyProvider(adapter),
                SelectionItemDetailsLookup(recyclerView), StorageStrategy.createStringStorage()).build(),
            adapter, recyclerView
        )
        // This fragment is both the callback and the action, so the is…Enabled properties below
        // decide which actions show.
        filesActionMode = FilesActionMode(requireActivity(), selectionTracker, tracker, null, this, this)
        filesActionMode.initializeActionModeListener()
        val selectionSwipeRefreshCoordinator = SelectionSwipeRefreshCoordinator(selectionTracker, recyclerView, swipeRefresh)
        selectionSwipeRefreshCoordinator.coordinate()
        // The list container's behavior has to be LockableBottomSheetBehavior; any other behavior
        // throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val listBehavior = BottomSheetBehavior.from(view.findViewById<View>(R.id.external_share_list_container))
            as LockableBottomSheetBehavior<View>
        headerCoordinator = ExternalShareHeaderCoordinator(swipeRefresh, listBehavior, selectionSwipeRefreshCoordinator,
            view.findViewById(R.id.external_share_details))
        headerCoordinator.initPeekHeight(view)
        // no header until the share's details arrive
        headerCoordinator.setHeaderEnabled(false, false)
        // Any relayout of the details block, such as a change to the expiry or permission text,
        // recomputes the peek height.
        view.findViewById<View>(R.id.external_share_details).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            headerCoordinator.setCorrectPeekHeight()
        }
        listBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // the list collapsed below the header shows the share's details, expanded it covers them
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Dragging and settling states are skipped, so the view model only hears about
                    // the two resting states.
                    viewModel.onShareHeaderStateChanged(newState == BottomSheetBehavior.STATE_COLLAPSED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
        observeViewModel()
    }

    private fun observeViewModel() {
        // The title shows only when the host is an AppCompatActivity with an action bar; otherwise
        // it is dropped.
        viewModel.titleLiveData.observe(viewLifecycleOwner, Observer { title ->
            (activity as? AppCompatActivity)?.supportActionBar?.title = title
        })
        // The header texts and whether the header is enabled and expanded all come from one
        // emission. Until the first emission the header stays off, as set in onViewCreated.
        viewModel.shareInfoLiveData.observe(viewLifecycleOwner, Observer { info ->
            expirationView.text = shareLabelsProvider.getExternalShareExpirationDateText(info.expirationMillis)
            permissionView.text = shareLabelsProvider.getExternalSharePermissionText(info.writeable)
            headerCoordinator.setHeaderEnabled(info.isEnabled, info.isExpanded)
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            exceptionHelper.handleException(requireActivity(), requireView(), error)
        })
        viewModel.shareContentStateLiveData.observe(viewLifecycleOwner, Observer { state -> render(state) })
        // The value itself is read back in onCreateOptionsMenu and isRenameAndDeleteEnabled; here
        // a change only rebuilds the menu.
        viewModel.writableActionsVisibilityLiveData.observe(viewLifecycleOwner, Observer {
            requireActivity().invalidateOptionsMenu()
        })
        // NAME_NOT_VALID and NAME_TOO_LONG have their own texts; every other error shows the
        // empty-name text.
        viewModel.resourceNameErrorLiveData.observe(viewLifecycleOwner, Observer { error ->
            cloudSnackbar.show(requireView(), when (error) {
                ResourceNameError.NAME_NOT_VALID -> R.string.cloud_name_not_valid
                ResourceNameError.NAME_TOO_LONG -> R.string.cloud_name_too_long
                else -> R.string.cloud_error_empty_name_not_allowed
            })
        })
        // Anything but CONFIRMED leaves the selection and the action mode as they are.
        viewModel.moveToTrashConfirmationDialogLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event == ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED) {
                // Sends only the ids of the current selection, then ends the action mode.
                viewModel.moveResourcesToTrash(selectionTracker.selectedResources.map { it.resourceId })
                filesActionMode.finishActionMode()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so a DownloadFinishedEvent posted while the
        // fragment is stopped is not delivered to onEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Null counts as not writable, so before the first value only the sort item shows.
        if (viewModel.writableActionsVisibilityLiveData.value == true) {
            menu.add(Menu.NONE, R.id.menu_new_folder, Menu.NONE, R.string.cloud_bottom_sheet_new_folder)
            menu.add(Menu.NONE, R.id.menu_import_document, Menu.NONE, R.string.cloud_bottom_sheet_upload)
        }
        // The sort item's title names the current order; onSortOrderChanged invalidates the menu
        // to refresh it.
        menu.add(Menu.NONE, R.id.menu_sort_order, Menu.NONE, getString(R.string.cloud_sorted_by,
            getString(SortItemModel.fromSortOrder(viewModel.getCurrentSortOrder()).title)))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_new_folder) {
            ResourceNameDialogFragment.newCreateFolderInstance(requireContext(), CREATE_FOLDER_TAG)
                .show(childFragmentManager, ResourceNameDialogFragment.TAG)
            return true
        } else if (item.itemId == R.id.menu_import_document) {
            tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_DOCUMENT)
            startPickerIntent()
            return true
        } else if (item.itemId == R.id.menu_sort_order) {
            // This fragment is the listener, so the chosen order comes back in onSortOrderChanged.
            SortOrderDialog.valueBackedSortOrderDialog(viewModel.getCurrentSortOrder(), this)
                .show(parentFragmentManager, SortOrderDialog::class.java.name)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startPickerIntent() {
        // Lets the user pick one or more openable documents of any type.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // The chooser's result comes back to onActivityResult with CODE_PICK_FILE.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.cloud_get_content_chooser_title)),
            CODE_PICK_FILE)
    }

    /** The picked files upload into the open folder; the list shows them once uploaded. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or another request code uploads nothing.
        if (requestCode == CODE_PICK_FILE && resultCode == Activity.RESULT_OK) {
            viewModel.uploadResources(IntentResolver.getUris(data))
        }
    }

    override fun onSortOrderChanged(sortOrder: SortOrder) {
        // Invalidating the menu updates the sort item's title to the new order.
        viewModel.changeSortOrder(sortOrder)
        requireActivity().invalidateOptionsMenu()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            // Download returns true only when it started at once; it returns false whenever the
            // storage permission is still missing.
            R.id.action_download -> return downloadSelectedResources()
            R.id.action_rename -> {
                tracker.callTracker(TrackerSection.ITEM_RENAME)
                // selectedResource must be non-null here, or the !! throws.
                ResourceNameDialogFragment.newRenameInstance(requireContext(), selectionTracker.selectedResource!!, RENAME_TAG)
                    .show(childFragmentManager, ResourceNameDialogFragment.TAG)
                return true
            }
            R.id.action_move_to_trash -> {
                tracker.callTracker(TrackerSection.ITEM_DELETE)
                // the selection stays for the confirmation, which moves it to the trash
                ConfirmationDialogFragment.newInstance(
                    getString(R.string.cloud_external_share_move_to_trash_title),
                    getString(R.string.cloud_external_share_move_to_trash_message),
                    getString(R.string.cloud_external_share_move_to_trash_positive),
                    getString(android.R.string.cancel),
                    MOVE_TO_TRASH_CONFIRMATION_TAG
                ).show(childFragmentManager)
            }
            R.id.action_select_all -> filesActionMode.selectAllItems()
        }
        return false
    }

    /** As in the own file list: without the storage permission it is asked for first. */
    private fun downloadSelectedResources(): Boolean {
        if (systemPermission.isWritePermissionGranted) {
            tracker.callTracker(TrackerSection.ITEM_DOWNLOAD)
            viewModel.downloadResources(selectionTracker.selectedResources)
            return true
        }
        // After an earlier denial, a snackbar explains first and its button asks again; otherwise
        // the system dialog is requested directly. Both answers come back in
        // onRequestPermissionsResult with REQUEST_WRITE_PERMISSION.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar()
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_PERMISSION)
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Other request codes, and a result that arrives after the view is gone, are ignored,
        // because the rest needs requireView and the list's selection.
        if (requestCode != REQUEST_WRITE_PERMISSION || view == null) {
            return
        }
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_DENIED) {
            // Permission granted: the current selection is downloaded and the action mode ends.
            viewModel.downloadResources(selectionTracker.selectedResources)
            filesActionMode.finishActionMode()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar()
        } else {
            cloudSnackbar.show(requireView(), R.string.cloud_upload_other_file_permission_snackbar_goto_settings)
        }
    }

    private fun showWritePermissionRequestSnackbar() {
        cloudSnackbar.show(SnackbarModel.Builder()
            .view(requireView())
            .text(R.string.cloud_download_manager_write_permission)
            .onClickListener(View.OnClickListener {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_PERMISSION)
            })
            .build())
    }

    /**
     * Selection and action mode changes need no extra reaction from this fragment.
     */
    override fun onSelectionChanged() = Unit

    override fun onStartActionMode() = Unit

    override fun onFinishActionMode(inActionMode: Boolean) = Unit

    /**
     * In the action mode, select all and download are always on, rename and move to trash follow
     * the share's write permission, and copy, move, open in folder and sharing stay off.
     */
    override val isAllinOne: Boolean
        get() = false

    override val isCopyAndMoveEnabled: Boolean
        get() = false

    /**
     * Read each time the action mode asks, so it follows the latest writable value; null counts as
     * false.
     */
    override val isRenameAndDeleteEnabled: Boolean
        get() = viewModel.writableActionsVisibilityLiveData.value == true

    override val isSelectAllOptionEnabled: Boolean
        get() = true

    override val isDownloadOptionEnabled: Boolean
        get() = true

    override val isOpenInFolderOptionEnabled: Boolean
        get() = false

    override val isSharingEnabled: Boolean
        get() = false

    /** A file downloaded for viewing opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        // An event without a resource opens nothing.
        event.resource?.let { view(it) }
    }

    private fun render(state: ShareContentState) {
        // Only the first load shows the centered progress bar; later loads use the swipe spinner
        // instead. Example: LOADING with initial false hides the bar and sets isRefreshing true,
        // while any non-loading state clears both.
        progress.visibility = if (state is ShareContentState.LOADING && state.initial) View.VISIBLE else View.GONE
        swipeRefresh.isRefreshing = state is ShareContentState.LOADING && !state.initial
        // The message is hidden first; only the branches that call showMessage bring it back.
        messageView.visibility = View.GONE
        // Branches are tried in order, so the specific errors are matched before the general ERROR
        // branch and keep their own texts.
        when (state) {
            is ShareContentState.LOADED -> {
                // the PIN let the share load: its dialog closes
                (childFragmentManager.findFragmentByTag(SharePinDialogFragment.TAG) as? SharePinDialogFragment)
                    ?.dismissAllowingStateLoss()
                adapter.setList(state.resources)
                // An empty share shows a message instead of a blank list.
                if (state.resources.isEmpty()) showMessage(R.string.cloud_external_share_empty)
            }
            is ShareContentState.REQUIRE_PIN -> showPinDialog(SharePinDialogFragment.Mode.PIN)
            is ShareContentState.WRONG_PIN -> showPinDialog(SharePinDialogFragment.Mode.WRONG_PIN)
            is ShareContentState.ERROR.NOT_FOUND, is ShareContentState.ERROR.NOT_FOUND_CONNECTED ->
                showMessage(R.string.cloud_external_share_not_found)
            is ShareContentState.ERROR.EXPIRED_SHARE -> showMessage(R.string.cloud_external_share_expired)
            is ShareContentState.ERROR -> showMessage(R.string.cloud_external_share_error)
            is ShareContentState.LOADING -> Unit
        }
    }

    private fun showMessage(text: Int) {
        // Clears the list so no earlier content shows under the message.
        adapter.setList(emptyList())
        messageView.setText(text)
        messageView.visibility = View.VISIBLE
    }

    private fun showPinDialog(mode: SharePinDialogFragment.Mode) {
        // At most one PIN dialog is shown: a new one opens only if none is found under the tag.
        val shown = childFragmentManager.findFragmentByTag(SharePinDialogFragment.TAG) as? SharePinDialogFragment
        if (shown == null) {
            SharePinDialogFragment.newInstance(mode.value).show(childFragmentManager, SharePinDialogFragment.TAG)
        } else if (mode == SharePinDialogFragment.Mode.WRONG_PIN) {
            shown.setWrongPinUI()
        }
    }

    override fun onPinEntered(pin: String) {
        // Retries loading the share with this PIN; the dialog stays open until render sees LOADED.
        viewModel.getShareDetails(pin = pin)
    }

    override fun onCanceled() {
        // Cancelling the PIN dialog closes the whole activity.
        requireActivity().finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the savedInstanceState that onCreate hands to viewModel.initialize.
        viewModel.onSaveInstanceState(outState)
    }

    private fun currentScrollPosition(): ScrollPosition? {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        // An empty list has no first visible row and gives null.
        if (first == RecyclerView.NO_POSITION) return null
        // Returns the index of the first visible row and its top edge in pixels relative to the
        // list: row 12 scrolled 30 px up gives ScrollPosition(12, -30). A row without a laid-out
        // view counts as offset 0.
        return ScrollPosition(first, layoutManager.findViewByPosition(first)?.top ?: 0)
    }

    private fun open(resource: Resource) {
        if (resource.isContainer) {
            // Folders open inside this screen, together with the position the list was scrolled
            // to.
            viewModel.openFolder(resource, currentScrollPosition())
        } else if (resource.isMedia || fileHandler.isAlreadyDownloaded(resource)) {
            view(resource)
        } else {
            fileHandler.downloadExternalResourceWithFragment(requireActivity(), resource, FileMode.MODE_VIEW)
        }
    }

    private fun view(resource: Resource) {
        // Shows the file with the adapter's current rows and the account id from the arguments.
        fileHandler.viewFile(
            requireActivity(), resource, adapter.items, 0,
            MediaBrowserActivity.MediaLaunchSource.RESOURCES,
            requireArguments().getParcelable(ARG_ACCOUNT_ID), true
        )
    }

    companion object {
        private const val ARG_URI = "uri"
        private const val ARG_ACCOUNT_ID = "account_id"
        private const val ARG_ALLOW_GOTO_ALL_SHARES = "allow_goto_all_shares"
        // the event tags that ExternalShareViewModel takes the name dialogs' results by
        private const val CREATE_FOLDER_TAG = "EXTERNAL_SHARE_CREATE_FOLDER_TAG"
        private const val RENAME_TAG = "EXTERNAL_SHARE_RENAME_TAG"
        // the tag that ExternalShareViewModel takes the move to trash confirmation by
        private const val MOVE_TO_TRASH_CONFIRMATION_TAG = "MOVE_TO_TRASH_CONFIRMATION_TAG"
        /**
         * Id of this fragment's selection tracker.
         */
        private const val SELECTION_ID = "ExternalShareFragment"
        /**
         * Request code matched in onActivityResult.
         */
        private const val CODE_PICK_FILE = 101
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val REQUEST_WRITE_PERMISSION = 2

        @JvmStatic
        fun newInstance(uri: Uri, accountId: AccountId, allowGotoAllShares: Boolean) = ExternalShareFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_URI, uri)
                putParcelable(ARG_ACCOUNT_ID, accountId)
                putBoolean(ARG_ALLOW_GOTO_ALL_SHARES, allowGotoAllShares)
            }
        }
    }
}
