/*
 * Shows the details of one storage resource: a full-width preview image, an editable description
 * and stacked sections for date, file info, device, parent folder, share state and location. The
 * resource comes in through the fragment arguments and is handed to a fragment-scoped view model.
 * The view model publishes LiveData streams, and the fragment forwards each one to a matching
 * aspect view holder or turns it into a dialog, a screen launch or an error message. User actions
 * go back to the view model, either directly or as activity results. Any changed resource is set
 * as the host activity's OK result and copied into the arguments, so it survives recreation.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.DateAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.DeviceInfoAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.FileInfoAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.FolderAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.LocationAspectViewHolder
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect.ShareInfoAspectViewHolder
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils

import javax.inject.Inject

import timber.log.Timber

class MediaDetailFragment : Fragment() {
    /**
     * The aspect holders are built in initViewHolders from ctrAspects, so none of them exists
     * before onViewCreated has run bindView.
     */
    private lateinit var dateAspect: DateAspectViewHolder
    private lateinit var fileInfoAspect: FileInfoAspectViewHolder
    private lateinit var deviceAspect: DeviceInfoAspectViewHolder
    private lateinit var folderAspectViewHolder: FolderAspectViewHolder
    private lateinit var shareDetailAspect: ShareInfoAspectViewHolder
    private lateinit var locationAspect: LocationAspectViewHolder
    private lateinit var mediaDetailViewModel: MediaDetailViewModel
    private lateinit var resourceDescription: EditText

    private lateinit var ctrAspects: LinearLayout
    private lateinit var ivPreview: ImageView
    private lateinit var btnHome: ImageView
    private lateinit var fragmentContainer: View
    /**
     * Starts as the argument passed to newInstance and is replaced each time resourceLiveData
     * emits a resource (see populateResourceData).
     */
    private lateinit var resource: Resource
    private var parentResourceId: String? = null

    @Inject
    internal lateinit var mediaDetailViewModelFactory: MediaDetailViewModelFactory

    @Inject
    internal lateinit var context: Context

    @Inject
    internal lateinit var networkUtils: NetworkUtils

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    @Inject
    internal lateinit var cloudSnackbar: CloudSnackbar

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var shareExpirityDecider: ShareExpirityDecider

    @Inject
    internal lateinit var shareLabelsProvider: ShareLabelsProvider

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is required. A fragment created without newInstance has no "resource" entry
        // and fails here on the non-null assertion.
        resource = requireArguments().getParcelable("resource")!!

        // If an earlier instance stored a changed resource, it is applied again so the recreated
        // host activity still returns it as its result.
        if (savedInstanceState != null && savedInstanceState.containsKey("resultingResource")) {
            val storedResource = savedInstanceState.getParcelable<Resource>("resultingResource")!!
            setResultingResource(storedResource)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.cloud_media_detail_fragment, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share-settings callback runs for any result code, so the view model is notified even
        // when the user backs out of that screen.
        if (requestCode == SHARE_SETTINGS_REQUEST_CODE) {
            mediaDetailViewModel.onShareSettingsCompleted()
        }
        // 104: result of the move target selection
        if (Activity.RESULT_OK == resultCode && TargetOperationActivity.CODE_SELECT_MOVE_TARGET == requestCode) {
            val target = data!!.getStringExtra("EXTRA_MOVE_TARGET")!!
            mediaDetailViewModel.onMoveCompleted(target)
        }
    }

    /**
     * setResultingResource writes the changed resource into the arguments, and this copies it into
     * the saved state that onCreate reads back. It also re-posts that resource to
     * resourceLiveData, which reaches populateResourceData through its observer.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val arguments = arguments
        if (arguments != null && arguments.containsKey("resultingResource")) {
            val resourceToModify = arguments.getParcelable<Resource>("resultingResource")
            outState.putParcelable("resultingResource", resourceToModify)
            mediaDetailViewModel.resourceLiveData.postValue(resourceToModify)
        }
    }

    /**
     * Each holder takes ctrAspects as its container. Rename clicks go to the view model, folder
     * clicks start the move flow, and share clicks open the share settings screen for a result.
     */
    private fun initViewHolders() {
        dateAspect = DateAspectViewHolder(layoutInflater, ctrAspects)
        fileInfoAspect = FileInfoAspectViewHolder(layoutInflater, ctrAspects, object : View.OnClickListener {
            override fun onClick(v: View) {
                mediaDetailViewModel.openRenameDialog()
            }
        })
        deviceAspect = DeviceInfoAspectViewHolder(layoutInflater, ctrAspects)
        folderAspectViewHolder = FolderAspectViewHolder(layoutInflater, ctrAspects, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mediaDetailViewModel.onMoveClicked()
            }
        })
        shareDetailAspect = ShareInfoAspectViewHolder(layoutInflater, ctrAspects, object : View.OnClickListener {
            override fun onClick(v: View) {
                launchShareSettingsScreen()
            }
        }, shareExpirityDecider, shareLabelsProvider)
        locationAspect = LocationAspectViewHolder(layoutInflater, ctrAspects)
    }

    private fun bindView(view: View) {
        ctrAspects = view.findViewById(R.id.ctrAspects)
        resourceDescription = view.findViewById(R.id.resource_description)
        ivPreview = view.findViewById(R.id.ivPreview)

        fragmentContainer = view.findViewById(R.id.root_of_imagedetail_fragment)
        btnHome = view.findViewById(R.id.btnHome)
        btnHome.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * The listener keeps the image height and button top margin that existed when it was created
     * and adds the current top inset to them, so repeated inset dispatches do not add up. For
     * example, a height of 300 with a top inset of 24 becomes 324 on every pass, never 348.
     */
    private fun handleInsets() {
        val applyInsetListener = object : View.OnApplyWindowInsetsListener {
            val originalImageHeight = ivPreview.layoutParams.height
            val originalButtonTopMargin = (btnHome.layoutParams as ViewGroup.MarginLayoutParams).topMargin

            override fun onApplyWindowInsets(v: View?, insets: WindowInsets?): WindowInsets {
                val topOffset = insets!!.systemWindowInsetTop
                // The preview grows by the status-bar inset, so the image can reach behind it
                // while the home button is pushed down by the same amount.
                ivPreview.layoutParams.height = originalImageHeight + topOffset

                val btnParams = btnHome.layoutParams as ViewGroup.MarginLayoutParams
                btnParams.setMargins(
                    btnParams.leftMargin,
                    originalButtonTopMargin + topOffset,
                    btnParams.rightMargin,
                    btnParams.bottomMargin
                )

                // Only the side insets become padding on the root container. The top is already
                // handled by the image and button, and the bottom is left at zero.
                fragmentContainer.setPadding(
                    insets.systemWindowInsetLeft,
                    0,
                    insets.systemWindowInsetRight,
                    0
                )

                // Consuming the insets keeps other views from applying the same system window
                // insets again.
                return insets.consumeSystemWindowInsets()
            }
        }
        ivPreview.setOnApplyWindowInsetsListener(applyInsetListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: view holders need ctrAspects and the inset listener needs ivPreview,
        // btnHome and fragmentContainer, all of which bindView looks up.
        bindView(view)
        initViewHolders()
        handleInsets()

        // The watcher is attached before mediaDetailViewModel is assigned, but it reads that field
        // only when the text changes. Text set later by populateResourceData also fires it, so the
        // view model receives the loaded description too.
        resourceDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mediaDetailViewModel.onEditedDescription(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The view model is set up last, so its observers update views and holders that already
        // exist.
        initViewModel()
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment and survives configuration changes. initialize
        // is still called on every view creation with the current resource.
        mediaDetailViewModel = ViewModelProviders.of(this, mediaDetailViewModelFactory)
            .get(MediaDetailViewModel::class.java)

        // All observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // never update views from an old layout.
        mediaDetailViewModel.locationDataLiveData.observe(
            viewLifecycleOwner,
            Observer<LocationData> { this@MediaDetailFragment.updateLocationView(it) })
        mediaDetailViewModel.dateLiveDate.observe(viewLifecycleOwner, Observer { dateAspect.update(it) })
        mediaDetailViewModel.deviceDetailLiveData.observe(
            viewLifecycleOwner,
            Observer<DeviceInfo> { this@MediaDetailFragment.updateDeviceInfo(it) })
        mediaDetailViewModel.fileInfoLiveData.observe(viewLifecycleOwner, Observer { fileInfoAspect.update(it) })
        mediaDetailViewModel.parentInfoLiveData.observe(viewLifecycleOwner, Observer { folderAspectViewHolder.update(it) })
        mediaDetailViewModel.resourceLiveData.observe(
            viewLifecycleOwner,
            Observer { resource -> populateResourceData(resource) })
        mediaDetailViewModel.setResultingResourceLiveData.observe(
            viewLifecycleOwner,
            Observer { resource -> setResultingResource(resource) })
        mediaDetailViewModel.showMoveDialogLiveData.observe(viewLifecycleOwner,
            Observer { moveResource(it) })
        mediaDetailViewModel.showRenameDialogLiveData.observe(viewLifecycleOwner,
            Observer {
                ResourceNameDialogFragment
                    .newRenameInstance(context, it, "media_detail")
                    .show(childFragmentManager, "ResourceNameDialogFragment")
            })
        mediaDetailViewModel.renameErrorLiveData.observe(viewLifecycleOwner,
            Observer<ResourceNameError?> { showRenameError(it) })
        mediaDetailViewModel.error.observe(viewLifecycleOwner,
            Observer<Throwable> {
                exceptionHelper.handleException(
                    activity as Activity,
                    requireView(),
                    it,
                    childFragmentManager
                )
            })

        // This comes after every observer is registered, so values the view model publishes during
        // initialization reach the views.
        mediaDetailViewModel.initialize(resource)
    }

    private fun launchShareSettingsScreen() {
        ShareDetailActivity.startShareDetailActivityForResult(
            this,
            mediaDetailViewModel.resourceLiveData.value,
            SHARE_SETTINGS_REQUEST_CODE
        )
    }

    /**
     * The move screen gets a one-element list holding the converted resource, along with that
     * resource's parent id. Its result comes back in onActivityResult as EXTRA_MOVE_TARGET.
     */
    private fun moveResource(resource: ResourceBasic) {
        TargetOperationActivity.startActivityForMove(this, arrayListOf(resource.toResource()), resource.parentResourceId)
    }

    private fun updateDeviceInfo(deviceInfo: DeviceInfo) {
        deviceAspect.update(deviceInfo)
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(TrackerSection.PI_MEDIA_DETAIL)
    }

    /**
     * Each call replaces the host activity's result, so the last changed resource is the one
     * returned. Storing it in the arguments lets onSaveInstanceState persist it.
     */
    private fun setResultingResource(resource: Resource) {
        val resultIntent = Intent().apply {
            putExtra("resultingResource", resource)
        }
        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
        requireArguments().putParcelable("resultingResource", resource)
        parentResourceId = resource.parentResourceId
    }

    /**
     * Moving the cursor to the end of the description handles a null description as length 0. The
     * thumbnail and the share section are refreshed from the same resource.
     */
    private fun populateResourceData(resource: Resource) {
        this.resource = resource
        resourceDescription.setText(resource.description)
        resourceDescription.setSelection(resource.description?.length ?: 0)
        loadNetworkThumbnail(resource)
        shareDetailAspect.update(resource)
    }

    /**
     * The location section is made clickable only when at least one installed activity can handle
     * the geo view intent, so a tap never starts an intent that nothing resolves.
     */
    private fun updateLocationView(locationData: LocationData) {
        locationAspect.update(locationData)

        val locationIntent = getLocationIntent(locationData)
        val shouldBeClickable = context.packageManager.queryIntentActivities(locationIntent, 0).isNotEmpty()
        if (shouldBeClickable) {
            locationAspect.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(locationIntent)
                }
            }, true)
        }
    }

    private fun getLocationIntent(locationData: LocationData): Intent {
        return Intent(Intent.ACTION_VIEW, GeoIntentUriProvider.getGeoUri(locationData))
    }

    /**
     * The keyboard is hidden first so the snackbar is not covered. Each known error shows its own
     * message and returns, and a null error reaches the log call instead.
     */
    private fun showRenameError(resourceNameError: ResourceNameError?) {
        SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity())
        if (resourceNameError != null) {
            when (resourceNameError) {
                ResourceNameError.NAME_IS_EMPTY -> {
                    cloudSnackbar.show(requireView(), R.string.cloud_error_empty_name_not_allowed)
                    return
                }
                ResourceNameError.NAME_NOT_VALID -> {
                    cloudSnackbar.show(requireView(), R.string.cloud_name_not_valid)
                    return
                }
                ResourceNameError.NAME_TOO_LONG -> {
                    cloudSnackbar.show(requireView(), R.string.cloud_name_too_long)
                    return
                }
            }
        }
        Timber.e("Unknown error type: %s", resourceNameError)
    }

    private fun loadNetworkThumbnail(resource: Resource) {
        // The same size value goes to both the thumbnail URL builder and the caching URL wrapper.
        // The wrapper, which adds request headers, is only built when a URL was produced.
        val url = ThumbnailUtils.buildThumbnailUrl(resource, 1920)

        // Glide stores nothing on disk for these previews but may keep them in memory. The image
        // is loaded at its original size without any transformation.
        Glide.with(this)
            .load(url?.let { CachingGlideUrl(HeaderProvider(requireContext()), it, 1920) })
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .override(SIZE_ORIGINAL)
            .dontTransform()
            .into(ivPreview)
    }

    companion object {
        const val TAG = "MediaDetailFragment"
        /**
         * This must differ from TargetOperationActivity.CODE_SELECT_MOVE_TARGET, because
         * onActivityResult checks both codes in independent branches.
         */
        private const val SHARE_SETTINGS_REQUEST_CODE = 963

        @JvmStatic
        fun newInstance(resource: Resource): Fragment {
            val fragment = MediaDetailFragment()
            val arguments = Bundle()
            arguments.putParcelable("resource", resource)
            fragment.arguments = arguments
            return fragment
        }
    }
}
