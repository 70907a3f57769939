/*
 * Builds and runs a navigation drawer that shows two folder lists (smart-inbox virtual folders and
 * normal folders), an account list child fragment, footer rows for upselling and help, and buttons
 * for settings, folder management, refresh and app lock. A NavigationDrawerViewModel, built in
 * onCreate, supplies folder lists and flags through LiveData that observeViewModel binds to views,
 * and the fragment sends user actions back to it. Views and injected members are only assigned in
 * onViewCreated, so onCreateView, onViewCreated and then onResume must run in that order before
 * any handler fires. Folder clicks close the drawer, then open the orders screen or notify the
 * host's current main fragment, and then report the selection to the tracker.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi
import com.meltarix.portal.android.lib.ott.OTTJump
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity
import com.meltarix.portal.helper.update.UpdateStalenessHelper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModel
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModelFactory
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity
import com.meltarix.portal.ui.folder.FolderSelectedListener
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity
import com.meltarix.portal.ui.pinlock.PinLockManager
import com.meltarix.portal.ui.settings.SettingsActivity
import com.meltarix.portal.upselling.UpsellingOttJump

import de.web.mobile.android.mail.R

import javax.inject.Inject

import timber.log.Timber

class NavigationDrawerFragment : Fragment(), OnFolderClicked, NavigationDrawerFragmentApi {

    /**
     * Injected in onViewCreated, not onAttach, so reading it before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var trackerHelper: MailModuleTracker

    @Inject
    lateinit var pinLockManager: PinLockManager

    /**
     * Built on first access, which happens at the adapter assignment in onViewCreated, so
     * smartInboxRecyclerView must be assigned before that point. After that the instance is kept
     * for the whole life of the fragment.
     */
    private val smartInboxFoldersRecyclerViewAdapter: NavigationDrawerFolderRecyclerViewAdapter by lazyUnsync {
        NavigationDrawerFolderRecyclerViewAdapter(smartInboxRecyclerView) { folderId ->
            this.onFolderClicked(
                folderId
            )
        }
    }
    /**
     * Same lazy construction as the smart-inbox adapter; folderRecyclerView has to be set before
     * this is first read.
     */
    private val normalFoldersRecyclerViewAdapter: NavigationDrawerFolderRecyclerViewAdapter by lazyUnsync {
        NavigationDrawerFolderRecyclerViewAdapter(folderRecyclerView) { folderId ->
            this.onFolderClicked(
                folderId
            )
        }
    }

    private lateinit var smartInboxTitleTextView: TextView
    private lateinit var smartInboxTeaserTextView: TextView
    private lateinit var folderRecyclerView: RecyclerView
    private lateinit var smartInboxRecyclerView: RecyclerView
    private lateinit var smartInboxDivider: View
    private lateinit var managerFoldersButton: ImageButton
    private lateinit var refreshFoldersImageButton: ImageButton
    private lateinit var foldersVisibilityButton: Button
    private lateinit var premiumRowLayout: ViewGroup
    private lateinit var helpAndFeedbackRowLayout: ViewGroup
    private lateinit var updateAvailableIndicator: ImageView
    private lateinit var drawerLockTextView: TextView
    private lateinit var drawerLockShadowView: View

    /**
     * Makes the upselling view event fire at most once until resetPremiumLinkTrackingState clears
     * it.
     */
    private var isPremiumLayoutTracked: Boolean = false
    /**
     * Reused on every scroll event, so isPremiumLinkFullyVisible fills this Rect and does not
     * allocate a new one.
     */
    private val scrollBounds: Rect = Rect()

    /**
     * Loop flag for the refresh icon. It is set when the button is pressed and cleared when a new
     * normal-folder list arrives. The animation callbacks read it to decide whether to restart.
     */
    private var isRefreshFoldersButtonAnimating = false

    /**
     * Null when the activity does not implement HostActivityApi; every use goes through a safe
     * call, so drawer closing and folder forwarding are then skipped.
     */
    private var hostActivityApi: HostActivityApi? = null

    private lateinit var viewModel: NavigationDrawerViewModel

    private var accountListFragment: DrawerAccountListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start the factory gets the fragment arguments (see newInstance); after
        // recreation it gets the saved state bundle instead.
        val viewModelFactory =
            NavigationDrawerViewModelFactory(this, if (savedInstanceState == null) arguments else savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(NavigationDrawerViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivityApi = activity as? HostActivityApi
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.navigation_drawer_fragment, container, false)

        // Reuses an account list child fragment that survived recreation, found by tag, and only
        // creates a new one when none is found.
        accountListFragment = childFragmentManager.findFragmentByTag(
            "AccountListFragment"
        ) as DrawerAccountListFragment?
        if (accountListFragment == null) {
            accountListFragment = DrawerAccountListFragment.newInstance(true)
        }

        if (accountListFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            // Puts the account list into its container in this fragment's own layout. The
            // transaction is committed asynchronously.
            transaction.replace(
                R.id.accountFragmentContainerFrameLayout,
                accountListFragment!!
            )
            transaction.commit()
        }

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Dependency injection happens here, so trackerHelper and pinLockManager are usable only
        // from this point on.
        ComponentProvider.getApplicationComponent().inject(this)

        // Each scroll checks whether the premium row is now fully on screen and records the view
        // event at most once.
        view.findViewById<NestedScrollView>(R.id.navigationDrawerNestedScroll).setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            if (isPremiumLinkFullyVisible()) {
                trackPremiumLinkIfNotTracked()
            }
        }

        updateAvailableIndicator = view.findViewById(R.id.in_app_update_indicator)

        view.findViewById<TextView>(R.id.smartInboxTitleTextView).apply {
            smartInboxTitleTextView = this
            this.setOnClickListener {
                onSmartInboxTitleClicked()
            }
        }

        view.findViewById<View>(R.id.drawerLockShadowView).apply {
            drawerLockShadowView = this
        }

        view.findViewById<TextView>(R.id.drawerLockTextView).apply {
            drawerLockTextView = this
            this.setOnClickListener {
                onDrawerLockClicked()
            }
        }
        view.findViewById<ImageButton>(R.id.toolbarSettingsImageButton).setOnClickListener {
            onSettingsClicked(it)
        }

        view.findViewById<ImageButton>(R.id.manageFoldersImageButton).apply {
            managerFoldersButton = this
            this.setOnClickListener {
                onManageFoldersClicked()
            }
        }

        view.findViewById<Button>(R.id.foldersVisibilityButton).apply {
            // A unified account has no "show all folders" toggle, so the button is hidden for it.
            // update() applies the same rule again after an account switch.
            this.visibility =
                if (viewModel.isUnifiedAccountId) View.GONE else View.VISIBLE
            this.setOnClickListener {
                viewModel.switchSeeAllFolders()
            }
            foldersVisibilityButton = this
        }

        view.findViewById<RecyclerView>(R.id.smartInboxNavigationDrawerRecyclerView).apply {
            smartInboxRecyclerView = this
            // Nested scrolling is turned off because both lists sit inside the NestedScrollView,
            // so the outer view does the scrolling.
            this.isNestedScrollingEnabled = false
            // Reading the adapter here triggers the lazy construction, which uses the
            // smartInboxRecyclerView assigned just above.
            this.adapter = smartInboxFoldersRecyclerViewAdapter
        }

        view.findViewById<RecyclerView>(R.id.folderNavigationDrawerRecyclerView).apply {
            folderRecyclerView = this
            this.isNestedScrollingEnabled = false
            this.adapter = normalFoldersRecyclerViewAdapter
        }

        view.findViewById<ImageButton>(R.id.refreshFoldersImageButton).apply {
            refreshFoldersImageButton = this
            this.setOnClickListener {
                // Starts the looping icon first; it keeps spinning until the normal-folder
                // observer clears the flag when refreshed data arrives.
                startAnimatingRefreshFolderButton()
                // Sets the account's next spam-setting check to 0 before folder data is requested
                // again; no account leaves this step out.
                viewModel.getAccount()?.setSpamSettingNextCheck(0)
                viewModel.updateFoldersData()
                trackerHelper.callTracker(MailTrackerSections.FOLDER_REFRESH)
            }
        }

        view.findViewById<TextView>(R.id.smartInboxTeaserTextView).apply {
            smartInboxTeaserTextView = this
            this.setOnClickListener {
                onSmartInboxTeaserClicked()
            }
        }

        view.findViewById<View>(R.id.smartInboxDivider).apply {
            smartInboxDivider = this
        }

        // Observers use the buttons, lists, title and teaser views assigned above, so they must be
        // registered after those assignments. The footer rows below are only used by
        // updateFooterView.
        observeViewModel()

        view.findViewById<ViewGroup>(R.id.premiumRowLayout).apply {
            premiumRowLayout = this
        }

        view.findViewById<ViewGroup>(R.id.helpAndFeedbackRowLayout).apply {
            helpAndFeedbackRowLayout = this
        }

        // Needs premiumRowLayout and helpAndFeedbackRowLayout, so it has to run after both are
        // assigned.
        updateFooterView()
    }

    private fun observeViewModel() {

        viewModel.normalFolderListLiveData.observe(
            viewLifecycleOwner,
            Observer { folders ->
                foldersVisibilityButton.setText(
                    if (viewModel.isShowingAllFolders) R.string.txtHideFolders else R.string.txtMoreFolders
                )
                // Any new normal-folder list counts as the end of a refresh: the flag is cleared
                // and the icon stops after its current cycle.
                stopAnimatingRefreshFolderButton()
                normalFoldersRecyclerViewAdapter.submitList(folders)
                // Selection is applied again after every submit, so the highlight follows
                // viewModel.selectedFolderId even after setSelectedFolder changed it.
                updateSelectionInAdapter(viewModel.selectedFolderId)
            }
        )

        viewModel.virtualFolderListLiveData.observe(
            viewLifecycleOwner,

            Observer { folders ->
                val flapsVirtualFolders = viewModel.isSmartInboxFoldersCollapsed

                // The arrow drawable is picked from the collapse state on every emission, not only
                // when the user toggles it.
                setProperArrowDrawable(if (flapsVirtualFolders) R.drawable.checkable_expandcollapse_expanded_to_collapsed else R.drawable.checkable_expandcollapse_collapsed_to_expanded)

                // When collapsed, the title stays visible so the user can expand again, and the
                // list is emptied rather than kept.
                if (flapsVirtualFolders) {
                    smartInboxTitleTextView.visibility = View.VISIBLE
                    smartInboxTeaserTextView.visibility = View.GONE
                    smartInboxFoldersRecyclerViewAdapter.submitList(emptyList())
                } else {
                    // Expanded case, for example: no folders and the teaser enabled gives title
                    // visible, teaser visible and divider visible. No folders with the teaser
                    // disabled hides title, teaser and divider. A non-empty list shows the title
                    // and hides the teaser.
                    smartInboxTitleTextView.visibility =
                        if (folders.isEmpty() && !viewModel.isTeaserVisible) View.GONE else View.VISIBLE
                    smartInboxTeaserTextView.visibility =
                        if (folders.isEmpty() && viewModel.isTeaserVisible) View.VISIBLE else View.GONE
                    smartInboxFoldersRecyclerViewAdapter.submitList(folders)
                }

                updateSelectionInAdapter(viewModel.selectedFolderId)

                smartInboxRecyclerView.visibility = if (flapsVirtualFolders) View.GONE else View.VISIBLE
                // The divider has no state of its own. It copies the title's visibility computed
                // above, so it must be set after the title.
                smartInboxDivider.visibility = if (smartInboxTitleTextView.visibility == View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        )

        viewModel.inAppUpdateIndicator.observe(
            viewLifecycleOwner,
            Observer { (isAvailable, staleness) ->
                updateAvailableIndicator.visibility = if (isAvailable) View.VISIBLE else View.GONE

                if (isAvailable) {
                    // The indicator is tinted with the color picked for the staleness. If the
                    // ImageView has no drawable, the tint is skipped.
                    updateAvailableIndicator.drawable?.run {
                        DrawableCompat.setTint(
                            this,
                            ContextCompat.getColor(
                                requireContext(),
                                UpdateStalenessHelper.getColorForStaleness(staleness!!)
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Called only from update(), so the manage and refresh buttons keep their layout visibility
     * until the first account change.
     */
    private fun updateFolderActionButtons() {
        if (viewModel.shouldShowFolderActions()) {
            managerFoldersButton.visibility = View.VISIBLE
            refreshFoldersImageButton.visibility = View.VISIBLE
        } else {
            managerFoldersButton.visibility = View.GONE
            refreshFoldersImageButton.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so turning locking on or off in settings shows up once the
        // user returns.
        val lockingEnabled = pinLockManager.isLockingEnabled()
        drawerLockTextView.visibility = if (lockingEnabled) View.VISIBLE else View.GONE
        drawerLockShadowView.visibility = if (lockingEnabled) View.VISIBLE else View.GONE

        // Runs on every resume; any result comes back through the inAppUpdateIndicator observer.
        viewModel.checkIfFlexibleUpdateIsAvailable()
    }

    /**
     * getLocalVisibleRect returns false when nothing of the row is visible. Otherwise it fills
     * scrollBounds with the visible part. For example, a 120-pixel row with 80 pixels visible
     * gives false, and with 120 visible gives true.
     */
    fun isPremiumLinkFullyVisible(): Boolean {
        if (premiumRowLayout.getLocalVisibleRect(scrollBounds)) {
            if (scrollBounds.height() >= premiumRowLayout.height) {
                return true
            }
        }
        return false
    }

    /**
     * Sets the flag before calling the tracker, so repeated scroll events between reset calls send
     * one event.
     */
    fun trackPremiumLinkIfNotTracked() {
        if (!isPremiumLayoutTracked) {
            isPremiumLayoutTracked = true
            trackerHelper.callTracker(
                MailTrackerSections.NAVIGATION_DRAWER_UP_SELLING_VIEW,
                "campaign=$PREMIUM_LINK_NAVDRAWER_CAMPAIGN"
            )
        }
    }

    fun resetPremiumLinkTrackingState() {
        isPremiumLayoutTracked = false
    }

    private fun setProperArrowDrawable(@DrawableRes drawableRes: Int) {
        // Sets only the end drawable (right in left-to-right layouts) and clears the other three
        // sides.
        smartInboxTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
    }

    private fun updateFooterView() {
        // The upselling row and the help row are decided separately; the help row depends only on
        // whether the FAQ link string is non-empty.
        val shouldShowUpSelling = viewModel.shouldShowUpSelling()
        if (shouldShowUpSelling) {
            setUpFooterView(
                premiumRowLayout,
                R.drawable.ic_upselling,
                R.string.navigation_drawer_upselling_title,
                { this.onPremiumClick() }
            )
        } else {
            hideFooterView(premiumRowLayout)
        }

        val helpAndFeedBackUrl = requireActivity().getString(R.string.feedback_link_faq)

        if (!StringUtils.isEmpty(helpAndFeedBackUrl)) {
            setUpFooterView(
                helpAndFeedbackRowLayout,
                R.drawable.ic_help_drawer,
                R.string.help_and_feedback,
                { this.helpAndFeedbackClick() }
            )
        } else {
            hideFooterView(helpAndFeedbackRowLayout)
        }

        // The divider is hidden only when neither footer row is shown.
        if (!shouldShowUpSelling && StringUtils.isEmpty(helpAndFeedBackUrl)) {
            requireView().findViewById<View>(R.id.footersDivider).visibility = View.GONE
        }
    }

    /**
     * Reuses the folder row layout for footer entries by filling its icon and name views and
     * hiding its count.
     */
    private fun setUpFooterView(rowLayout: ViewGroup, iconRes: Int, textRes: Int, onClickListener: ((view: View) -> Unit)?) {
        rowLayout.visibility = View.VISIBLE
        rowLayout.setOnClickListener(onClickListener)
        rowLayout.findViewById<ImageView>(R.id.navigationDrawerFolderImageView).setImageResource(iconRes)
        rowLayout.findViewById<TextView>(R.id.navigationDrawerFolderNameTextView).setText(textRes)
        rowLayout.findViewById<View>(R.id.navigationDrawerCountTextView).visibility = View.GONE
    }

    private fun hideFooterView(rowLayoutRes: ViewGroup) {
        rowLayoutRes.visibility = View.GONE
    }

    private fun onSettingsClicked(settingsImageButton: View) {
        (settingsImageButton as ImageButton).drawable?.run {
            if (this is Animatable) {
                start()
            }
        }
        // Launched for a result so that onActivityResult can pick up purchase data returned from
        // settings.
        startActivityForResult(Intent(activity, SettingsActivity::class.java), REQUEST_CODE_SETTINGS)
    }

    private fun onManageFoldersClicked() {

        // Skipped when the fragment is not attached. The account id goes under the extra key
        // FolderManagementActivity reads.
        activity?.run {
            val intent = Intent(activity, FolderManagementActivity::class.java)
            intent.putExtra("FolderManagementActivity.accountId", viewModel.accountId)
            startActivity(intent)
        }
    }

    private fun onSmartInboxTeaserClicked() {
        val accountUuid = viewModel.getAccount()?.uuid
        // Onboarding needs both an attached activity and an account uuid. If either is missing,
        // nothing opens and nothing is tracked.
        if (activity != null && accountUuid != null) {
            val intent = OnboardingActivity.getIntent(requireContext(), accountUuid)
            intent.putExtra("info.layer.pcl.campaign", NAV_DRAWER_ONBOARDING_CAMPAIGN)
            startActivity(intent)
            trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_ONBOARDING_DRAWER_ENTRY_CLICK, "campaign=$NAV_DRAWER_ONBOARDING_CAMPAIGN")
        }
    }

    private fun onPremiumClick() {
        try {
            val upSellingUrlPattern = requireContext().getString(R.string.upselling_url)
            // The view model fills the URL pattern from resources. A null result means no jump and
            // no click event.
            val url = viewModel.getUpSellingLinkUrl(upSellingUrlPattern)

            // The jump runs only if the host activity implements UpsellingOttJump. The click is
            // tracked only after the jump has been started.
            if (activity is UpsellingOttJump && url != null) {
                val ottJump = OTTJump(url, PREMIUM_LINK_NAVDRAWER_CAMPAIGN, null)
                (activity as UpsellingOttJump).ottJump(viewModel.getAccount(), ottJump)

                trackerHelper.callTracker(
                    MailTrackerSections.NAVIGATION_DRAWER_UP_SELLING_CLICK,
                    "campaign=$PREMIUM_LINK_NAVDRAWER_CAMPAIGN"
                )
            }
        } catch (e: IllegalArgumentException) {
            Timber.v(e, "Error while initiating OTTJump")
        }
    }

    private fun helpAndFeedbackClick() {
        startActivity(Intent(requireContext(), HelpAndFeedbackActivity::class.java))
    }

    private fun onDrawerLockClicked() {
        // Order matters: the app is marked locked before the PIN screen check, so
        // showPinLockIfNeeded sees the locked state.
        pinLockManager.run {
            setLocked()
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_LOCK_APP)
            showPinLockIfNeeded(activity)
        }
    }

    private fun onSmartInboxTitleClicked() {
        // The toggle runs first, so the state read afterwards is the new one: becoming collapsed
        // reports the COLLAPSE section.
        viewModel.switchCollapseVirtualFolders()
        val source = "source=" + if (viewModel.isTeaserVisible) "si_disabled" else "si_enabled"
        val section = if (viewModel.isSmartInboxFoldersCollapsed) MailTrackerSections.NAVIGATION_DRAWER_SMART_INBOX_COLLAPSE else MailTrackerSections.NAVIGATION_DRAWER_SMART_INBOX_EXPAND
        trackerHelper.callTracker(section, source)
    }

    private fun startAnimatingRefreshFolderButton() {
        // The guard keeps repeated taps during a refresh from starting the drawable again and
        // registering more callbacks.
        if (!isRefreshFoldersButtonAnimating) {
            isRefreshFoldersButtonAnimating = true
            refreshFoldersImageButton.drawable?.run { animateDrawable(this) }
        }
    }

    private fun animateDrawable(vectorDrawable: Drawable) {
        // Loops by restarting on each animation end while the flag is set. When the flag is
        // cleared, the current cycle finishes and the callback unregisters itself. Drawables of
        // any other type do not animate at all.
        when {
            vectorDrawable is AnimatedVectorDrawableCompat -> {
                vectorDrawable.start()
                vectorDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable) {
                        super.onAnimationEnd(drawable)
                        if (isRefreshFoldersButtonAnimating) {
                            vectorDrawable.start()
                        } else {
                            vectorDrawable.unregisterAnimationCallback(this)
                        }
                    }
                })
            }
            // The platform AnimatedVectorDrawable callback API needs API 23 (M), so below that
            // this branch is skipped.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && vectorDrawable is AnimatedVectorDrawable -> {
                vectorDrawable.start()
                vectorDrawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable) {
                        super.onAnimationEnd(drawable)
                        if (isRefreshFoldersButtonAnimating) {
                            vectorDrawable.start()
                        } else {
                            vectorDrawable.unregisterAnimationCallback(this)
                        }
                    }
                })
            }
        }
    }

    private fun stopAnimatingRefreshFolderButton() {
        isRefreshFoldersButtonAnimating = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only results from the settings request that carry data are checked. Success needs a true
        // flag, a non-empty token and campaign, and a non-null product id.
        if (requestCode == REQUEST_CODE_SETTINGS && intent != null) {
            val isPurchased = intent.getBooleanExtra("iap_success", false)
            val purchaseToken = intent.getStringExtra("iap_purchase_token")
            val campaign = intent.getStringExtra("iap_campaign")
            val productId = intent.getStringExtra("iap_sku")

            if (isPurchased && purchaseToken != null && purchaseToken.isNotEmpty() && campaign != null && campaign.isNotEmpty() && productId != null) {
                // The drawer is closed before the confirmation screen opens.
                hostActivityApi?.closeDrawer()
                startActivity(CheckMarkActivity.getIntent(activity, purchaseToken, campaign, productId))
            }
        }
    }

    /**
     * Only the view model is updated here. The adapters pick up the new selection on the next
     * folder-list emission, through updateSelectionInAdapter.
     */
    fun setSelectedFolder(newSelectedFolderId: Long) {
        viewModel.selectedFolderId = newSelectedFolderId
    }

    private fun updateSelectionInAdapter(newSelectedFolderId: Long) {
        // Both adapters get the same id, so an id that is in one list only highlights that list.
        smartInboxFoldersRecyclerViewAdapter.selectionTracker.setSelection(newSelectedFolderId)
        normalFoldersRecyclerViewAdapter.selectionTracker.setSelection(newSelectedFolderId)
    }

    /**
     * The view model switches accounts first, because the folder toggle, footer and action buttons
     * below read its new state.
     */
    fun update(newAccountId: Long) {
        viewModel.updateAfterAccountChange(newAccountId)
        foldersVisibilityButton.visibility = if (viewModel.isUnifiedAccountId) View.GONE else View.VISIBLE
        updateFooterView()
        updateFolderActionButtons()
    }

    private fun getFolderSelectedListener(): FolderSelectedListener? {
        return hostActivityApi?.getCurrentMainFragment() as? FolderSelectedListener
    }

    override fun onFolderClicked(folderId: Long) {
        // The drawer is closed before any navigation, whichever branch runs next.
        hostActivityApi?.let { hostActivityApi ->
            if (hostActivityApi.isDrawerOpened()) {
                hostActivityApi.closeDrawer()
            }
        }
        val isSmartInboxFolderSelected = smartInboxFoldersRecyclerViewAdapter.selectionTracker.isSelected(folderId)
        val isFolderSelected = normalFoldersRecyclerViewAdapter.selectionTracker.isSelected(folderId)
        // The branch is skipped only when the id is already selected in both adapters.
        if (!isSmartInboxFolderSelected || !isFolderSelected) {
            // folder type 11 is the orders smart folder, which opens its own screen
            val folderIdForSmartInboxOrders = viewModel.getFolderIdFor(FolderTypes.FOLDER_TYPE_ORDERS)
            // The orders folder opens MyOrdersActivity directly; it does not notify the folder
            // listener and records no tracking.
            if (folderIdForSmartInboxOrders != null && folderId == folderIdForSmartInboxOrders) {
                activity?.run {
                    val intent = Intent(activity, MyOrdersActivity::class.java)
                    intent.putExtra("accountId", viewModel.accountId)
                    startActivity(intent)
                }
            } else {
                // The host's current main fragment is notified only when it implements
                // FolderSelectedListener.
                getFolderSelectedListener()?.onFolderSelected(folderId)
                trackFolderSelection(folderId)
            }
        }
    }

    private fun trackFolderSelection(folderId: Long) {
        // When the account id is -100, the inbox type is always reported with that same id,
        // whatever folder was clicked.
        if (viewModel.accountId == -100L) {
            val normalFolderType = FolderTypes.FOLDER_TYPE_INBOX
            trackerHelper.trackMailList(normalFolderType, -100L)
        } else {
            val normalFolderType = viewModel.getNormalFolderTypeFor(folderId)
            // Normal folder types win: if one is found, the method returns before the virtual
            // folder lookup.
            if (normalFolderType != null) {
                trackerHelper.trackMailList(normalFolderType, viewModel.accountId)
                return
            }
            val virtualFolderType = viewModel.getVirtualFolderTypeFor(folderId)
            if (virtualFolderType != null) {
                val section = MailTrackerSections.SMART_SERVICE_CATEGORY_CLICK
                // The label comes from getPixelLabelForCategory, which throws on unknown types.
                // The exception is not caught here, so it reaches the click handler.
                val option = "smartcategory=" + getPixelLabelForCategory(virtualFolderType)

                trackerHelper.callTracker(section, option)
                trackerHelper.trackMailList(virtualFolderType, viewModel.accountId)
            }
        }
    }

    /**
     * Maps the four supported virtual folder types to tracker labels. Any other type throws
     * IllegalArgumentException.
     */
    private fun getPixelLabelForCategory(folderType: Int): String {
        when (folderType) {
            FolderTypes.FOLDER_TYPE_CONVERSATIONS -> {
                return "conversation"
            }
            FolderTypes.FOLDER_TYPE_NEWSLETTER -> {
                return "newsletter"
            }
            FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> {
                return "socialmedia"
            }
            FolderTypes.FOLDER_TYPE_GENERAL -> {
                return "general"
            }
            else -> {
                throw IllegalArgumentException("Unexpected folderType: $folderType")
            }
        }
    }

    companion object {
        const val REQUEST_CODE_SETTINGS = 100
        /**
         * canonicalName is force-unwrapped; a named top-level class always has one.
         */
        val TAG: String = NavigationDrawerFragment::class.java.canonicalName!!

        const val NAV_DRAWER_ONBOARDING_CAMPAIGN = "onboarding_navdrawer"

        private const val PREMIUM_LINK_NAVDRAWER_CAMPAIGN = "premium_link_navdrawer"

        @JvmStatic
        fun newInstance(bundle: Bundle): NavigationDrawerFragment {
            val fragment = NavigationDrawerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
