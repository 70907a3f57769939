/*
 * Computes one auto-upload status for the UI and publishes it as an observable. Changes to the
 * enabled flag or pause time, account changes and explicit update calls all push a request into a
 * throttled relay. Each request that survives the throttle runs decideState on the io scheduler.
 * The result goes into stateRelay, which replays the latest state to new subscribers.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AutoUploadUiState @Inject constructor(
    autoUploadStore: AutoUploadStore,
    private val autoUploadManager: AutoUploadManager,
    private val transferQueueHelper: TransferQueueHelper,
    private val accountManager: OnlineStorageAccountManager,
    private val containerEvents: ContainerEvents
) {

    enum class State {
        DISABLED,
        ENABLED_FOR_ANOTHER_ACCOUNT,
        PENDING,
        UPLOADING,
        COMPLETED,
        FAILED,
        PAUSED
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; other
     * keys, such as the cellular settings, do not trigger a recompute.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _: SharedPreferences, key: String? ->
        if (AutoUploadStore.PREF_AUTO_UPLOAD_ENABLED == key || AutoUploadStore.PREF_AUTO_UPLOAD_PAUSED_UNTIL == key) {
            update()
        }
    }
    /**
     * Starts at COMPLETED until the first decision replaces it, so the state getter never sees an
     * empty relay.
     */
    private val stateRelay: BehaviorRelay<State> = BehaviorRelay.createDefault(State.COMPLETED)

    // Use a BehaviorRelay to have a thread-safe, continuous throttle for the updates
    private val updateState: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(true)

    val state: State
        get() = stateRelay.value!!

    /**
     * updateState already holds a value, so subscribing here triggers an immediate first decision.
     */
    init {
        autoUploadStore.listenForChanges(preferenceChangeListener)
        subscribeToStateUpdates()
        observeAccountChanges()
    }

    // Update requests are throttled; the latest one is always delivered.
    @SuppressLint("CheckResult")
    private fun subscribeToStateUpdates() {
        // Example: requests at 0, 30 and 80 ms yield a decision at 0 ms and one at 100 ms for the
        // 80 ms request; the 30 ms request is dropped.
        updateState.throttleLatest(100, TimeUnit.MILLISECONDS, true)
            .observeOn(Schedulers.io())
            .map {
                decideState()
            }
            .subscribe({ stateRelay.accept(it) }, CrashInfo::submitHandledCrash)
    }

    @SuppressLint("CheckResult")
    private fun observeAccountChanges() {
        containerEvents.accountChangesObservable().subscribe(
                { update() },
                { Timber.e(it, "Error while account changes") }
        )
    }

    fun observable(): Observable<State> {
        return stateRelay
    }

    fun update() {
        updateState.accept(true)
    }

    /**
     * Checks run in priority order and the first match wins: if auto-upload is paused while items
     * are still processing, the result is PAUSED, not UPLOADING. PENDING means unfinished items
     * remain but none is processing or permanently failed.
     */
    private fun decideState(): State = when {
        disabled() -> State.DISABLED
        !autobackupEnabledForCurrentAccount() -> State.ENABLED_FOR_ANOTHER_ACCOUNT
        paused() -> State.PAUSED
        running() -> State.UPLOADING
        failed() -> State.FAILED
        completed() -> State.COMPLETED
        else -> State.PENDING
    }

    private fun disabled(): Boolean = !autoUploadManager.isAutoUploadEnabled

    private fun paused(): Boolean = !autoUploadManager.isAutoUploadResumed

    private fun running(): Boolean = transferQueueHelper.numberOfProcessingAutoUploadItems > 0

    private fun completed(): Boolean = transferQueueHelper.getNumberOfNonFinishedUploadItems(true) == 0

    private fun failed(): Boolean = transferQueueHelper.getNumberOfPermanentlyFailedUploadItems(true) > 0

    private fun autobackupEnabledForCurrentAccount(): Boolean {
        return accountManager.selectedAccountId == accountManager.autobackupAccountId
    }
}
