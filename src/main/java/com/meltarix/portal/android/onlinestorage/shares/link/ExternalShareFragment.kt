package com.meltarix.portal.android.onlinestorage.shares.link

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The content of a share link someone sent to the user: its expiry and permission above a browsable
 * list of its folders and files. A share with a password asks for it first. A file opens once it is
 * downloaded; in a writable share the menu makes a new folder and a long press renames a resource.
 */
class ExternalShareFragment : Fragment(), SharePinDialogFragment.Callback {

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
    private val adapter = ResourcesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ExternalShareViewModel::class.java)
        setHasOptionsMenu(true)
        val args = requireArguments()
        val uri: Uri = args.getParcelable(ARG_URI)!!
        val segments = uri.pathSegments
        viewModel.initialize(
            savedInstanceState,
            segments.getOrNull(0)?.replace("@", "") ?: "",
            segments.getOrNull(1) ?: "",
            args.getParcelable(ARG_ACCOUNT_ID)!!,
            args.getBoolean(ARG_ALLOW_GOTO_ALL_SHARES, true)
        )
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!viewModel.backPressed()) {
                    requireActivity().finish()
                }
            }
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
        swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.titleLiveData.observe(viewLifecycleOwner, Observer { title ->
            (activity as? AppCompatActivity)?.supportActionBar?.title = title
        })
        viewModel.shareInfoLiveData.observe(viewLifecycleOwner, Observer { info ->
            expirationView.text = shareLabelsProvider.getExternalShareExpirationDateText(info.expirationMillis)
            permissionView.text = shareLabelsProvider.getExternalSharePermissionText(info.writeable)
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            exceptionHelper.handleException(requireActivity(), requireView(), error)
        })
        viewModel.shareContentStateLiveData.observe(viewLifecycleOwner, Observer { state -> render(state) })
        viewModel.writableActionsVisibilityLiveData.observe(viewLifecycleOwner, Observer {
            requireActivity().invalidateOptionsMenu()
        })
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (viewModel.writableActionsVisibilityLiveData.value == true) {
            menu.add(Menu.NONE, R.id.menu_new_folder, Menu.NONE, R.string.cloud_bottom_sheet_new_folder)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_new_folder) {
            ResourceNameDialogFragment.newCreateFolderInstance(requireContext(), CREATE_FOLDER_TAG)
                .show(childFragmentManager, ResourceNameDialogFragment.TAG)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** A file downloaded for viewing opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        event.resource?.let { view(it) }
    }

    private fun render(state: ShareContentState) {
        progress.visibility = if (state is ShareContentState.LOADING && state.initial) View.VISIBLE else View.GONE
        swipeRefresh.isRefreshing = state is ShareContentState.LOADING && !state.initial
        messageView.visibility = View.GONE
        when (state) {
            is ShareContentState.LOADED -> {
                // the PIN let the share load: its dialog closes
                (childFragmentManager.findFragmentByTag(SharePinDialogFragment.TAG) as? SharePinDialogFragment)
                    ?.dismissAllowingStateLoss()
                adapter.resources = state.resources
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
        adapter.resources = emptyList()
        messageView.setText(text)
        messageView.visibility = View.VISIBLE
    }

    private fun showPinDialog(mode: SharePinDialogFragment.Mode) {
        val shown = childFragmentManager.findFragmentByTag(SharePinDialogFragment.TAG) as? SharePinDialogFragment
        if (shown == null) {
            SharePinDialogFragment.newInstance(mode.value).show(childFragmentManager, SharePinDialogFragment.TAG)
        } else if (mode == SharePinDialogFragment.Mode.WRONG_PIN) {
            shown.setWrongPinUI()
        }
    }

    override fun onPinEntered(pin: String) {
        viewModel.getShareDetails(pin = pin)
    }

    override fun onCanceled() {
        requireActivity().finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.onSaveInstanceState(outState)
    }

    private fun currentScrollPosition(): ScrollPosition? {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        return ScrollPosition(first, layoutManager.findViewByPosition(first)?.top ?: 0)
    }

    private fun open(resource: Resource) {
        if (resource.isContainer) {
            viewModel.openFolder(resource, currentScrollPosition())
        } else if (resource.isMedia || fileHandler.isAlreadyDownloaded(resource)) {
            view(resource)
        } else {
            fileHandler.downloadExternalResourceWithFragment(requireActivity(), resource, FileMode.MODE_VIEW)
        }
    }

    private fun view(resource: Resource) {
        fileHandler.viewFile(
            requireActivity(), resource, adapter.resources, 0,
            MediaBrowserActivity.MediaLaunchSource.RESOURCES,
            requireArguments().getParcelable(ARG_ACCOUNT_ID), true
        )
    }

    private fun showResourceMenu(anchor: View, resource: Resource): Boolean {
        if (viewModel.writableActionsVisibilityLiveData.value != true) {
            return false
        }
        val popup = PopupMenu(anchor.context, anchor)
        popup.menu.add(Menu.NONE, R.id.action_rename, Menu.NONE, R.string.cloud_rename)
        popup.setOnMenuItemClickListener {
            ResourceNameDialogFragment.newRenameInstance(requireContext(), resource, RENAME_TAG)
                .show(childFragmentManager, ResourceNameDialogFragment.TAG)
            true
        }
        popup.show()
        return true
    }

    private inner class ResourcesAdapter : RecyclerView.Adapter<ResourceRow>() {
        var resources: List<Resource> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ResourceRow(
            LayoutInflater.from(parent.context).inflate(R.layout.cloud_row_external_share_resource, parent, false)
        )

        override fun onBindViewHolder(holder: ResourceRow, position: Int) = holder.bind(resources[position])

        override fun getItemCount() = resources.size
    }

    private inner class ResourceRow(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.icon)
        private val name: TextView = itemView.findViewById(R.id.name)

        fun bind(resource: Resource) {
            name.text = resource.name
            icon.setImageResource(if (resource.isContainer) R.drawable.cloud_ic_folder else R.drawable.cloud_ic_file)
            itemView.setOnClickListener { open(resource) }
            itemView.setOnLongClickListener { showResourceMenu(itemView, resource) }
        }
    }

    companion object {
        private const val ARG_URI = "uri"
        private const val ARG_ACCOUNT_ID = "account_id"
        private const val ARG_ALLOW_GOTO_ALL_SHARES = "allow_goto_all_shares"
        // the event tags that ExternalShareViewModel takes the name dialogs' results by
        private const val CREATE_FOLDER_TAG = "EXTERNAL_SHARE_CREATE_FOLDER_TAG"
        private const val RENAME_TAG = "EXTERNAL_SHARE_RENAME_TAG"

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
