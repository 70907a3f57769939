/*
 * Drives the share sheet for one resource in two modes, sending a link or sending the file, by
 * observing SharingPickerViewModel and passing taps back to it. Views bind lazily on first use,
 * and the view model is scoped to the host activity. One RecyclerView switches between a link-app
 * adapter and a file-app adapter as the tab changes. Link sharing launches the chosen app with the
 * URL or a composed message. File sharing exports a copy already on the device or starts a
 * download, and the download's finish event arrives on EventBus.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.DelayedProgressDialogStarter
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.IconHelper

import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import com.meltarix.portal.util.ColoredSnackbar

// Looks the view up in the fragment's view on first access and runs applyBlock on it once.
fun <ViewT : View> Fragment.lazyBindView(idRes: Int, applyBlock: ((ViewT) -> Unit)? = null): Lazy<ViewT> =
    lazyUnsynchronized {
        // The lookup runs at first read and its result is kept for this fragment instance. The
        // first read must therefore come after onCreateView, or requireView throws.
        requireView().findViewById<ViewT>(idRes).apply {
            applyBlock?.invoke(this)
        }
    }

class SharingPickerFragment : Fragment(), OnEnterAnimationCompleteListener {
    private val expiredIndicator: ImageView by lazyBindView(R.id.ic_expired_indicator)
    private val thumbnail: ImageView by lazyBindView(R.id.ic_thumb)
    private val btnSettings: ImageView by lazyBindView(R.id.btn_settings)

    private val btnLink: View by lazyBindView(R.id.btn_link)
    private val btnCreateLink: View by lazyBindView(R.id.btn_create_link)
    private val bgCreateLink: View by lazyBindView(R.id.bg_create_link)

    private val copy: ImageView by lazyBindView(R.id.ic_copy)
    private val name: TextView by lazyBindView(R.id.tv_name)
    private val link: TextView by lazyBindView(R.id.tv_link)
    private val linkTitle: TextView by lazyBindView(R.id.tv_link_title)
    private val tvTitle: TextView by lazyBindView(R.id.tv_title)

    private val shareLinkTabButton: Button by lazyBindView(R.id.cloud_button_sharing_picker_link)
    private val shareFileTabButton: Button by lazyBindView(R.id.cloud_button_sharing_picker_file)

    private val rvAppsList: RecyclerView by lazyBindView(R.id.rv_apps_list)

    /**
     * Two adapters feed the same list: this one serves the link tab and the next one the file tab.
     * selectLinkTab and selectFileTab swap between them.
     */
    @Inject
    internal lateinit var appsListAdapter: SharingPickerAdapter

    @Inject
    internal lateinit var appsListForBinaryAdapter: SharingPickerAdapter

    @Inject
    internal lateinit var labelsProvider: ShareLabelsProvider

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var fileHandler: FileHandler

    @Inject
    internal lateinit var viewModelFactory: SharingPickerViewModelFactory

    private lateinit var viewModel: SharingPickerViewModel

    private lateinit var uiManager: UiManager
    private lateinit var delayedProgressDialogStarter: DelayedProgressDialogStarter

    private lateinit var resource: Resource
    private lateinit var accountId: AccountId

    companion object {
        private const val RESOURCE_KEY = "RESOURCE_ID"
        private const val ACCOUNT_ID_KEY = "ACCOUNT_ID_KEY"

        /**
         * Both values travel in the arguments bundle, so they survive the system recreating the
         * fragment.
         */
        fun newInstance(accountId: AccountId, resource: Resource) =
            SharingPickerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ACCOUNT_ID_KEY, accountId)
                    putParcelable(RESOURCE_KEY, resource)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // Arguments are expected to come from newInstance, so both should be present; a missing
        // one throws here.
        accountId = requireArguments().getParcelable(ACCOUNT_ID_KEY)!!
        resource = requireArguments().getParcelable(RESOURCE_KEY)!!
        // The check avoids the exception EventBus raises on a double registration. The
        // subscription lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.cloud_fragment_sharing_picker, container, false)
    }

    /**
     * Order matters. initViews creates the progress starter and UI manager that the observers in
     * initViewModel use, and initViewModel assigns viewModel, which the tap handlers call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initViewModel()
        setupAppsList()
        loadThumbnail()
    }

    override fun onEnterAnimationCompleted() {
        animateSettingsIcon()
    }

    /**
     * Each resume asks the view model to create a share if needed, including on return from the
     * detail screen. This is skipped while the activity is closing.
     */
    override fun onResume() {
        super.onResume()
        if (!requireActivity().isFinishing) {
            viewModel.maybeCreateAShare()
        }
    }

    private fun initViewModel() {
        // Scoped to the activity, so the same instance and its LiveData outlive a recreation of
        // this fragment's view.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(SharingPickerViewModel::class.java)

        // New share details repaint whichever tab is current, because the link-tab controls read
        // isShared and isExpired. A pending progress dialog is cancelled once details exist.
        viewModel.shareDetailsLiveData.observe(viewLifecycleOwner, Observer { shareDetailModel ->
            if (viewModel.sharingStateLiveData.value == SharingPickerViewModel.SharingState.SEND_FILE) {
                selectFileTab()
            } else {
                selectLinkTab()
            }
            name.text = shareDetailModel.name
            link.text = shareDetailModel.shareUrl
            // A null isExpired counts as not expired here.
            setExpiredState(shareDetailModel.isExpired == true)
            delayedProgressDialogStarter.cancel()
        })

        viewModel.compatibleAppsForLinkLiveData.observe(viewLifecycleOwner, Observer { pickerItems ->
            appsListAdapter.setItems(pickerItems)
        })

        viewModel.compatibleAppsForBinaryLiveData.observe(viewLifecycleOwner, Observer { pickerItems ->
            appsListForBinaryAdapter.setItems(pickerItems)
        })

        // Request code 17 is matched again in onActivityResult.
        viewModel.openShareDetailsLiveData.observe(viewLifecycleOwner, Observer { resource ->
            ShareDetailActivity.startShareDetailActivityForResult(this@SharingPickerFragment, resource, 17)
        })

        // True schedules the progress dialog after a delay and false cancels it, so a short
        // operation may never show it.
        viewModel.canShowBlockingDialogLiveData.observe(viewLifecycleOwner, Observer { shouldShowDialog ->
            if (shouldShowDialog) {
                delayedProgressDialogStarter.showDelayed(resources)
            } else {
                delayedProgressDialogStarter.cancel()
            }
        })

        viewModel.sharingStateLiveData.observe(viewLifecycleOwner, Observer { sharingState ->
            when (sharingState) {
                // Both link states lead to the link tab and the same tracking call.
                SharingPickerViewModel.SharingState.SEND_LINK, SharingPickerViewModel.SharingState.SEND_FOLDER_LINK -> {
                    tracker.callTracker(TrackerSection.PI_SHARE_LINK)
                    selectLinkTab()
                }
                SharingPickerViewModel.SharingState.SEND_FILE -> {
                    tracker.callTracker(TrackerSection.PI_SHARE_FILE)
                    selectFileTab()
                }
            }
        })

        viewModel.shareCreationErrorLiveData.observe(viewLifecycleOwner, Observer { errorType ->
            when (errorType) {
                // Any error other than a failed link creation is shown as a missing internet
                // connection.
                SharingPickerViewModel.ErrorType.LINK_CREATION_FAILED -> {
                    ColoredSnackbar.make(
                        requireActivity().findViewById(R.id.slidinguppanellayout),
                        getString(R.string.cloud_quick_share_failed),
                        Snackbar.LENGTH_LONG
                    ).show()
                }

                else -> {
                    ColoredSnackbar.make(
                        requireActivity().findViewById(R.id.slidinguppanellayout),
                        getString(R.string.cloud_no_internet_connection),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        })

        viewModel.launchActivityForSharingLinkLiveData.observe(
            viewLifecycleOwner,
            Observer { (shareDetailModel, appItem) ->
                tracker.callTracker(TrackerSection.ITEM_SHARE_LINK)
                // Clipboard targets get the bare URL, and other apps get the full message from
                // getShareIntentMessage. Locale.US keeps the lowercase match independent of the
                // device language.
                val sharingLink: String = if (appItem.className.toLowerCase(Locale.US).contains("clipboard")) {
                    shareDetailModel.shareUrl!!
                } else {
                    getShareIntentMessage(shareDetailModel)
                }
                PickerItemActivityLauncher.launchActivityForSharingLink(
                    requireContext(),
                    appItem,
                    sharingLink
                )
                // The sheet closes as soon as the target app is launched.
                requireActivity().finish()
            }
        )

        viewModel.animateSettingButtonLiveData.observe(viewLifecycleOwner, Observer {
            animateSettingsIcon()
        })

        viewModel.downloadForSharingBinaryLiveData.observe(
            viewLifecycleOwner,
            Observer { (resource, appItem) ->
                tracker.callTracker(TrackerSection.ITEM_SHARE_FILE)
                // A file already on the device is exported at once with the view model's resource,
                // and the sheet closes.
                if (fileHandler.isAlreadyDownloaded(resource)) {
                    val componentName = ComponentName(appItem.packageName, appItem.className)
                    PickerItemActivityLauncher.launchActivityForFileExport(
                        requireContext(),
                        componentName,
                        viewModel.resource,
                        accountId
                    )
                    requireActivity().finish()
                } else if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                    val componentName = ComponentName(appItem.packageName, appItem.className)
                    fileHandler.downloadResourceWithFragment(
                        requireActivity(),
                        resource,
                        filemode = FileMode.MODE_VIEW,
                        componentName = componentName
                    )
                }
            }
        )

        // Called last so every observer above is attached before the view model starts publishing.
        viewModel.initialize(resource)
    }

    private fun setExpiredState(expired: Boolean) {
        // An expired share dims the link, its title and the copy icon to half opacity.
        val viewsAlpha = if (expired) 0.5f else 1f
        link.alpha = viewsAlpha
        linkTitle.alpha = viewsAlpha
        copy.alpha = viewsAlpha
    }

    private fun showCorrectShareButton(isShared: Boolean) {
        if (isShared) {
            btnLink.visibility = View.VISIBLE
            btnCreateLink.visibility = View.GONE
        } else {
            btnLink.visibility = View.GONE
            btnCreateLink.visibility = View.VISIBLE
        }
    }

    private fun hintAppListBeingSelectable(enabled: Boolean) {
        // The list is dimmed to 0.4 when its apps can't be used yet.
        rvAppsList.alpha = if (enabled) 1f else 0.4f
    }

    private fun loadThumbnail() {
        // The same pixel size goes into the thumbnail URL and into the caching URL.
        val thumbnailSize = resources.getDimensionPixelSize(R.dimen.cloud_file_thumb_size)
        val imageUrl = ThumbnailUtils.buildThumbnailUrl(resource, thumbnailSize)
        // Without a URL, null is loaded instead. The file-type icon serves as the placeholder, and
        // the 4dp corner radius is converted to pixels for this device.
        Glide.with(this)
            .load(if (imageUrl == null) null else CachingGlideUrl(HeaderProvider(requireContext()), imageUrl, thumbnailSize))
            .placeholder(resourceIconDrawable)
            .transform(
                CenterCrop(),
                RoundedCorners(DeviceUtils.dpToPx(requireContext(), 4f))
            )
            .into(thumbnail)
    }

    /**
     * Folders get the folder icon; files get one chosen from their name and MIME type.
     */
    private val resourceIconDrawable: Drawable?
        get() {
            val drawableId: Int = if (resource.isContainer) {
                R.drawable.cloud_ic_thumb_folder
            } else {
                IconHelper.getFileIconRes(resource.name, resource.mimeType)
            }

            return AppCompatResources.getDrawable(requireContext(), drawableId)
        }

    private fun initViews() {
        val fragmentManager = childFragmentManager
        // Created here because observers registered later in initViewModel call it.
        delayedProgressDialogStarter = DelayedProgressDialogStarter(fragmentManager)

        uiManager = UiManager(requireActivity(), view, childFragmentManager)

        btnSettings.setOnClickListener { viewModel.onSettingsClicked() }

        bgCreateLink.setOnClickListener { viewModel.onMakeShareableClicked() }

        shareFileTabButton.setOnClickListener { viewModel.onSendFileModeSelected() }

        shareLinkTabButton.setOnClickListener {
            viewModel.onSendLinkModeSelected()
            animateSettingsIcon()
        }

        link.setOnClickListener {
            copyToClipboard()
        }

        copy.setOnClickListener {
            copyToClipboard()
        }

        // Starts with the plain settings animation; selectLinkTab may later swap in the error
        // variant.
        setSettingsAnimatedVectorDrawableRes(R.drawable.cloud_ic_settings_animated)

        // Folders have no file mode, so both tab buttons are hidden and only the link view
        // applies.
        setTabsVisibility(!resource.isContainer)
    }

    private fun copyToClipboard() {
        val clipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies null when no share details have arrived yet; the toast and tracking call still
        // run.
        clipboardManager.text = viewModel.shareDetailsLiveData.value?.shareUrl
        Toast.makeText(requireContext(), R.string.cloud_sharing_url_copied, Toast.LENGTH_SHORT).show()
        tracker.callTracker(TrackerSection.SHARE_LINK_CLICKED)
    }

    private fun setTabsVisibility(visible: Boolean) {
        shareFileTabButton.visibility = if (visible) View.VISIBLE else View.GONE
        shareLinkTabButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupAppsList() {
        appsListAdapter.setOnPickerItemClickListener(object : OnPickerItemClickListener {
            override fun onPickerItemClicked(pickerItem: PickerItem.AppItem) {
                viewModel.onAppSupportingLinksSharingClicked(pickerItem)
            }
        })

        appsListForBinaryAdapter.setOnPickerItemClickListener(object : OnPickerItemClickListener {
            override fun onPickerItemClicked(pickerItem: PickerItem.AppItem) {
                viewModel.onAppSupportingLinksSharingBinaryClicked(pickerItem)
            }
        })

        // Four columns: an app cell takes one, and a divider (view type 1) takes all four, so each
        // divider fills its own row.
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads the list's current adapter, because the tabs swap adapters and the
                // positions must match the one being shown.
                val itemViewType = rvAppsList.adapter!!.getItemViewType(position)
                return if (itemViewType == 1) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }

        rvAppsList.setHasFixedSize(true)
        rvAppsList.layoutManager = gridLayoutManager
        rvAppsList.adapter = appsListAdapter
    }

    private fun setSettingsAnimatedVectorDrawableRes(@DrawableRes animatedVectorDrawableRes: Int) {
        // create returns null for a resource that isn't an animated vector, and !! turns that into
        // an exception.
        val animatedVectorDrawableCompat =
            AnimatedVectorDrawableCompat.create(btnSettings.context, animatedVectorDrawableRes)!!
        btnSettings.setImageDrawable(animatedVectorDrawableCompat)
    }

    private fun animateSettingsIcon() {
        val drawable = btnSettings.drawable
        // Only an animated vector drawable can be started; any other drawable is left still.
        if (drawable is AnimatedVectorDrawableCompat) {
            drawable.start()
        }
    }

    private fun selectLinkTab() {
        // Before details arrive, the resource counts as not shared and as expired, so the settings
        // button hides and the app list is dimmed.
        val isShared = viewModel.shareDetailsLiveData.value?.isShared ?: false
        val isExpired = viewModel.shareDetailsLiveData.value?.isExpired ?: true

        if (resource.isContainer) {
            tvTitle.setText(R.string.cloud_share_folder_link_description)
        } else {
            tvTitle.setText(R.string.cloud_share_link_description)
        }
        shareLinkTabButton.isSelected = true
        shareFileTabButton.isSelected = false

        // Example: shared and not expired gives a visible settings button, no expired indicator,
        // the plain icon, the link button and a list at full opacity. Shared and expired instead
        // shows the indicator and the error icon and drops the list to 0.4.
        btnSettings.visibility = if (isShared) View.VISIBLE else View.INVISIBLE
        val showExpiredState = isShared && isExpired
        expiredIndicator.visibility = if (showExpiredState) View.VISIBLE else View.INVISIBLE
        setSettingsAnimatedVectorDrawableRes(
            if (showExpiredState) R.drawable.cloud_ic_settings_error_animated else R.drawable.cloud_ic_settings_animated
        )

        showCorrectShareButton(isShared)

        // Passing true removes and recycles the current views, so cells of the other adapter are
        // not reused.
        rvAppsList.swapAdapter(appsListAdapter, true)
        hintAppListBeingSelectable(!isExpired && isShared)
    }

    private fun selectFileTab() {
        tvTitle.setText(R.string.cloud_share_file_description)
        shareLinkTabButton.isSelected = false
        shareFileTabButton.isSelected = true
        btnSettings.visibility = View.INVISIBLE
        expiredIndicator.visibility = View.INVISIBLE
        // Neither link button applies when sending the file.
        hideShareButton()

        rvAppsList.swapAdapter(appsListForBinaryAdapter, true)
        // File-sharing apps are always shown as selectable.
        hintAppListBeingSelectable(true)
    }

    private fun hideShareButton() {
        btnLink.visibility = View.GONE
        btnCreateLink.visibility = View.GONE
    }

    /**
     * Fills the message template with the name, app name and URL, then three optional parts.
     * Writable text is added only when writable is true. PIN text is added only for a non-empty
     * PIN. Expiration text is added unless expiration is -1, in which case that slot stays empty.
     */
    private fun getShareIntentMessage(shareDetailModel: SharingPickerViewModel.ShareDetailModel): String {
        val appName = resources.getString(R.string.cloud_app_name_branded)
        return resources.getString(
            R.string.cloud_sharing_share_url_text,
            shareDetailModel.name,
            appName,
            shareDetailModel.shareUrl,
            if (shareDetailModel.writable == true) getString(R.string.cloud_sharing_share_writable_text) else "",
            if (shareDetailModel.pin.isNullOrEmpty()) "" else getString(
                R.string.cloud_sharing_share_pin_text,
                shareDetailModel.pin
            ),
            if (shareDetailModel.expiration == -1L) "" else getString(
                R.string.cloud_sharing_share_expiration_text,
                labelsProvider.getShareExpirationDateText(shareDetailModel.expiration!!)
            )
        )
    }

    /**
     * From the detail screen (request 17), result 2 closes the sheet and any other result
     * refreshes the sharing state. Other request codes are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 17) {
            if (resultCode == 2) {
                activity?.finish()
            } else {
                viewModel.refreshSharingState()
            }
        } else {
            Timber.w("bad activity result")
        }
    }

    /**
     * Delivered on the main thread. It launches the export with the event's component and
     * resource, then closes the activity; without an attached activity the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        val activity = activity

        if (activity != null) {
            val componentName = event.componentName
            val resource = event.resource
            PickerItemActivityLauncher.launchActivityForFileExport(activity, componentName, resource, accountId)
            activity.finish()
        }
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
