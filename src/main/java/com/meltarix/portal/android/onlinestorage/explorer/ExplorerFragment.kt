/*
 * Injects its dependencies, gets an ExplorerViewModel scoped to this fragment and sets up a
 * ResourceAdapter whose folder rows forward taps to the view model. Once the view exists it binds
 * the view model's LiveData to the list, the empty text, the pull spinner, the toolbar title,
 * error handling and the share screens, then requests the folder content. Navigation state goes
 * into the saved Bundle and is handed back to the view model on recreation.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import javax.inject.Inject

/**
 * The folder browser built on [ExplorerViewModel] (switched on in the debug menu): lists the
 * current folder, opens sub-folders on tap, goes back up on back and reloads on pull.
 */
class ExplorerFragment : Fragment(), Tagable {

    /** The kinds of explorer and the navigation tag each one carries. */
    enum class ExplorerType(val tag: String) {
        /**
         * Its tag is what getNavigationTag returns.
         */
        EXPLORER("ExplorerFragment")
    }

    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var explorerViewModelProvider: ExplorerViewModelProvider
    @Inject
    lateinit var exceptionHelper: ExceptionHelper
    @Inject
    lateinit var cloudSnackbar: CloudSnackbar
    @Inject
    lateinit var hostApi: HostApi

    private lateinit var viewModel: ExplorerViewModel
    private lateinit var adapter: ResourceAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, since the next line uses the injected view model factory.
        ComponentProvider.getApplicationComponent().inject(this)
        // Scoped to this fragment, so the same view model survives a configuration change.
        viewModel = ViewModelProvider(this, explorerViewModelProvider).get(ExplorerViewModel::class.java)
        // A saved state, written by storeNavigation in onSaveInstanceState, takes precedence over
        // the fragment arguments; both may be null.
        viewModel.initialize(savedInstanceState ?: arguments)
        // Always false, so no row is ever drawn as selected.
        adapter = ResourceAdapter(requireActivity(), object : SelectionChecker<Resource> {
            override fun isSelected(item: Resource) = false
        })
        // Thumbnail loading takes the device performance flag from the view model.
        adapter.setThumbnailRequestBuilderProvider(
            ListGlideRequestBuilderProvider(this, R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_thumb_size, R.dimen.cloud_listitem_grid_radius,
                viewModel.devicePerformanceIndicator.isHighPerformingDevice())
        )
        adapter.setViewHolderCreator(object : ViewHolderCreator<AbstractResourceViewHolder>() {
            override fun createHolder(view: View, provider: ListGlideRequestBuilderProvider): AbstractResourceViewHolder =
                ResourceViewHolder(view, provider, AbstractResourceViewHolder.OnItemClickListener { _, resource, _ ->
                    if (resource.isContainer) {
                        // The scroll position is taken before the view model changes folder, while
                        // the list still shows the current one.
                        viewModel.currentScrollPosition = currentScrollPosition()
                        viewModel.clickOnResource(resource)
                    }
                })

            override fun getLayoutId() = R.layout.cloud_row_base_file_list
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cloud_fragment_explorer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefresh = view.findViewById(R.id.pull_refresh_list)
        emptyView = view.findViewById(R.id.explorer_empty)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // A pull reloads the current folder.
        swipeRefresh.setOnRefreshListener { viewModel.requestFolderContent() }

        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again with the new view, without duplicates.
        viewModel.folderContentLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is FolderContentState.DONE -> {
                    adapter.setList(state.resources)
                    // The empty text shows only when a loaded folder has no items.
                    emptyView.visibility = if (state.resources.isEmpty()) View.VISIBLE else View.GONE
                }
                // The first load hides the empty text until a result arrives.
                FolderContentState.LOADING_FOLDER_1ST_TIME -> emptyView.visibility = View.GONE
                FolderContentState.FAILURE -> {
                    // A failure clears the list and shows the load-failure text in the empty view.
                    adapter.setList(emptyList())
                    emptyView.setText(R.string.cloud_content_load_failure)
                    emptyView.visibility = View.VISIBLE
                }
            }
        })
        // A null value counts as not loading.
        viewModel.showLoadingLiveData.observe(viewLifecycleOwner, Observer { swipeRefresh.isRefreshing = it == true })
        // A null title shows the root folder name; a host that is not a HostActivityApi gets no
        // title update.
        viewModel.titleLiveData.observe(viewLifecycleOwner, Observer { title ->
            (activity as? HostActivityApi)?.updateToolbarTitle(title ?: getString(R.string.cloud_drawer_menu_root))
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            exceptionHelper.handleException(requireActivity(), requireView(), error)
        })
        viewModel.startShareDetailsActivityLiveData.observe(viewLifecycleOwner, Observer { resource ->
            ShareDetailActivity.startShareDetailActivity(requireContext(), resource)
        })
        viewModel.startShareDialogLiveData.observe(viewLifecycleOwner, Observer { resource ->
            SharingPickerActivity.start(this, resource, REQUEST_CODE_SHARE_DIALOG)
        })
        // Loads on every view creation, including after returning from the back stack.
        viewModel.requestFolderContent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.storeNavigation(outState)
    }

    /** Goes one folder up; false at the root, so the host handles back itself. */
    fun onBackPressed(): Boolean = viewModel.backPressed()

    private fun currentScrollPosition(): ScrollPosition {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when no row is visible; that
        // becomes 0.
        val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        // The offset is the first row's top edge, e.g. first 3 with top -40 for a row scrolled 40
        // pixels out of view, or 0 when that view is not laid out.
        return ScrollPosition(first, layoutManager.findViewByPosition(first)?.top ?: 0)
    }

    override fun getNavigationTag(): String = ExplorerType.EXPLORER.tag

    companion object {
        private const val REQUEST_CODE_SHARE_DIALOG = 28

        @JvmStatic
        fun newInstance() = ExplorerFragment()
    }
}
