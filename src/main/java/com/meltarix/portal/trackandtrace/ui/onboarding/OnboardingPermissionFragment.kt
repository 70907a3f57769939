/*
 * Shows one onboarding page for a single permission type: a headline, a testimonial carousel with
 * three page indicators, an optional feature list and a header that holds either a video or a
 * placeholder image. The arguments written by newInstance are read lazily, and the view model
 * built from them supplies the screen config. That config decides the badge, whether testimonials
 * show, the headline text and whether the header plays video. The host activity must implement
 * OnboardingActivityListener; the fragment registers itself with the host, and the host can then
 * call playVideo. videoHasPlayed is kept in the saved state so a finished or paused video does not
 * start on its own again.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingScreenJson
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackandtrace.ui.onboarding.featurelist.OnboardingFeatureRecyclerViewAdapter
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModel
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType
import de.web.mobile.android.mail.R

class OnboardingPermissionFragment : Fragment(), OnboardingPermissionFragmentInterface {
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var onboardingActivityListener: OnboardingActivityListener

    /**
     * Read on first use, so missing arguments fail only when the value is first needed, not at
     * construction.
     */
    private val accountUuid by lazy {
        arguments?.getString(ACCOUNT_UUID) ?: throw IllegalArgumentException("Account UUID should not be null")
    }

    /**
     * Only the type comes from the arguments; the status is always INVALID here.
     */
    private val permissionData by lazy {
        val permissionTypeName = arguments?.getSerializable(PERMISSION_TYPE)
            as? PermissionType ?: throw IllegalArgumentException("PermissionTypeName should not be null")
        PermissionData(PermissionStatus.INVALID, permissionTypeName)
    }

    private val playVideoImmediately by lazy {
        arguments?.getBoolean(PLAY_VIDEO_IMMEDIATELY)
            ?: throw IllegalArgumentException("PLAY_VIDEO_IMMEDIATELY should not be null")
    }

    /**
     * Lets the host tell which permission page this fragment shows.
     */
    override val permissionType: PermissionType
        get() = permissionData.type

    private val appBrand by lazy {
        BrandHelper.detectBrand(requireContext().packageName)
    }

    private val onboardingVideoHelper by lazy {
        OnboardingVideoHelper(requireContext(), appBrand, permissionData)
    }

    private var videoHasPlayed = false

    /**
     * Scoped to this fragment, so the same view model survives configuration changes; the campaign
     * may be null.
     */
    private val viewModel by lazy {
        val factory = OnboardingViewModelFactory(accountUuid, arguments?.getString(CAMPAIGN))
        ViewModelProvider(this, factory).get(OnboardingViewModel::class.java)
    }

    /**
     * Each of these getters calls findViewById on requireView at every access, so they throw
     * whenever the fragment has no view.
     */
    private val headline get() = run {
        requireView().findViewById<TextView>(R.id.onboarding_permission_headline)
    }

    private val featuresRecyclerView get() = run {
        requireView().findViewById<RecyclerView>(R.id.onboarding_features_recycler_view)
    }

    private val featuresRecyclerViewDividerAbove get() = run {
        requireView().findViewById<View>(R.id.onboarding_divider_above)
    }

    private val featuresRecyclerViewDividerBelow get() = run {
        requireView().findViewById<View>(R.id.onboarding_divider_below)
    }

    private val testimonialViewPager get() = run {
        requireView().findViewById<TestimonialViewPager>(R.id.onboarding_permission_testimonial_view_pager)
    }

    private val testimonialGroup get() = run {
        requireView().findViewById<Group>(R.id.testimonialGroup)
    }

    private val testimonialPageIndicatorLeft get() = run {
        requireView().findViewById<ImageView>(R.id.onboarding_testimonial_page_indicator_left)
    }
    private val testimonialPageIndicatorCenter get() = run {
        requireView().findViewById<ImageView>(R.id.onboarding_testimonial_page_indicator_center)
    }
    private val testimonialPageIndicatorRight get() = run {
        requireView().findViewById<ImageView>(R.id.onboarding_testimonial_page_indicator_right)
    }

    private val headerVideoContainer get() = run {
        requireView().findViewById<ViewGroup>(R.id.onboarding_permission_visual_area_container)
    }

    private val headerVideoView get() = run {
        requireView().findViewById<VideoView>(R.id.onboarding_permission_visual_area_video)
    }

    private val headerPlaceholderImage get() = run {
        requireView().findViewById<ImageView>(R.id.onboarding_permission_visual_area_placeholder)
    }

    private val newBadgeView get() = run {
        requireView().findViewById<ImageView>(R.id.onboarding_permission_new_badge)
    }

    /**
     * Computed once; a null result means no screen config exists for this permission type, and
     * configureUI then finishes the activity.
     */
    private val screen: OnboardingScreenJson? by lazyUnsync {
        viewModel.getScreenJsonFor(permissionType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast on attach rather than on the first listener call.
        onboardingActivityListener = context as? OnboardingActivityListener
            ?: throw IllegalStateException("Host activity has to implement OnboardingActivityListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ComponentProvider.getApplicationComponent().inject(this)

        // False on first creation, restored after recreation.
        videoHasPlayed = savedInstanceState?.getBoolean(VIDEO_HAS_PLAYED) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tnt_onboarding_permission, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hands the host this fragment so it can read permissionType and trigger playVideo.
        onboardingActivityListener.registerBottomScrollListener(permissionData, this)

        val testimonyDataProvider = TestimonyDataProvider(requireContext(), appBrand, permissionData)

        // This is only a default; configureUI replaces it with the screen description, or hides
        // the headline when that description is empty.
        headline.text = testimonyDataProvider.headline
        val testimonyList = testimonyDataProvider.testimonyList
        testimonialViewPager.adapter = TestimonialPagerAdapter(testimonyList)
        // Int.MAX_VALUE / 2 is 1073741823 = 3 × 357913941, so position % 3 is 0 at the start,
        // matching setUpTestimonialMarkers(0) below.
        testimonialViewPager.currentItem = Int.MAX_VALUE / 2 // Start at a middle position that is divisible by 3
        testimonialViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Maps any page position onto the three indicators, e.g. position 1073741825 gives
                // 2 and lights the right one.
                setUpTestimonialMarkers(position % 3)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // configureUI runs after the headline is set so the screen description wins.
        // activity?.finish() only requests finishing, so the calls after it still run.
        configureUI()
        configureFeatureRecyclerView(testimonyDataProvider)
        setUpTestimonialMarkers(0)
        preparePermissionVisuals()
    }

    private fun configureFeatureRecyclerView(testimonyDataProvider: TestimonyDataProvider) {
        // An empty feature list hides the list together with both dividers.
        if (testimonyDataProvider.feature.isNotEmpty()) {
            OnboardingFeatureRecyclerViewAdapter().let {
                it.setData(testimonyDataProvider.feature)
                featuresRecyclerView.adapter = it
            }
        } else {
            featuresRecyclerViewDividerAbove.visibility = View.GONE
            featuresRecyclerViewDividerBelow.visibility = View.GONE
            featuresRecyclerView.visibility = View.GONE
        }
    }

    private fun configureUI() {
        // A missing screen config finishes the host activity instead of showing a half-configured
        // page.
        screen?.let {
            newBadgeView.run {
                visibility = if (it.showNewBadge) View.VISIBLE else View.GONE
            }
            testimonialGroup.run {
                visibility = if (it.showTestimonials) View.VISIBLE else View.GONE
            }
            // TextUtils.isEmpty treats null and "" alike, so both hide the headline.
            headline.visibility = if (TextUtils.isEmpty(it.description)) {
                View.GONE
            } else {
                headline.text = it.description
                View.VISIBLE
            }
        } ?: activity?.finish()
    }

    private fun setUpTestimonialMarkers(testimonialIndex: Int) {
        // Exactly one indicator is activated for indexes 0 to 2; any other value deactivates all
        // three.
        testimonialPageIndicatorLeft.isActivated = testimonialIndex == 0
        testimonialPageIndicatorCenter.isActivated = testimonialIndex == 1
        testimonialPageIndicatorRight.isActivated = testimonialIndex == 2
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Persists the guard so a video that already played is not replayed after recreation.
        outState.putBoolean(VIDEO_HAS_PLAYED, videoHasPlayed)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Runs again on every resume so the header shows the video or placeholder according to the
        // current videoHasPlayed.
        preparePermissionVisuals()
    }

    override fun onPause() {
        super.onPause()
        if (headerVideoView.isPlaying) {
            headerVideoView.pause()
            videoHasPlayed = true // Set to true so that it won't auto play again when visuals are prepared
        }
        // Cleared while paused; preparePermissionVisuals sets it again on resume.
        headerVideoView.setOnCompletionListener(null)
    }

    /**
     * Called by the host; the container is made visible in both branches, and only an unplayed
     * video screen starts playback.
     */
    override fun playVideo() {
        headerVideoContainer.visibility = View.VISIBLE
        if (screen?.type == "video" && !videoHasPlayed) {
            toggleVideoVisibility(true)
            headerVideoView.start()
        } else {
            toggleVideoVisibility(false)
        }
    }

    /**
     * INVISIBLE keeps each view's layout space, so the header keeps its size when the two are
     * swapped.
     */
    private fun toggleVideoVisibility(showVideo: Boolean) {
        if (showVideo) {
            headerPlaceholderImage.visibility = View.INVISIBLE
            headerVideoView.visibility = View.VISIBLE
        } else {
            headerPlaceholderImage.visibility = View.VISIBLE
            headerVideoView.visibility = View.INVISIBLE
        }
    }

    private fun preparePermissionVisuals() {
        // The badge bitmap is supplied by the host activity.
        newBadgeView.setImageBitmap(onboardingActivityListener.newBadgeBitmap)
        // Requests a transparent surface for the video view's surface holder.
        headerVideoView.holder.setFormat(PixelFormat.TRANSPARENT)
        // Prepares the video only for a video screen that has not played yet; otherwise the
        // placeholder image is shown.
        if (!videoHasPlayed && screen?.type != null && screen?.type == "video") {
            // Resource id 0 clears the placeholder image so it does not appear behind the video.
            headerPlaceholderImage.setImageResource(0)
            // Marks completion so a later resume shows the placeholder instead of restarting.
            headerVideoView.setOnCompletionListener {
                videoHasPlayed = true
            }
            headerVideoView.setVideoURI(onboardingVideoHelper.onboardingVideoUri)
            // Playback starts only once the player reports it is prepared; without this flag the
            // video stays hidden until the host calls playVideo.
            if (playVideoImmediately) {
                headerVideoContainer.visibility = View.VISIBLE
                toggleVideoVisibility(true)
                headerVideoView.setOnPreparedListener {
                    headerVideoView.start()
                }
            } else {
                toggleVideoVisibility(false)
            }
        } else {
            headerVideoContainer.visibility = View.VISIBLE
            toggleVideoVisibility(false)
            // The placeholder image is chosen by the helper from the brand and permission data.
            headerPlaceholderImage.setImageResource(onboardingVideoHelper.onboardingVideoPlaceholderRes)
        }
    }

    companion object {
        /**
         * Saved-state key, kept separate from the argument keys below.
         */
        private const val VIDEO_HAS_PLAYED = "extra-video-has-played"

        private const val ACCOUNT_UUID = "account-uuid"
        private const val PERMISSION_TYPE = "permission-type"
        private const val PLAY_VIDEO_IMMEDIATELY = "play-video-immediately"
        private const val CAMPAIGN = "campaign"

        /**
         * Stores every value in the arguments bundle, which the framework restores when it
         * recreates the fragment; the lazy properties above read them back.
         */
        fun newInstance(
            accountUuid: String,
            campaign: String?,
            permissionType: PermissionType,
            playVideoImmediately: Boolean
        ): OnboardingPermissionFragment {
            val fragment = OnboardingPermissionFragment()
            fragment.arguments = Bundle().apply {
                putString(ACCOUNT_UUID, accountUuid)
                putString(CAMPAIGN, campaign)
                putSerializable(PERMISSION_TYPE, permissionType)
                putBoolean(PLAY_VIDEO_IMMEDIATELY, playVideoImmediately)
            }
            return fragment
        }
    }
}
