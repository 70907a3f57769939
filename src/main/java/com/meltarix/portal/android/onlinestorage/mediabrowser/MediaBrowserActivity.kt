/*
 * Shows a full-screen, swipeable media preview. showBrowserActivity puts the resource list in a
 * process-wide DataHelper cache and the selected resource in the intent; onCreate reads both and
 * hands them to a MediaBrowserViewModel, whose LiveData drive the MediaBrowserAdapter pages, the
 * delete progress dialog, toasts, errors, casting and finishing. Toolbar, bottom bar and system
 * bars are shown or hidden together through the ToolbarActions callbacks, but never hidden while
 * accessibility is on. The cached list is dropped in onPause once the activity is finishing, so a
 * later launch must go through showBrowserActivity again.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.DelayedProgressDialogStarter
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabrowser.cast.GoogleCastSender
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ViewPagerSwipeEvent
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.DataHelper
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import com.meltarix.portal.util.ColoredSnackbar
import javax.inject.Inject

class MediaBrowserActivity : BaseActivity(), MediaPreviewBaseFragment.ToolbarActions, ImagePreviewFragment.ViewPagerSwipeEnabler, GoogleCastSender.GoogleCastSenderListener {

    /**
     * The lazy views are looked up on first access, so none of them may be touched before
     * setContentView in onCreate has run.
     */
    private val viewPager: MediaViewPager by lazy { findViewById<MediaViewPager>(R.id.image_pager) }
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val bottombar: View by lazy { findViewById<View>(R.id.cloud_image_browser_bottom_bar) }
    private val root: View by lazy { findViewById<View>(R.id.image_browser_root) }
    private val buttonShare: View by lazy { findViewById<View>(R.id.cloud_button_share) }
    private val buttonDelete: View by lazy { findViewById<View>(R.id.cloud_button_delete) }
    @Inject
    internal lateinit var downloadUrlRepository: DownloadUrlRepository
    @Inject
    internal lateinit var resourceRepository: ResourceRepository
    @Inject
    internal lateinit var tracker: Tracker
    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper
    @Inject
    internal lateinit var timelineAlteredEventBus: TimelineAlteredEventBus
    private lateinit var castSender: GoogleCastSender
    private lateinit var adapter: MediaBrowserAdapter

    /**
     * ViewModelProviders hands back the existing view model after a configuration change, so the
     * factory runs only on first use; the injected repositories must be set before then, which is
     * why inject runs before viewModel is first read in onCreate.
     */
    private val viewModel: MediaBrowserViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MediaBrowserViewModel(downloadUrlRepository, resourceRepository, timelineAlteredEventBus) as T
            }
        }).get(MediaBrowserViewModel::class.java)
    }
    private val delayedProgressDialogStarter: DelayedProgressDialogStarter by lazy {
        DelayedProgressDialogStarter(supportFragmentManager)
    }

    /**
     * Comes from the saved state or the intent and picks the tracker sections in trackPi and
     * trackMediaView.
     */
    private lateinit var launchSource: MediaLaunchSource
    private lateinit var uiManager: UiManager
    /**
     * When true, the bottom bar stays gone and no options menu is created, so share, delete and
     * cast are not offered.
     */
    private var isExternalShare: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_imagebrowser)

        uiManager = UiManager(this, root, supportFragmentManager)

        ComponentProvider.getApplicationComponent().inject(this)

        // A missing miniature size falls back to 0.
        val miniatureSize = intent.getIntExtra(KEY_MINIATURE_SIZE, 0)
        isExternalShare = intent.getBooleanExtra(KEY_IS_EXTERNAL_SHARE, false)
        // Saved state comes first, so after recreation the page last shown is reopened instead of
        // the one first passed in the intent.
        launchSource = (savedInstanceState?.getSerializable(KEY_LAUNCH_SOURCE) ?: intent.getSerializableExtra(KEY_LAUNCH_SOURCE)) as MediaLaunchSource
        val chosenResource = savedInstanceState?.getParcelable<ResourceBasic>(KEY_SELECTED_RESOURCE) ?: intent.getParcelableExtra<ResourceBasic>(KEY_SELECTED_RESOURCE)!!
        val resourcesFromCache = getResourcesFromProcessCache(intent)

        castSender = GoogleCastSender(this, this)

        val accountId = accountId
        // Reads the accountId property into a local before building the adapter.
        adapter = MediaBrowserAdapter(supportFragmentManager, accountId, miniatureSize)

        viewPager.adapter = adapter
        // The adapter first gets only the chosen resource, so that page can show before the view
        // model publishes the full list.
        adapter.updateItems(listOf(chosenResource))
        viewPager.addOnPageChangeListener(onPageChangeListener)

        // Must run before the observers below are attached, because their LiveData come from this
        // view model.
        viewModel.initialize(chosenResource, resourcesFromCache)
        viewModel.resources.observe(this, object : Observer<List<ResourceBasic>> {
            override fun onChanged(newResources: List<ResourceBasic>?) {
                updateAdapter(newResources)
            }
        })
        viewModel.deleteProgressDialog.observe(this, object : Observer<Boolean> {
            override fun onChanged(show: Boolean?) {
                // True shows the progress dialog only after a delay; false cancels it, whether it
                // is pending or already showing.
                if (show!!) {
                    delayedProgressDialogStarter.showDelayed(resources)
                } else {
                    delayedProgressDialogStarter.cancel()
                }
            }
        })

        viewModel.exception.observe(this, object : Observer<Exception> {
            override fun onChanged(e: Exception?) {
                exceptionHelper.handleException(this@MediaBrowserActivity, root, e, supportFragmentManager)
            }
        })
        viewModel.alertMessage.observe(this, object : Observer<Int> {
            override fun onChanged(i: Int?) {
                val text: String
                // Every message is a plain string resource except the deleted-files plural, which
                // is resolved with quantity 1 because a single item is deleted here.
                if (i != R.plurals.cloud_info_files_deleted) {
                    text = resources.getString(i!!)
                } else {
                    text = resources.getQuantityString(R.plurals.cloud_info_files_deleted, 1)
                }
                Toast.makeText(this@MediaBrowserActivity, text, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.castResource.observe(this, object : Observer<ResourceBasic> {
            override fun onChanged(toCast: ResourceBasic?) {
                castItem(toCast!!)
            }
        })
        viewModel.viewPagerPageChanger.observe(this, object : Observer<Int> {
            override fun onChanged(position: Int?) {
                viewPager.setCurrentItem(position!!, false)
                // A ViewPager that already shows page 0 does not report selecting it again, so for
                // position 0 the view model and the view tracking are told here instead.
                if (position == 0) {
                    viewModel.onPageSelected(position)
                    trackMediaView()
                }
            }
        })
        // Finishes when the view model signals that the last item has been deleted.
        viewModel.lastItemDeleted.observe(this, object : Observer<Void> {
            override fun onChanged(void: Void?) {
                finish()
            }
        })

        workaroundForAndroidThemeBug()
        setBottomBarActions()
    }

    /**
     * An empty list closes the browser instead of leaving a pager with no pages.
     */
    private fun updateAdapter(newResources: List<ResourceBasic>?) {
        if (newResources!!.isEmpty()) {
            finish()
        } else {
            adapter.updateItems(newResources)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result that carries data with a resultingResource extra updates the view model; a
        // null extra is ignored.
        if (requestCode == RESOURCE_CHANGED_CODE && data != null) {
            data.getParcelableExtra<Resource>("resultingResource")?.let { resource -> viewModel.onResourceChanged(resource) }

        }

        if (requestCode == QUICK_SHARE_DIALOG_REQUEST_CODE) {
            // Result code 5 is treated as a failed quick share and shows a snackbar; every other
            // result for this request posts a timeline change.
            if (resultCode == 5) {
                val snackbar = ColoredSnackbar.make(root, getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG)
                snackbar.show()
            } else {
                timelineAlteredEventBus.post()
            }
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Clears the title so the toolbar shows only its navigation and menu items over the media.
        toolbar.title = null
        if (supportActionBar != null) {
            showToolbar(supportActionBar!!)
        }
        // The toolbar takes the top, left and right insets and the bottom bar the bottom inset, so
        // both stay clear of the system bars while the content is laid out behind them; the insets
        // are then consumed so no child view applies them a second time.
        ViewCompat.setOnApplyWindowInsetsListener(root, object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat? {
                toolbar.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, 0)
                bottombar.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
                return insets.consumeSystemWindowInsets()
            }
        })
    }

    private fun setBottomBarActions() {
        // External shares hide the bottom bar entirely; showBottomBar checks the same flag so it
        // is not shown again later.
        if (isExternalShare) {
            bottombar.visibility = View.GONE
        } else {
            buttonShare.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    tracker.callTracker(TrackerSection.ITEM_EXPORT_PREVIEW)
                    viewModel.startSharingPickerActivity(this@MediaBrowserActivity)
                }
            })
            buttonDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Deletion starts only if the connection check passes; otherwise UiManager
                    // shows its snackbar and nothing is tracked.
                    if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                        tracker.callTracker(TrackerSection.ITEM_DELETE)
                        viewModel.deleteCurrentItem()
                    }
                }
            })
        }
    }

    /**
     * Applies the theme's light status bar and light navigation bar attributes to the system UI flags.
     */
    private fun workaroundForAndroidThemeBug() {
        // The light status bar flag is applied from API 24 and the light navigation bar flag from
        // API 28; for example on API 26 only the status bar flag is touched, and on API 23 neither
        // is.
        val apiVersion = Build.VERSION.SDK_INT
        if (23 < apiVersion) {
            setThemeAttribute(android.R.attr.windowLightStatusBar, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            if (27 < apiVersion) {
                setThemeAttribute(android.R.attr.windowLightNavigationBar, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
        }
    }

    /**
     * Reads the single boolean theme attribute, defaulting to false, and sets or clears only its
     * flag, so the other system UI flags keep their values; e.g. a flags value of 0 with the
     * attribute true becomes just the light flag.
     */
    private fun setThemeAttribute(@AttrRes themeAttribute: Int, correspondingFlag: Int) {
        val themeArray = obtainStyledAttributes(intArrayOf(themeAttribute))
        val flagSet = themeArray.getBoolean(0, false)
        // The typed array is recycled as soon as the value is read, since it is not needed again.
        themeArray.recycle()
        var systemUiVisibility = getWindow().decorView.systemUiVisibility
        systemUiVisibility = if (flagSet) {
            systemUiVisibility or correspondingFlag
        } else {
            systemUiVisibility and correspondingFlag.inv()
        }
        getWindow().decorView.systemUiVisibility = systemUiVisibility
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate and the base class setup, when the support action bar is expected to
        // exist, hence the non-null assertions.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The toolbar starts visible, so toggling once restores a hidden state that was saved; a
        // missing key counts as visible.
        if (savedInstanceState != null && !savedInstanceState.getBoolean(KEY_TOOLBAR_VISIBLE, true)) {
            toggleToolbar()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false for external shares means no menu is shown, including the cast button.
        var isCreated = false
        if (!isExternalShare) {
            menuInflater.inflate(R.menu.cloud_menu_image_browser, menu)
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_router_menu_item)
            isCreated = true
        }
        return isCreated
    }

    override fun onResume() {
        super.onResume()
        // Registering twice with EventBus throws, so the check keeps repeated onResume calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        castSender.resume()
        trackPi()
    }

    private fun trackPi() {
        // The when expression must cover every MediaLaunchSource value, so adding a source needs a
        // section here and in trackMediaView.
        val section = when (launchSource) {
            MediaLaunchSource.TIMELINE -> TrackerSection.PI_MEDIA_PREVIEW_FROM_TIMELINE
            MediaLaunchSource.RESOURCES -> TrackerSection.PI_MEDIA_PREVIEW_FROM_RESOURCES
        }
        tracker.callTracker(section)
    }

    override fun invalidateMenu() {
        supportInvalidateOptionsMenu()
    }

    /**
     * Called by GoogleCastSender when a cast session connects; the view model answers through
     * castResource, whose observer calls castItem.
     */
    override fun connected() {
        viewModel.castCurrentResource()
        tracker.callTracker(TrackerSection.CHROMECAST_ENABLED)
    }

    private fun castItem(toCast: ResourceBasic) {
        // Items are cast only while the sender reports a connection; otherwise the request is
        // dropped.
        if (castSender.isConnected) {
            castSender.castItem(toCast.toResource())
        }
    }

    /**
     * Returns the list stored by showBrowserActivity. If the cache holds none, a handled crash is
     * reported and the list becomes just the intent's selected resource, or an empty list if the
     * intent has none.
     */
    private fun getResourcesFromProcessCache(intent: Intent): List<ResourceBasic> {
        var resources = DataHelper.getResources(DataHelper.DataType.IMAGE_BROWSER)
        if (resources == null) {
            val logMsg = "We restored MediaBrowserActivity after process was killed!"
            val logException = RuntimeException("MediaBrowserActivity restored")
            CrashInfo.submitHandledCrash(logException, logMsg)

            resources = if (intent.getParcelableExtra<ResourceBasic>(KEY_SELECTED_RESOURCE) != null) {
                listOf(intent.getParcelableExtra<ResourceBasic>(KEY_SELECTED_RESOURCE))
            } else {
                ArrayList()
            }
        }
        return resources
    }

    /**
     * The two swipe callbacks toggle paging on MediaViewPager so a preview fragment can keep
     * horizontal gestures for itself.
     */
    override fun enableSwipe() {
        viewPager.setSwipeEnabled(true)
    }

    override fun disableSwipe() {
        viewPager.setSwipeEnabled(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // All three values are saved only when an action bar exists; onCreate then falls back to
        // the intent for the launch source and the resource.
        if (supportActionBar != null) {
            outState.putBoolean(KEY_TOOLBAR_VISIBLE, supportActionBar!!.isShowing)
            outState.putSerializable(KEY_LAUNCH_SOURCE, launchSource)

            // Saves the resource at the pager's current index, if the view model's list has one
            // there, so a restore reopens on the page that was showing.
            val currentResource = viewModel.resources.value?.getOrNull(viewPager.currentItem)
            if (currentResource != null) {
                outState.putParcelable(KEY_SELECTED_RESOURCE, currentResource)
            }
        }
    }

    /**
     * Flips toolbar, bottom bar and system bars between shown and hidden; nothing happens without
     * an action bar.
     */
    override fun toggleToolbar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (actionBar.isShowing) {
                setToolbarVisibility(View.GONE, actionBar)
            } else {
                setToolbarVisibility(View.VISIBLE, actionBar)
            }
        }
    }

    override fun setToolbarVisibility(visibility: Int) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            setToolbarVisibility(visibility, actionBar)
        }
    }

    private fun setToolbarVisibility(visibility: Int, actionBar: ActionBar) {
        // With accessibility on, the request is only logged, so the bars can only stay visible and
        // controls remain reachable.
        if (!isAccessibilityEnabled()) {
            if (visibility == View.VISIBLE) {
                showToolbar(actionBar)
            } else {
                hideToolbar(actionBar)
            }
        } else {
            Timber.w("because accessibility mode is active we disabled hiding the toolbar")
        }
    }

    private fun hideToolbar(actionBar: ActionBar) {
        actionBar.hide()
        // Hides the system bars in immersive mode along with the action bar, and the bottom bar
        // goes too.
        hideSystemUI()
        bottombar.visibility = View.GONE
    }

    private fun showToolbar(actionBar: ActionBar) {
        actionBar.show()
        // Restores the bars but keeps the fullscreen layout flags, so the content does not shift
        // when the bars come back.
        showSystemUI()
        showBottomBar()
    }

    private fun showBottomBar() {
        if (!isExternalShare) {
            bottombar.visibility = View.VISIBLE
        }
    }

    private fun isAccessibilityEnabled(): Boolean {
        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return am.isEnabled
    }

    /**
     * Tracks a media view when a page is selected and posts swipe state changes.
     */
    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Each selection counts as a media view and moves the view model's current position, which
        // later delete, share and cast actions use.
        override fun onPageSelected(position: Int) {
            trackMediaView()
            viewModel.onPageSelected(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {
            // Scroll state changes are broadcast so preview fragments can react while the pager is
            // swiping.
            EventBus.getDefault().post(ViewPagerSwipeEvent(state))
        }

    }

    private fun trackMediaView() {
        val section = when (launchSource) {
            MediaLaunchSource.TIMELINE -> TrackerSection.ACTION_GALLERY_VIEW_OPEN_FROM_TIMELINE
            MediaLaunchSource.RESOURCES -> TrackerSection.ACTION_GALLERY_VIEW_OPEN_FROM_RESOURCES
        }
        tracker.callTracker(section)
    }

    override fun onPause() {
        super.onPause()
        // Unregistered on every pause, which pairs with the guarded register in onResume.
        EventBus.getDefault().unregister(this)
        castSender.pause()
        // The cached list is removed only once the activity is finishing, so a pause for rotation
        // or another screen keeps it for the recreated instance.
        if (isFinishing) {
            DataHelper.removeResources(DataHelper.DataType.IMAGE_BROWSER)
        }
    }

    /**
     * Delivered on the main thread when a download started from this screen finishes; the file is
     * then exported for the current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        val accountId = accountId
        FileUtils.exportFile(this, accountId, event.resource)
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUI() {
        // Hides both status and navigation bars while the content keeps its fullscreen layout; the
        // immersive flag keeps them hidden until the user swipes from an edge.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    @SuppressLint("InlinedApi")
    private fun showSystemUI() {
        // Sets only the layout flags, which clears the hide flags and any others held before.
        window.decorView.systemUiVisibility = FULLSCREEN_LAYOUT_FLAGS
    }

    override fun onStop() {
        super.onStop()
        // Removes the sticky selection event so a stale preview selection is not delivered to the
        // next subscriber.
        EventBus.getDefault().removeStickyEvent(PreviewFragmentSelectedEvent::class.java)
    }

    override fun onDestroy() {
        // Clears Glide's in-memory cache before the activity is torn down, freeing the bitmaps
        // held for the previews.
        Glide.get(this).clearMemory()
        super.onDestroy()
    }

    enum class MediaLaunchSource {
        TIMELINE,
        RESOURCES
    }

    companion object {

        private const val KEY_MINIATURE_SIZE = "KEY_MINIATURE_SIZE"
        private const val KEY_SELECTED_RESOURCE = "KEY_SELECTED_RESOURCE"
        private const val KEY_IS_EXTERNAL_SHARE = "KEY_IS_EXTERNAL_SHARE"
        private const val KEY_LAUNCH_SOURCE = "KEY_LAUNCH_SRC"
        private const val KEY_TOOLBAR_VISIBLE = "KEY_TOOLBAR_VISIBLE"
        /**
         * These request codes are public so other screens can start results that onActivityResult
         * recognises.
         */
        const val RESOURCE_CHANGED_CODE = 9657
        const val QUICK_SHARE_DIALOG_REQUEST_CODE = 981
        /**
         * The layout flags shared by showSystemUI and, inside hideSystemUI, combined with the hide
         * flags.
         */
        private const val FULLSCREEN_LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        /**
         * Any video, image or audio file can be handled by the gallery.
         */
        @JvmStatic
        fun isGallerySupportedFile(mimeType: String?): Boolean {
            return MimeUtils.isImage(mimeType) || MimeUtils.isVideo(mimeType) || MimeUtils.isAudio(mimeType)
        }

        /**
         * The list goes through DataHelper rather than the intent, while the selected resource,
         * size, share flag and launch source are intent extras; a later call replaces the cached
         * list.
         */
        fun showBrowserActivity(
                activity: Activity,
                miniatureSize: Int,
                resources: List<ResourceBasic>,
                selectedResource: Resource,
                mediaLaunchSource: MediaLaunchSource,
                isExternalShare: Boolean = false
        ) {
            val intent = Intent(activity, MediaBrowserActivity::class.java)
            intent.putExtra(KEY_MINIATURE_SIZE, miniatureSize)
            DataHelper.putResources(DataHelper.DataType.IMAGE_BROWSER, ArrayList(resources))
            intent.putExtra(KEY_SELECTED_RESOURCE, selectedResource)
            intent.putExtra(KEY_IS_EXTERNAL_SHARE, isExternalShare)
            intent.putExtra(KEY_LAUNCH_SOURCE, mediaLaunchSource)
            // With single top, starting the browser while it is already on top reuses that
            // instance instead of adding a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
        }
    }
}
