/*
 * View model behind the parcel box of a shopping mail. loadData remembers the account and the
 * mail, starts a read of the stored order that lands in orderLiveDate, and starts synchronise,
 * which asks the server for news. When synchronise fails, the view model registers itself for
 * network changes, and onNetworkStateChanged unregisters and retries on the next connect. The
 * tracking methods send events for the account id set by loadData.
 */
package com.meltarix.portal.trackandtrace.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.helper.ConnectivityBroadcastReceiver
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.trackandtrace.OrderConverter
import com.meltarix.portal.trackandtrace.ShippableRepresentation
import com.meltarix.portal.trackandtrace.views.ShipmentViewData
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The order of a shopping mail for its parcel box: the stored order is shown at once and the server
 * is asked for news; a request that failed is repeated once the network is back. The "shown" pixel
 * goes out once per appearance of the mail.
 */
class TnTSmartViewFragmentViewModel(
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    private val trackAndTraceTrackingHelper: TrackAndTraceTrackingHelper,
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val orderConverter: OrderConverter,
    private val preferences: Preferences
) : ViewModel(), ConnectivityBroadcastReceiver.NetworkStateChangedCallback {

    val loadingLiveDate = MutableLiveData<Boolean>()
    val orderLiveDate = MutableLiveData<ShippableRepresentation>()

    /** True once the server answered (or failed); the box may change size until then. */
    var isRemoteRequestFinished = false
        private set

    private val disposables = CompositeDisposable()
    private var accountId = 0L
    private var accountUuid: String? = null
    private var mailUid: String? = null
    private var pixelWasSent = false

    /**
     * Ignores a null uid and the uid already loaded, so repeated calls for the same mail start no
     * second read or sync; an unknown account also stops it here. It must run on the main thread,
     * since it sets loadingLiveDate through value.
     */
    fun loadData(accountId: Long, mailUid: String?) {
        if (mailUid == null || mailUid == this.mailUid) return
        val account = preferences.getAccount(accountId) ?: return
        this.accountId = accountId
        this.accountUuid = account.uuid
        this.mailUid = mailUid
        loadingLiveDate.value = true
        // The read runs on an IO thread, hence postValue for both outcomes. Loading is cleared on
        // error as well, so it never stays true after a failed read.
        disposables.add(
            trackAndTraceRepo.getOrderForMail(account.uuid, mailUid)
                .map { orderConverter.convertToShippableRepresentation(it) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    orderLiveDate.postValue(it)
                    loadingLiveDate.postValue(false)
                }, {
                    Timber.e(it, "Could not read the order of mail %s", mailUid)
                    loadingLiveDate.postValue(false)
                })
        )
        synchronise()
    }

    private fun synchronise() {
        // Needs the uuid and the uid set by loadData and does nothing before that.
        val uuid = accountUuid ?: return
        val uid = mailUid ?: return
        disposables.add(
            Completable.fromAction { trackAndTraceRepo.synchronise(uuid, uid) }
                .subscribeOn(Schedulers.io())
                .subscribe({ isRemoteRequestFinished = true }, {
                    // Success and failure both mark the remote request as finished; only a failure
                    // waits for the network to retry.
                    Timber.e(it, "Could not synchronise the order of mail %s", uid)
                    isRemoteRequestFinished = true
                    networkWatcherWrapper.subscribeToNetworkChanges(this)
                })
        )
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
        if (isConnected) {
            // Unregisters before retrying, so one reconnect gives one retry; if that retry fails
            // too, synchronise registers again.
            networkWatcherWrapper.unsubscribeToNetworkChanges()
            synchronise()
        }
    }

    fun sendTrackingPixels() {
        // Nothing is sent while the order is not loaded or has no shipments, and pixelWasSent then
        // stays false, so a later call can still send it.
        if (!pixelWasSent && orderLiveDate.value?.provideShipments()?.isNotEmpty() == true) {
            pixelWasSent = true
            trackAndTraceTrackingHelper.trackSmartServiceShown(accountId)
        }
    }

    fun resetPixelWasSent() {
        pixelWasSent = false
    }

    fun trackSmartCategoryClick() {
        trackAndTraceTrackingHelper.trackCategoryClick(accountId)
    }

    @Suppress("UNUSED_PARAMETER")
    fun trackShoppingViewDetailWasShown(shipmentViewData: ShipmentViewData) {
        trackAndTraceTrackingHelper.trackHistoryShown(accountId)
    }

    fun trackCarrierLinkClicked(carrierName: String?) {
        trackAndTraceTrackingHelper.trackCarrierLinkClick(accountId, carrierName)
    }

    fun stopTrackAndTraceNetworkListener() {
        networkWatcherWrapper.unsubscribeToNetworkChanges()
    }

    override fun onCleared() {
        // Disposing the subscriptions and dropping the network callback keep the cleared view
        // model from being called back.
        disposables.clear()
        networkWatcherWrapper.unsubscribeToNetworkChanges()
    }
}
