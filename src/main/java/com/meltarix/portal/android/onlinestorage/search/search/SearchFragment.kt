package com.meltarix.portal.android.onlinestorage.search.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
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
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import javax.inject.Inject

/**
 * Searches the files and folders below one folder of the cloud as the user types (in the action
 * bar) and lists what was found; a tap opens a folder or views a file.
 */
class SearchFragment : Fragment() {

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

    private lateinit var viewModel: SearchViewModel
    private lateinit var adapter: ResourceAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: TextView
    private lateinit var folderResourceId: String

    private val onItemClickListener = AbstractResourceViewHolder.OnItemClickListener { _, resource, _ ->
        viewModel.open(resource)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        folderResourceId = arguments?.getString(ARG_RESOURCE_ID) ?: SmartDriveCommunicator.getAliases().root
        viewModel = ViewModelProvider(this, searchViewModelFactory).get(SearchViewModel::class.java)
        viewModel.subscribeToSearch()
        adapter = ResourceAdapter(requireActivity(), object : SelectionChecker<Resource> {
            override fun isSelected(item: Resource) = false
        })
        adapter.setThumbnailRequestBuilderProvider(
            ListGlideRequestBuilderProvider(this, R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_thumb_size, R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice())
        )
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
        observeViewModel()
        viewModel.setQueryHint(folderResourceId)
    }

    private fun observeViewModel() {
        viewModel.queryHint.observe(viewLifecycleOwner, Observer { folderName ->
            val hint = if (folderName.isNullOrEmpty()) getString(R.string.cloud_search_hint)
            else getString(R.string.cloud_search_hint_in_folder, folderName)
            ActionbarSearchViewSetup.setupSearchView(requireActivity(), object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.search(query.trim(), folderResourceId)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.search(newText, folderResourceId)
                    return true
                }
            }, hint)
        })
        viewModel.resources.observe(viewLifecycleOwner, Observer { adapter.setList(it) })
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { state ->
            progress.visibility = if (state == LoadingState.LOADING) View.VISIBLE else View.GONE
            emptyView.visibility = if (state == LoadingState.EMPTY) View.VISIBLE else View.GONE
        })
        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            exceptionHelper.handleException(requireActivity(), requireView(), error)
        })
        viewModel.resourceBrowserActivity.observe(viewLifecycleOwner, Observer { folder ->
            ResourceBrowserActivity.startActivity(requireActivity(), folder.resourceId, folder.name)
        })
        viewModel.resourceBrowserWithScrollingActivity.observe(viewLifecycleOwner, Observer { resource ->
            ResourceBrowserActivity.startActivity(requireActivity(), resource.parentResourceId, "", resource.resourceId)
        })
        viewModel.viewFile.observe(viewLifecycleOwner, Observer { (resource, all) ->
            fileHandler.viewFile(requireActivity(), resource, all, 0, MediaBrowserActivity.MediaLaunchSource.RESOURCES)
        })
        viewModel.startShareDialog.observe(viewLifecycleOwner, Observer { resource ->
            SharingPickerActivity.start(this, resource, REQUEST_CODE_SHARE_DIALOG)
        })
        viewModel.startShareDetailsActivity.observe(viewLifecycleOwner, Observer { resource ->
            ShareDetailActivity.startShareDetailActivity(requireContext(), resource)
        })
    }

    companion object {
        private const val ARG_RESOURCE_ID = "resourceId"
        private const val REQUEST_CODE_SHARE_DIALOG = 27

        @JvmStatic
        fun newInstance(resourceId: String) = SearchFragment().apply {
            arguments = Bundle().apply { putString(ARG_RESOURCE_ID, resourceId) }
        }
    }
}
