/*
 * Picks one account with the permission play-out feature turned on, decides on a background
 * dispatcher whether to prepare its dialog, and reports the result to observers through three
 * LiveData event streams. checkPermissionPlayOut stores the chosen account in currentAccountId and
 * then calls checkPermissionPlayOutInternal, which reads it back. The helper's pppMode picks the
 * route: CAMPAIGN builds dialog settings directly, while the other modes first ask for a forced
 * layer. A forced layer leads to a blocking flow with progress events and a timeout. Without one,
 * the flow may fall back to the campaign dialog.
 */
package com.meltarix.portal.ui.permissionPlayOut

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.manager.PermissionPlayOutMode
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.util.TimeTracker
import com.meltarix.portal.util.viewmodel.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * The ViewModel for the Permission-PlayOut (PPP) feature.
 *
 * This ViewModel has no UI, it is just there for preparing the PPP settings for the next Dialog to be shown
 * or showing the ProgressBar for the Blocking Layer.
 */
class PermissionPlayOutLogicViewModel(
    private val preferences: Preferences,
    private val tracker: Tracker,
    private val permissionPlayOutHelper: PermissionPlayOutHelper,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val timeTracker: TimeTracker,
    private val appMonProxy: MailAppMonProxy,
    private val featureManager: FeatureManager,
    private val crashManager: CrashManager,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    /**
     * Uses postValue because every write comes from the background dispatcher.
     */
    val showPPPDialogEvent: MutableLiveData<Event<PPPDialogInfoWrapper>> = MutableLiveData()
    /**
     * Posted before the blocking settings fetch starts.
     */
    val showProgressEvent: MutableLiveData<Event<Any>> = MutableLiveData()
    /**
     * Posted only from the failure path of initializePPPBlocking. On success, the dialog event is
     * the only signal that follows the progress event.
     */
    val hideProgressEvent: MutableLiveData<Event<Any>> = MutableLiveData()

    /**
     * Written by the coroutine just before checkPermissionPlayOutInternal reads it. Tests calling
     * that method directly see whatever value was last set.
     */
    private var currentAccountId: Long = NO_ACCOUNT_ID
    private var checkInProgress = AtomicBoolean(false)

    fun checkPermissionPlayOut() {
        // Only one check runs at a time. A call made while a check is running is dropped, not
        // queued.
        if (checkInProgress.compareAndSet(false, true)) {
            viewModelScope.launch(backgroundDispatcher) {
                currentAccountId = getAccountIdOfNextAccountToCheck()
                Timber.v("checkPermissionPlayOut for account $currentAccountId")
                // Each intermediate duration is measured from a named start. The same values go
                // into the tracker query string and both app-monitoring events.
                val duration = timeTracker.trackIntermediate("HostActivity.onCreate")
                val durationSinceResume = timeTracker.trackIntermediate("HostActivity.onResume")
                tracker.callTracker(
                    currentAccountId,
                    MailTrackerSections.HOSTACTIVITY_CHECK_FOR_PPP,
                    "durationsincecreate=$duration&durationsinceresume=$durationSinceResume"
                )
                appMonProxy.sendEvent(
                    SingleDurationEvent(
                        "ppp_duration_from_activity_create_to_ppp_init",
                        duration
                    )
                )
                appMonProxy.sendEvent(
                    SingleDurationEvent(
                        "ppp_duration_from_activity_resume_to_ppp_init",
                        durationSinceResume
                    )
                )
                checkPermissionPlayOutInternal()
                checkInProgress.set(false)
            }
        }
    }

    /**
     * Picks the PPP-enabled account that was checked longest ago.
     */
    private fun getAccountIdOfNextAccountToCheck(): Long {
        // Taking the largest of now minus lastChecked selects the account with the oldest check.
        // For example, at now=9000 with lastChecked values 1000 and 5000, the ages are 8000 and
        // 4000, so the first account wins. On a tie, maxByOrNull keeps the earlier account. An
        // empty filtered list gives NO_ACCOUNT_ID.
        return preferences.accounts
            .filter {
                featureManager.isFeatureActivatedForAccount(
                    it,
                    FeatureEnum.PERMISSION_PLAY_OUT
                )
            }
            .maxByOrNull { System.currentTimeMillis() - permissionPlayOutHelper.getLastChecked(it.uuid) }?.id
            ?: NO_ACCOUNT_ID
    }

    @VisibleForTesting
    suspend fun checkPermissionPlayOutInternal() {
        // Both early returns skip setChecked, so the account's last-checked time stays unchanged.
        val account = preferences.getAccount(currentAccountId) ?: return
        Timber.v("checkPermissionPlayOut.launch for account %s", account)
        if (!permissionPlayOutHelper.canInitPpp(account.uuid)) {
            return
        }

        if (isForceModeAllowed()) {
            checkForForcedLayer(account)
        } else {
            initializePPP(account)
        }
        // Runs even when the chosen branch failed, because both branches catch their own
        // exceptions.
        permissionPlayOutHelper.setChecked(account.uuid)
    }

    private fun initializePPP(account: Account) {
        Timber.v("initializePPP for account %s", account)
        try {
            timeTracker.trackStart("durationsinceaccesstoken")
            val pppSettings = permissionPlayOutHelper.getPPPSettings(account)
            showPPPDialogEvent.postValue(Event(PPPDialogInfoWrapper(pppSettings, account.uuid, account.id)))
        } catch (e: Exception) {
            Timber.e(e, "Error while initializing PPP")
            crashManager.submitHandledCrash(
                PermissionPlayOutException(e.message, e),
                "Error while creating PPPSettings"
            )
        }
    }

    @VisibleForTesting
    suspend fun checkForForcedLayer(account: Account) {
        Timber.v("checkForForcedLayer for account %s", account)
        try {
            tracker.callTracker(MailTrackerSections.PPP_LAYER_REQUEST_TRACO_START)
            timeTracker.trackStart("durationsincetracocall")
            val permType = permissionPlayOutHelper.getForcedLayer(account)
            // A null network type is reported as "unknown". Other values are lowercased with the
            // default locale.
            val connectionType =
                connectivityManagerWrapper.getActiveNetworkTypeName()?.lowercase(Locale.getDefault()) ?: "unknown"
            // An empty permType is logged as campaign even when the campaign fallback is not
            // allowed.
            val permMode = if (permType.isEmpty()) "campaign" else "forced"
            tracker.callTracker(MailTrackerSections.PPP_LAYER_REQUEST_TRACO_DONE, "durationsincetracocall=" +
                    "${timeTracker.trackEnd("durationsincetracocall")
                    }&permmode=$permMode&permtype=$permType&connectionType=$connectionType")
            // If no forced layer comes back and the mode is not ALL, no dialog is posted.
            if (permType.isNotEmpty()) {
                initializePPPBlocking(account, permType)
            } else if (isCampaignModeFallbackAllowed()) {
                initializePPP(account)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while checking for force PPP layer")
            crashManager.submitHandledCrash(
                PermissionPlayOutException(e.message, e),
                "Error while checking for force PPP layer"
            )
        }
    }

    @VisibleForTesting
    suspend fun initializePPPBlocking(account: Account, forcedLayer: String) {
        Timber.v("initializePPPBlocking for account %s with layer '%s'", account, forcedLayer)
        val connectionType =
            connectivityManagerWrapper.getActiveNetworkTypeName()?.lowercase(Locale.getDefault()) ?: "unknown"
        tracker.callTracker(
            MailTrackerSections.PPP_LAYER_SHOW_BLOCKING_PROGRESS,
            "permmode=forced&permtype=$forcedLayer&connectionType=$connectionType"
        )
        showProgressEvent.postValue(Event(Any()))
        // Marks the account as shown before the fetch, so it counts as shown even if the fetch
        // later fails or times out.
        permissionPlayOutHelper.setShown(account.uuid)
        try {
            // When the limit is exceeded, withTimeout throws TimeoutCancellationException. The
            // generic catch below handles it like any other failure, apart from the extra tracking
            // call.
            withTimeout(permissionPlayOutHelper.getMaxTimeForAccessTokenCreation()) {
                timeTracker.trackStart("durationsinceaccesstoken")
                val pppSettings = permissionPlayOutHelper.getPPPSettings(account, forcedLayer)
                showPPPDialogEvent.postValue(Event(PPPDialogInfoWrapper(pppSettings, account.uuid, account.id)))
            }
        } catch (e: Exception) {
            // Hides the progress layer before any tracking or crash reporting, so the UI is
            // released first.
            hideProgressEvent.postValue(Event(Any()))
            if (e is TimeoutCancellationException) {
                tracker.callTracker(
                    MailTrackerSections.PPP_LAYER_TIME_OUT_REACHED,
                    "pppstep=token&permtype=$forcedLayer&permmode=forced"
                )
            }
            Timber.e(e, "Error while initializing PPP blocking")
            crashManager.submitHandledCrash(
                PermissionPlayOutException(e.message, e),
                "Error while initializing PPP blocking"
            )
        }
    }

    private fun isForceModeAllowed(): Boolean {
        // Together with isCampaignModeFallbackAllowed, this gives three cases: CAMPAIGN goes
        // straight to the campaign dialog; ALL tries a forced layer and then falls back to the
        // campaign dialog; any other mode tries only the forced layer.
        return permissionPlayOutHelper.pppMode != PermissionPlayOutMode.CAMPAIGN
    }

    private fun isCampaignModeFallbackAllowed(): Boolean {
        return permissionPlayOutHelper.pppMode == PermissionPlayOutMode.ALL
    }

    companion object {
        /**
         * Stands for "no eligible account" and is passed on to preferences.getAccount unchanged.
         */
        private const val NO_ACCOUNT_ID = -333L
    }
}
