/*
 * Hosts one child section at a time in a single container and picks it only on a first creation.
 * The onboarding comes first while it is due, then any pending shares launch parameters, then the
 * section that matches the navigation entry point. switchFragment records each chosen class in
 * navigation before it replaces the container. handleIntent stores shares parameters first, so
 * they wait until the view exists and survive a saved state. While started, the fragment listens
 * for storage permission revocation and shows one dialog for it. It passes tab selection to the
 * shown child and back presses to list or explorer sections.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.SingleEventStoragePermissionRevokedEventBus
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedDialog
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragmentLaunchParams
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The cloud tab of the host: shows one section at a time (files, trash, shares, photos; the
 * drawer switches them) and starts on the section used last. New users see the onboarding first;
 * after an update the push announcement is shown once.
 */
class SmartDriveFragment : Fragment(), ModuleFragmentApi, AttentionMessageOnboardingFragment.Callback {

    @Inject
    lateinit var accountManager: OnlineStorageAccountManager
    @Inject
    lateinit var hostApi: HostApi
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var navigation: Navigation
    @Inject
    lateinit var usageMonitoring: UsageMonitoring
    @Inject
    lateinit var resourceExplorerProvider: ResourceExplorerProvider
    @Inject
    lateinit var experimentalFeaturesConfig: ExperimentalFeaturesConfig
    @Inject
    lateinit var pushAnnouncement: PushAnnouncement
    @Inject
    lateinit var intentResolver: OnlineStorageIntentResolver
    @Inject
    lateinit var onboarding: Onboarding
    @Inject
    lateinit var singleEventStoragePermissionRevokedEventBus: SingleEventStoragePermissionRevokedEventBus

    /**
     * Set in onStart and disposed in onStop, so subscriptions do not pile up across start and stop
     * cycles.
     */
    private var permissionRevokedDisposable: Disposable? = null
    /**
     * Set by handleIntent and carried across recreation by the saved state. While it is set,
     * showEntryFragment opens the shares with these parameters instead of the last section, until
     * markIntentAsConsumed clears it.
     */
    private var pendingSharesLaunchParams: SharesFragmentLaunchParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because every lateinit field is read only after it; reading one
        // earlier throws.
        ComponentProvider.getApplicationComponent().inject(this)
        // Null on a first creation; otherwise whatever onSaveInstanceState stored, which may
        // itself be null.
        pendingSharesLaunchParams = savedInstanceState?.getParcelable(STATE_PENDING_SHARES)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cloud_fragment_smart_drive, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the child that was shown, so only a
        // first creation picks one; replacing here as well would throw the restored child away.
        if (savedInstanceState == null) {
            // The onboarding wins over everything, pending shares parameters included; its call to
            // action leads to showEntryFragment later.
            if (onboarding.shouldShowOnboarding()) {
                showFragment(AttentionMessageOnboardingFragment(), AttentionMessageOnboardingFragment.TAG)
            } else {
                showEntryFragment()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        usageMonitoring.trackUsage(UsageMonitoring.Location.APPLICATION_VISIBLE)
        // Events arrive on whatever thread the bus emits on, and showing a dialog needs the main
        // thread.
        permissionRevokedDisposable = singleEventStoragePermissionRevokedEventBus.getEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The tag lookup keeps repeated events from stacking a second dialog on one still
                // shown.
                if (childFragmentManager.findFragmentByTag(StoragePermissionRevokedDialog.TAG) == null) {
                    StoragePermissionRevokedDialog().show(childFragmentManager, StoragePermissionRevokedDialog.TAG)
                }
            }, { Timber.e(it) })
    }

    override fun onStop() {
        // Pairs with onStart, so no dialog is started while the fragment is stopped.
        permissionRevokedDisposable?.dispose()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null value is written too, and the next onCreate reads it back as null.
        outState.putParcelable(STATE_PENDING_SHARES, pendingSharesLaunchParams)
    }

    private fun showEntryFragment() {
        // A local copy, because Kotlin does not smart-cast a mutable property.
        val pending = pendingSharesLaunchParams
        if (pending != null) {
            // The parameters are not cleared here; they stay until markIntentAsConsumed.
            showFragment(SharesFragment.newInstance(pending), SharesFragment::class.java.simpleName)
            return
        }
        // Only the two timeline classes lead to the photos section. Any other entry point,
        // including the trash or shares class, reopens the files root.
        val entryPoint = navigation.entryPoint
        when (entryPoint) {
            StableTimelineFragment::class.java -> switchFragment(SECTION_PHOTOS)
            TimelineFragment::class.java -> switchFragment(SECTION_PHOTOS)
            else -> switchFragment(SECTION_ROOT)
        }
    }

    /**
     * Shows a section: 0 the files (root folder), 1 the trash, 2 the shares, 3 the photo timeline.
     */
    fun switchFragment(section: Int) {
        // Any value other than 1, 2 or 3, SECTION_ROOT included, falls through to the root files
        // explorer.
        val fragment: Fragment = when (section) {
            SECTION_TRASH -> resourceExplorerProvider.provideTrashExplorerFragmentInstance()
            SECTION_SHARES -> SharesFragment.newInstance(SharesFragmentLaunchParams())
            // The config is read on each switch, so the timeline kind follows its current value;
            // showEntryFragment maps both kinds back to photos.
            SECTION_PHOTOS -> if (experimentalFeaturesConfig.isExperimentalTimelineEnabled) {
                TimelineFragment.newInstance(TimelineType.TIMELINE_REGULAR)
            } else {
                StableTimelineFragment.newInstance()
            }
            else -> resourceExplorerProvider.provideResourceExplorerFragmentInstance()
        }
        // The class is recorded before the transaction, so navigation names this section even if
        // the commit is later lost.
        navigation.setCurrentFragment(fragment.javaClass)
        // A Tagable child's navigation tag names the transaction; otherwise the class's simple
        // name does, the same form handleIntent uses for the shares.
        showFragment(fragment, (fragment as? Tagable)?.navigationTag ?: fragment.javaClass.simpleName)
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        // replace removes whatever child is in the container, the onboarding included.
        // commitAllowingStateLoss does not throw after the state is saved, but such a change can
        // be lost on recreation.
        childFragmentManager.beginTransaction()
            .replace(R.id.smart_drive_container, fragment, tag)
            .commitAllowingStateLoss()
    }

    /** The section shown now, or null before the first one is in place. */
    fun getCurrentActiveFragment(): Fragment? =
        if (isAdded) childFragmentManager.findFragmentById(R.id.smart_drive_container) else null

    /**
     * Null whenever getCurrentActiveFragment is null or the shown section is not a resource list.
     */
    fun getBaseResourceListFragment(): BaseResourceListFragment? =
        getCurrentActiveFragment() as? BaseResourceListFragment

    /** The shares section has opened what the launching intent asked for. */
    fun markIntentAsConsumed() {
        pendingSharesLaunchParams = null
    }

    override fun onAttentionMessageCallToActionClicked() {
        // Recorded first; then the onboarding child is replaced by the entry section in the same
        // container.
        onboarding.onOnboardingDisplayed()
        showEntryFragment()
    }

    override fun getFragment(): Fragment = this

    override fun onTabSelected() {
        (getCurrentActiveFragment() as? HostTabSelectionListener)?.onThisTabSelected()
        // The tag lookup keeps a second announcement from stacking on one still shown.
        if (pushAnnouncement.shouldShow() && childFragmentManager.findFragmentByTag(PushAnnouncementDialog.TAG) == null) {
            PushAnnouncementDialog.newInstance().show(childFragmentManager, PushAnnouncementDialog.TAG)
        }
    }

    override fun onTabUnselected() = Unit

    override fun onBottomNavigationHidden() = Unit

    override fun onBottomNavigationShown() = Unit

    override fun getActionBarDrawerToggle(
        activity: Activity,
        drawerLayout: DrawerLayout,
        toolbar: Toolbar?,
        openDrawerContentDescRes: Int,
        closeDrawerContentDescRes: Int
    ): ModuleActionBarDrawerToggle =
        ModuleActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes)

    /**
     * A resource list answers with goUp() and an explorer with its own back handling; any other
     * section, or none, gives false.
     */
    override fun onBackPressed(): Boolean = when (val current = getCurrentActiveFragment()) {
        is BaseResourceListFragment -> current.goUp()
        is ExplorerFragment -> current.onBackPressed()
        else -> false
    }

    /**
     * No members are overridden, so only the interface's defaults handle account events.
     */
    override fun getAccountEventListener(): AccountUiEvents = object : AccountUiEvents {}

    /**
     * Opens the section a notification or link asks for: the shares, possibly with a shared
     * folder to open.
     */
    override fun handleIntent(activity: Activity, intent: Intent): Boolean {
        // Both the action and the deep navigation target must match. Any other intent, for example
        // this action with another target, is left alone and gives false.
        if (ACTION_SWITCH_TO_TAB != intent.action ||
            TARGET_SHARES_FRAGMENT != intent.getStringExtra(EXTRA_DEEP_NAVIGATION_TARGET)) {
            return false
        }
        // A missing extra still opens the shares, with default parameters.
        val launchParams: SharesFragmentLaunchParams =
            intent.getParcelableExtra(EXTRA_SHARES_LAUNCH_PARAMS) ?: SharesFragmentLaunchParams()
        // Stored before the check below, so a saved state carries it. Before the view exists,
        // onViewCreated opens the shares through showEntryFragment, unless the onboarding is due.
        pendingSharesLaunchParams = launchParams
        // A transaction needs the fragment attached, and one made after the state is saved could
        // be lost; in those cases only the stored parameters remain.
        if (isAdded && !isStateSaved) {
            navigation.setCurrentFragment(SharesFragment::class.java)
            showFragment(SharesFragment.newInstance(launchParams), SharesFragment::class.java.simpleName)
        }
        // True even when the shares are not shown yet, since the parameters are kept.
        return true
    }

    companion object {
        /**
         * Section numbers for switchFragment; 0 is also what any unknown value gets.
         */
        const val SECTION_ROOT = 0
        const val SECTION_TRASH = 1
        const val SECTION_SHARES = 2
        const val SECTION_PHOTOS = 3
        /**
         * The action and extras that handleIntent checks; the launch parameters extra is read as a
         * Parcelable.
         */
        const val ACTION_SWITCH_TO_TAB = "SWITCH_TO_ONLINE_STORAGE_TAB"
        const val EXTRA_DEEP_NAVIGATION_TARGET = "ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET"
        const val TARGET_SHARES_FRAGMENT = "TARGET_SHARES_FRAGMENT"
        const val EXTRA_SHARES_LAUNCH_PARAMS = "SHARES_FRAGMENT_LAUNCH_PARAMS"
        /**
         * Key for pendingSharesLaunchParams in the saved state.
         */
        private const val STATE_PENDING_SHARES = "pending_shares_launch_params"

        @JvmStatic
        fun newInstance() = SmartDriveFragment()
    }
}
