/*
 * Backs the My Orders screen with three LiveData streams fed from RxJava work on the IO scheduler.
 * loadOrders maps the account id to its uuid, subscribes to the stored orders of one visibility
 * and starts a server sync, whose progress and failure go to loading and syncError. Hide, undo and
 * restore first change the order's local visibility and only then, on success, schedule a server
 * job. onCleared ends every subscription.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceException
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.trackandtrace.OrderConverter
import com.meltarix.portal.trackandtrace.OrderRepresentation
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob
import com.meltarix.portal.tracking.MailTrackerSections
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Lists the orders of one account (main or archived view), syncs them with the server and hides or
 * restores single orders. Hiding and restoring take effect locally at once; the server call runs
 * later in [HidePendingOrdersJob] or [UnhidePendingOrdersJob].
 */
class MyOrderViewModel(
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val orderConverter: OrderConverter,
    private val tracker: Tracker,
    private val preferences: Preferences
) : ViewModel() {

    private val ordersLiveData = MutableLiveData<List<OrderRepresentation>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val syncErrorLiveData = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that a new loadOrders can drop the previous view's stream
     * without touching running syncs or visibility changes.
     */
    private var ordersSubscription: Disposable? = null

    val orders: LiveData<List<OrderRepresentation>> get() = ordersLiveData
    val loading: LiveData<Boolean> get() = loadingLiveData
    val syncError: LiveData<Boolean> get() = syncErrorLiveData

    /**
     * Shows the stored orders of the account in the given view and then refreshes them from the
     * server; an unknown account shows an empty list.
     */
    fun loadOrders(accountId: Long, visibility: VisibilityState) {
        // Without this, switching views would leave the old stream posting its orders into the
        // same LiveData.
        ordersSubscription?.dispose()
        val accountUuid = preferences.getAccount(accountId)?.uuid
        if (accountUuid == null) {
            // An unknown account gets an empty list and no sync, so loading never turns on.
            ordersLiveData.postValue(emptyList())
            return
        }
        // Each emitted list is converted on the IO thread and posted; read errors are only logged,
        // and the last list stays shown.
        ordersSubscription = trackAndTraceRepo.getOrders(accountUuid, visibility)
            .subscribeOn(Schedulers.io())
            .map { orderConverter.convertOrderToViewRepresentation(it) }
            .subscribe({ ordersLiveData.postValue(it) }, { Timber.e(it, "Could not read orders") })
        refresh(accountUuid, visibility)
    }

    /**
     * Syncs the account's orders, then each listed order's mails, which brings the full tracking
     * history of their shipments (as the mail's parcel view does).
     */
    private fun refresh(accountUuid: String, visibility: VisibilityState) {
        loadingLiveData.postValue(true)
        disposables.add(Completable.fromAction {
            trackAndTraceRepo.synchronise(accountUuid)
            // Reads only the first list emitted after the account sync; for orders with mails [m1,
            // m2] and [m2], distinct syncs m1 and m2 once each, and orders without mail ids add
            // nothing.
            trackAndTraceRepo.getOrders(accountUuid, visibility).blockingFirst()
                .flatMap { it.mailIds.orEmpty() }.distinct()
                .forEach { trackAndTraceRepo.synchronise(accountUuid, it) }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                loadingLiveData.postValue(false)
                syncErrorLiveData.postValue(false)
            }, {
                Timber.w(it, "Could not synchronise orders")
                loadingLiveData.postValue(false)
                // Only a TrackAndTraceException reports a sync error to the screen; any other
                // failure is logged and posts false.
                syncErrorLiveData.postValue(it is TrackAndTraceException)
            }))
    }

    /**
     * Takes the order out of the list now and archives it on the server a few seconds later,
     * unless [undoHideOrder] comes first.
     */
    fun hideOrder(accountId: Long, orderId: String) {
        setLocalVisibility(orderId, LocalVisibility.HIDDEN) {
            // Runs only after the local change succeeded; if it fails, nothing is scheduled and
            // the failure is only logged.
            HidePendingOrdersJob.schedule(accountId, arrayOf(orderId))
        }
    }

    fun undoHideOrder(accountId: Long, orderId: String) {
        // The job is cancelled by account id before the order is made visible again, and nothing
        // is scheduled afterwards.
        HidePendingOrdersJob.cancel(accountId)
        setLocalVisibility(orderId, LocalVisibility.VISIBLE) {}
    }

    /**
     * Takes an archived order out of the archive view now and restores it on the server.
     */
    fun restoreOrder(accountId: Long, orderId: String) {
        // Uses the same HIDDEN local state as hiding, then schedules the unhide job instead of the
        // hide job.
        setLocalVisibility(orderId, LocalVisibility.HIDDEN) {
            UnhidePendingOrdersJob.schedule(accountId, arrayOf(orderId))
        }
    }

    fun trackShipmentHistoryToggled(accountId: Long, expanded: Boolean) {
        tracker.callTracker(
            accountId,
            if (expanded) MailTrackerSections.TNT_EVENT_SMART_SERVICE_EXPAND_INFO
            else MailTrackerSections.TNT_EVENT_SMART_SERVICE_REDUCE_INFO
        )
    }

    private fun setLocalVisibility(orderId: String, visibility: LocalVisibility, then: () -> Unit) {
        // The then block runs on the IO thread after a successful update; an error skips it.
        disposables.add(Completable.fromAction { trackAndTraceRepo.updateLocalVisibility(orderId, visibility) }
            .subscribeOn(Schedulers.io())
            .subscribe({ then() }, { Timber.e(it, "Could not change the order's visibility") }))
    }

    override fun onCleared() {
        // Ends the orders stream and every pending sync and visibility change; a change that has
        // not yet completed no longer schedules its job.
        ordersSubscription?.dispose()
        disposables.dispose()
    }
}
