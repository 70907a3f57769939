/*
 * Backs a navigation drawer by keeping two LiveData folder lists for one account: plain folders,
 * and smart inbox category folders filtered by a visibility helper. Both lists are rebuilt on the
 * background dispatcher and published with postValue, either when the folder observer reports a
 * change, when the selected folder or account changes, or when the user toggles the show-all or
 * collapse settings. Account id, selected folder id and teaser visibility live in the
 * SavedStateHandle, while the show-all flag is a SharedPreferences entry. In-app update callbacks
 * are turned into states on a third LiveData.
 */
package com.meltarix.portal.navigationDrawer.viewmodel

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.helper.update.UpdateAvailabilityListener
import com.meltarix.portal.helper.update.UpdateAvailabilityState
import com.meltarix.portal.helper.update.UpdateStatus
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.manager.SmartInboxNavDrawerEntriesVisibility
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState
import com.meltarix.portal.manager.SmartInboxNavDrawerVisibilityHelper
import com.meltarix.portal.manager.UpsellingConfigBlock
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.repo.NavigationDrawerRepo
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.ui.folder.FolderDeletedListener
import com.meltarix.portal.ui.folder.FolderObserver
import com.meltarix.portal.ui.folder.FoldersChangedListener
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Registered in init as the folder-change, folder-deletion and update-availability listener, and
 * unregisters both observers in onCleared. The saved state must already hold an account id under
 * ACCOUNT_ID_KEY before construction, because init starts loading immediately.
 */
@Suppress("TooManyFunctions")
class NavigationDrawerViewModel(
    private val savedStateBundle: SavedStateHandle,
    observerProvider: ObserverProvider,
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val backgroundDispatcher: CoroutineContext,
    private val navigationDrawerRepo: NavigationDrawerRepo,
    private val payMailManager: PayMailManager,
    private val featureManager: FeatureManager,
    private val upSellingConfigBlock: UpsellingConfigBlock,
    private val accountPreferences: Preferences,
    private val sharedPreferences: SharedPreferences,
    private val commandEnquirer: PersistentCommandEnqueuer,
    private val inAppUpdateHelper: InAppUpdateHelper
) : ViewModel(), FoldersChangedListener, FolderDeletedListener, UpdateAvailabilityListener {

    /**
     * Created and registered once in init, and unregistered in onCleared.
     */
    private val folderObserver: FolderObserver
    /**
     * Holds the plain folders, cut to the first MAX_COLLAPSED_VISIBLE_ROWS unless
     * isShowingAllFolders is set.
     */
    val normalFolderListLiveData: MutableLiveData<List<NavigationDrawerNonVirtualFolderRepresentation>> =
        MutableLiveData()
    /**
     * Empty when there is no account or the smart inbox section is hidden.
     */
    val virtualFolderListLiveData: MutableLiveData<List<NavigationDrawerVirtualFolderRepresentation>> =
        MutableLiveData()

    /**
     * Starts at -1 when the saved state has no folder id. Each assignment rebuilds both folder
     * lists.
     */
    var selectedFolderId: Long = savedStateBundle.get<Long>(FOLDER_ID_KEY) ?: -1L
        set(value) {
            field = value
            getAllNavigationDrawerData()
        }

    /**
     * Filled only by the three update-availability callbacks at the end of the class.
     */
    val inAppUpdateIndicator = MutableLiveData<UpdateAvailabilityState>()

    /**
     * Kept in saved state and defaulting to false, so it survives process recreation. It is
     * written only by postVirtualFolders.
     */
    var isTeaserVisible: Boolean
        get() = savedStateBundle.get<Boolean>(TEASER_VISIBILITY_KEY) ?: false
        private set(isVisible) = savedStateBundle.set(TEASER_VISIBILITY_KEY, isVisible)

    /**
     * The preference key is a constant, so one show-all choice applies to every account. apply()
     * writes asynchronously, but later reads of the same SharedPreferences instance see the new
     * value at once.
     */
    var isShowingAllFolders: Boolean
        get() = sharedPreferences.getBoolean(SHOW_ALL_KEY, false)
        set(value) {
            sharedPreferences.edit().putBoolean(SHOW_ALL_KEY, value).apply()
        }

    var accountId: Long
        get() {
            // Every folder load and account lookup goes through this getter. A missing id
            // therefore throws here instead of defaulting.
            return savedStateBundle.get<Long>(ACCOUNT_ID_KEY)
                ?: throw java.lang.IllegalArgumentException("Account should not be null")
        }
        private set(accountId) = savedStateBundle.set(ACCOUNT_ID_KEY, accountId)

    // -100 is the id of the unified account
    val isUnifiedAccountId
        get() = accountId == -100L

    init {
        // This view model is passed as both listeners, so folder changes reload both lists and
        // deletions reload only the plain list.
        folderObserver = observerProvider.provideFolderObserver(folderListChangedListener = this, folderDeletedListener = this).apply { register() }
        getAllNavigationDrawerData()
        inAppUpdateHelper.setAvailabilityListener(this)
    }

    /**
     * Exceptions from the check are logged and swallowed. Any result arrives later through the
     * listener callbacks below. The Job is returned so callers can wait for or cancel the check.
     */
    fun checkIfFlexibleUpdateIsAvailable(): Job {
        return viewModelScope.launch {
            try {
                inAppUpdateHelper.checkFlexibleUpdateAvailability()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        inAppUpdateHelper.unregister()
        folderObserver.unregister()
    }

    /**
     * Reloads both lists, because a folder change can affect either one.
     */
    override fun onFoldersChanged() {
        getAllNavigationDrawerData()
    }

    override fun onFolderDeleted() {
        postNonVirtualFolders()
    }

    fun getAccount(): Account? {
        return accountPreferences.getAccount(accountId)
    }

    val isSmartInboxFoldersCollapsed: Boolean
        get() = getAccount()?.isSmartInboxFoldersCollapsed ?: false

    fun updateFoldersData() {
        viewModelScope.launch(backgroundDispatcher) {
            commandEnquirer.listFolders(accountId, true)
        }
    }

    /**
     * Only the plain list depends on the show-all flag, so the virtual list is not reloaded.
     */
    fun switchSeeAllFolders() {
        isShowingAllFolders = !isShowingAllFolders
        postNonVirtualFolders()
    }

    fun switchCollapseVirtualFolders() {
        // With no account nothing is toggled, yet the virtual list is still rebuilt, which posts
        // an empty list.
        getAccount()?.let {
            it.isSmartInboxFoldersCollapsed = !it.isSmartInboxFoldersCollapsed
        }
        postVirtualFolders()
    }

    fun updateAfterAccountChange(newAccountId: Long) {
        if (accountId != newAccountId) {
            // Assigning only on a real change writes the new id into the saved state, and the
            // folder lists are then reloaded for the new account.
            accountId = newAccountId
            getAllNavigationDrawerData()
        }
    }

    fun getUpSellingLinkUrl(defaultUrlString: String): String? {
        return upSellingConfigBlock.getUpsellingUrl(defaultUrlString)
    }

    /**
     * Every condition must hold, and a null account short-circuits to false before any other
     * check. The account's brand and the detected app brand are compared by their app brand names,
     * not by their codes.
     */
    fun shouldShowUpSelling(): Boolean {
        val account = getAccount()
        val appBrand = BrandHelper.detectBrand(ComponentProvider.getApplicationComponent().application)
        return account != null &&
            getUpSellingLinkUrl("") != null &&
            !payMailManager.isPayMailCustomer &&
            appBrand.supportsUpSelling() &&
            account.supportsUpSelling() &&
            account.getBrand().toAppBrandName() == appBrand.toAppBrandName()
    }

    fun shouldShowFolderActions(): Boolean {
        return getAccount() != null
    }

    /**
     * Reads the last value posted, so it returns null before the first load finishes. It can also
     * return a result from the previous list while a reload is pending. When types repeat, the
     * first matching folder wins.
     */
    fun getFolderIdFor(folderType: Int): Long? {
        val folders = virtualFolderListLiveData.value ?: return null
        return folders.find { it.folderType == folderType }?.folderId
    }

    /**
     * Only folders in the posted, possibly truncated list are found. An id beyond the first four
     * rows while collapsed yields null.
     */
    fun getNormalFolderTypeFor(folderId: Long): Int? {
        val folders = normalFolderListLiveData.value ?: return null
        return folders.find { it.folderId == folderId }?.folderType
    }

    fun getVirtualFolderTypeFor(folderId: Long): Int? {
        val folders = virtualFolderListLiveData.value ?: return null
        return folders.find { it.folderId == folderId }?.folderType
    }

    private fun getAllNavigationDrawerData() {
        postNonVirtualFolders()
        postVirtualFolders()
    }

    private fun Account.supportsUpSelling(): Boolean {
        // True when the account carries any one of these three brand flags.
        return isGMXNet || isWEBDE || isMailcom
    }

    private fun Int.toAppBrandName(): String {
        return Brand.getAppBrandName(this)
    }

    private fun postVirtualFolders() {
        viewModelScope.launch(backgroundDispatcher) {
            val account = getAccount()
            // With no account, the teaser is hidden and an empty list is posted, so observers
            // still get a value.
            if (account == null) {
                isTeaserVisible = false
                virtualFolderListLiveData.postValue(emptyList())
                return@launch
            }
            val shouldShowOnBoardingWizard = smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(account.uuid)

            val smartInboxVisibility = SmartInboxNavDrawerVisibilityHelper(featureManager,
                account, shouldShowOnBoardingWizard).getVisibility()

            // The teaser flag is stored before the section check, so the teaser can stay visible
            // while the category list is empty.
            isTeaserVisible = smartInboxVisibility.isTeaserVisible
            if (!smartInboxVisibility.isSmartInboxSectionVisible()) {
                virtualFolderListLiveData.postValue(emptyList())
                return@launch
            }

            val virtualFolders: List<DrawerFolder> = navigationDrawerRepo.getVirtualFolders(account.id)
            // The repository's order is kept. Folders whose type is not a known category are
            // dropped.
            val visibleFolders = virtualFolders.filter { drawerFolder ->
                isCategoryVisible(drawerFolder, smartInboxVisibility)
            }.map {
                NavigationDrawerFolderTypeConverter.getVirtualFolderRepresentation(it)
            }
            virtualFolderListLiveData.postValue(visibleFolders)
        }
    }

    // Smart inbox category folder types: 10 newsletters, 11 orders, 12 general, 13 conversations, 14 social media
    private fun isCategoryVisible(drawerFolder: DrawerFolder, smartInboxVisibility: SmartInboxNavDrawerEntriesVisibility): Boolean {
        // Only the VISIBLE state lets a category through. Every other state, and every
        // non-category type, returns false.
        return when (drawerFolder.type) {
            FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA ->
                (SmartInboxNavDrawerEntryState.VISIBLE == smartInboxVisibility.socialMediaCategoryState)
            FolderTypes.FOLDER_TYPE_CONVERSATIONS ->
                (SmartInboxNavDrawerEntryState.VISIBLE == smartInboxVisibility.conversationsCategoryState)
            FolderTypes.FOLDER_TYPE_GENERAL ->
                (SmartInboxNavDrawerEntryState.VISIBLE == smartInboxVisibility.generalCategoryState)
            FolderTypes.FOLDER_TYPE_NEWSLETTER ->
                (SmartInboxNavDrawerEntryState.VISIBLE == smartInboxVisibility.newsletterCategoryState)
            FolderTypes.FOLDER_TYPE_ORDERS ->
                (SmartInboxNavDrawerEntryState.VISIBLE == smartInboxVisibility.ordersCategoryState)
            else -> false
        }
    }

    private fun postNonVirtualFolders() {
        viewModelScope.launch(backgroundDispatcher) {
            val folders = navigationDrawerRepo.getNonVirtualFolders(accountId)
            // For example, seven folders give the first four when collapsed and all seven when
            // expanded. A list of three is returned whole either way, since take never pads.
            val subList = if (isShowingAllFolders) {
                folders
            } else {
                folders.take(MAX_COLLAPSED_VISIBLE_ROWS)
            }.map {
                NavigationDrawerFolderTypeConverter.getNonVirtualFolderRepresentation(it)
            }
            // Each reload runs in its own coroutine. If several overlap, observers end up with the
            // list from whichever coroutine posts last.
            normalFolderListLiveData.postValue(subList)
        }
    }

    companion object {
        /**
         * These two keys are public so the host can seed the saved state with the account and
         * folder ids.
         */
        const val ACCOUNT_ID_KEY = "NavigationDrawerFragment.AccountId"
        const val FOLDER_ID_KEY = "NavigationDrawerFragment.FolderId"
        private const val SHOW_ALL_KEY = "NavigationDrawerFragment.ShowAll"
        private const val TEASER_VISIBILITY_KEY = "NavigationDrawerFragment.TeaserVisibility"
        /**
         * Number of plain folder rows shown while show-all is off.
         */
        private const val MAX_COLLAPSED_VISIBLE_ROWS = 4
    }

    override fun onFlexibleUpdateAvailable(staleness: UpdateAvailabilityListener.Staleness) {
        inAppUpdateIndicator.postValue(UpdateAvailabilityState(true, staleness))
    }

    /**
     * An incomplete update is still reported as available, with LOW staleness whatever the status.
     */
    override fun onFlexibleUpdateInComplete(updateStatus: UpdateStatus) {
        inAppUpdateIndicator.postValue(UpdateAvailabilityState(true, UpdateAvailabilityListener.Staleness.LOW))
    }

    /**
     * No staleness applies when no update exists, so null is passed.
     */
    override fun onFlexibleUpdateNotAvailable() {
        inAppUpdateIndicator.postValue(UpdateAvailabilityState(false, null))
    }

    // Brands 3 and 4 have no up-selling
    private fun Int.supportsUpSelling(): Boolean {
        // Every other code counts as supporting up-selling, including codes the Brand helper may
        // not know.
        return this != 3 && this != 4
    }
}
