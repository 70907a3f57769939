/*
 * Backs the settings screen with LiveData for the account list, the ad-free subscription state and
 * in-app update state, plus one-shot Event values that the UI reacts to for navigation and
 * progress. On creation it registers an accounts observer, loads the accounts, makes itself the
 * availability and status listener of the in-app update helper and starts a flexible-update check.
 * onCleared unregisters the observer and the helper. Account rows are first built from quota
 * stored in preferences, then refreshed from the quota repository on the background dispatcher and
 * posted again.
 */
package com.meltarix.portal.ui.settings.viewModel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.helper.update.UpdateAvailabilityListener
import com.meltarix.portal.helper.update.UpdateAvailabilityState
import com.meltarix.portal.helper.update.UpdateStatus
import com.meltarix.portal.helper.update.UpdateStatusListener
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.modules.AccountCleanupModule
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.ui.compose.FeedbackBuilder
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.settings.SettingsAccountAdapter
import com.meltarix.portal.ui.settings.SettingsRepo
import com.meltarix.portal.ui.settings.observer.AccountsChangedListener
import com.meltarix.portal.util.viewmodel.Event
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class SettingsViewModel(
    observerProvider: ObserverProvider,
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val settingsRepo: SettingsRepo,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val mailFeedbackBuilder: FeedbackBuilder,
    private val backgroundCoroutineDispatcher: CoroutineContext,
    private val billingUserInventory: BillingUserInventory,
    private val payMailManager: PayMailManager,
    private val mailQuotaRepo: MailQuotaRepo,
    private val inAppUpdateHelper: InAppUpdateHelper,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val tracker: Tracker,
) : ViewModel(), AccountsChangedListener, UpdateStatusListener, UpdateAvailabilityListener {

    /**
     * `&&` binds tighter than `||`, so a user who already owns ADFREE sees the entry even when a
     * purchase is not possible. The value is computed once at construction and is not recomputed
     * here.
     */
    val adFreeSubscriptionVisibility = MutableLiveData(
        adFreeIAPConfigBlock.adFreePurchasePossible() && !payMailManager.isPayMailCustomer()
            || billingUserInventory.hasProduct(BillingProduct.ADFREE),
    )
    val inAppUpdateAvailability = MutableLiveData<UpdateAvailabilityState>()
    val inAppUpdateStatusListener = MutableLiveData<UpdateStatus>()
    val networkConnectionError = MutableLiveData<Event<Unit>>()
    /**
     * Read once at construction; onAdFreeSubscriptionClicked branches on this value.
     */
    val hasActiveSubscription = MutableLiveData(billingUserInventory.hasProduct(BillingProduct.ADFREE))

    val openIAPPurchase = MutableLiveData<Event<Unit>>()
    val openGooglePlayCancelSubscription = MutableLiveData<Event<String?>>()
    val openFeedback = MutableLiveData<Event<String>>()
    val openMailCompose = MutableLiveData<Event<String>>()
    val accounts = MutableLiveData<List<SettingsAccountAdapter.Item>>()
    val accountDeletionProgress = MutableLiveData<Event<Boolean>>()

    /**
     * Property initializers and init blocks run in declaration order, so the observer is
     * registered before the init block loads accounts. Each change calls onAccountsChanged, which
     * reloads the list.
     */
    private val accountsObserver = observerProvider.provideAccountsObserver(this).apply {
        register()
    }

    /**
     * The calls rely on every property above, the LiveData fields included, already being
     * initialized.
     */
    init {
        getAccounts()
        setInAppUpdateListeners()
        checkIfFlexibleUpdateIsAvailable()
    }

    private fun setInAppUpdateListeners() {
        inAppUpdateHelper.setAvailabilityListener(this)
        inAppUpdateHelper.setStatusListener(this)
    }

    override fun onAccountsChanged() {
        getAccounts()
    }

    /**
     * Accounts without a stored preferences entry are dropped by mapNotNull. A missing quota sets
     * both sizes to Long.MAX_VALUE until the refresh below replaces them.
     */
    private fun getAccounts() {
        viewModelScope.launch {
            // Assigned with `value` on the scope's main dispatcher, so the list shows at once and
            // getUpdatedAccountsWithMailQuota can read it right away.
            accounts.value = settingsRepo.getAccounts().mapNotNull { acc ->
                val accountData = preferences.getAccount(acc.uid)
                accountData?.let {
                    SettingsAccountAdapter.Item(
                        acc.id,
                        acc.uid.orEmpty(),
                        acc.name.orEmpty(),
                        accountData.mailaccountQuota?.maxSize ?: Long.MAX_VALUE,
                        accountData.mailaccountQuota?.currentSize ?: Long.MAX_VALUE,
                    )
                }
            }
            // Second pass. The same item objects are updated with fresh quota and then reposted so
            // observers render the new sizes.
            getUpdatedAccountsWithMailQuota()?.let { updatedValues ->
                accounts.postValue(updatedValues)
            }
        }
    }

    /*
    *
    * we maintain a single source of information for the list of accounts and its mailQuota * values . The accounts are passed to the settings recycler view regardless of the mailQuota change.
    referencing the current accounts for mailQuota updation would give the latest values
    * */
    suspend fun getUpdatedAccountsWithMailQuota(): List<SettingsAccountAdapter.Item>? {
        // Null when no list has been set yet. In that case the function returns null and the
        // caller posts nothing.
        val currentAccounts = accounts.value
        return currentAccounts?.let {
            withContext(backgroundCoroutineDispatcher) {
                // Changes the items in place, and they are the same instances held by
                // accounts.value. A null refresh result leaves that item's sizes unchanged. For
                // example, an item at Long.MAX_VALUE/Long.MAX_VALUE whose refresh returns max 1000
                // and current 250 ends up with 1000 and 250.
                currentAccounts.forEachIndexed { index, item ->
                    mailQuotaRepo.refresh(item.id)?.let { quota ->
                        currentAccounts[index].maxSize = quota.maxSize
                        currentAccounts[index].currentSize = quota.currentSize
                    }
                }
                currentAccounts
            }
        }
    }

    fun onAdFreeSubscriptionClicked() {
        // When the value is null, nothing happens. When it is true, the cancel screen opens with
        // the purchased SKU, which may be null. When it is false, the purchase flow opens.
        hasActiveSubscription.value?.apply {
            if (this) {
                openGooglePlayCancelSubscription.value = Event(billingUserInventory.getPurchasedSku())
            } else {
                openIAPPurchase.value = Event(Unit)
            }
        }
    }

    fun onFeedbackClicked() {
        // Does nothing when there is no default account. With NEW_COMPOSE enabled, the feedback
        // text is built on the background dispatcher and posted. Otherwise the older feedback
        // screen gets the account uuid.
        preferences.getDefaultAccount()?.let { account ->
            if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
                viewModelScope.launch(backgroundCoroutineDispatcher) {
                    openMailCompose.postValue(Event(mailFeedbackBuilder.getFeedbackText()))
                }
            } else {
                openFeedback.value = Event(account.uuid)
            }
        }
    }

    fun getIapLandingPageVariant(): IapLandingPageVariant {
        return adFreeIAPConfigBlock.landingPageVariant
    }

    /**
     * Any exception from the check is logged and swallowed. The returned Job lets callers wait for
     * it or cancel it.
     */
    fun checkIfFlexibleUpdateIsAvailable() = viewModelScope.launch {
        try {
            inAppUpdateHelper.checkFlexibleUpdateAvailability()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCleared() {
        accountsObserver.unregister()
        inAppUpdateHelper.unregister()
    }

    /**
     * The `true` is set synchronously before the coroutine starts. `finally` posts `false` after
     * both success and failure, so the progress indicator always ends.
     */
    fun deleteAccount(accountUuid: String) {
        accountDeletionProgress.value = Event(true)
        viewModelScope.launch(backgroundCoroutineDispatcher) {
            try {
                // A cleanup component is built for each call, with its module scoped to the given
                // account uuid.
                ComponentProvider.getApplicationComponent()
                    .accountCleanupBuilder()
                    .accountCleanupModule(AccountCleanupModule(accountUuid))
                    .build()
                    .accountDataCleaner()
                    .clean()
            } catch (e: Exception) {
                Timber.e(e, "An error occurred while deleting the account")
            } finally {
                accountDeletionProgress.postValue(Event(false))
            }
        }
    }

    /**
     * postValue can be called from any thread, unlike setting `value`.
     */
    override fun onStatusChanged(updateStatus: UpdateStatus) {
        inAppUpdateStatusListener.postValue(updateStatus)
    }

    /**
     * The staleness is forwarded with the available flag set to true.
     */
    override fun onFlexibleUpdateAvailable(staleness: UpdateAvailabilityListener.Staleness) {
        inAppUpdateAvailability.postValue(UpdateAvailabilityState(true, staleness))
    }

    /**
     * No staleness applies when no update is available, so it is null.
     */
    override fun onFlexibleUpdateNotAvailable() {
        inAppUpdateAvailability.postValue(UpdateAvailabilityState(false, null))
    }

    /**
     * An incomplete flexible update is reported through the same status LiveData as ordinary
     * status changes.
     */
    override fun onFlexibleUpdateInComplete(updateStatus: UpdateStatus) {
        inAppUpdateStatusListener.postValue(updateStatus)
    }

    fun completeInAppUpdate() {
        inAppUpdateHelper.completeUpdate()
    }

    /**
     * When offline, the update is not started and networkConnectionError fires once instead.
     */
    fun startFlexibleUpdateIfAvailable(activity: Activity) =
        viewModelScope.launch {
            if (connectivityManagerWrapper.isConnectedToInternet()) {
                inAppUpdateHelper.startFlexibleUpdateIfAvailable(activity)
            } else {
                networkConnectionError.postValue(Event(Unit))
            }
        }

    /**
     * Passes the section straight to the tracker and adds no state of its own.
     */
    fun trackPixels(trackerSection: TrackerSection) {
        this.tracker.callTracker(trackerSection)
    }
}
