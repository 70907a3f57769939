/*
 * Loads the connected external shares for a list screen and publishes them through LiveData
 * fields, along with loading, error and delete-dialog state. initialize performs one network
 * refresh and subscribes to account events, share-altered events and delete-confirmation dialog
 * results. Those subscriptions and every refresh are added to one CompositeDisposable, which
 * onCleared clears. Each refresh emits a loading state and then either a done state or an error
 * state. publishState diffs each state against the previously stored ExternalSharesState, so only
 * fields that changed are pushed to LiveData.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState
import com.meltarix.portal.android.onlinestorage.utils.Unique

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ExternalSharesViewModel(
    private val connectedSharesRepository: ConnectedSharesRepository,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val eventBus: EventBusToRxJavaConverter
) : ViewModel() {

    val sharesList = MutableLiveData<List<ExternalShareListItem>>()

    val loadingState = MutableLiveData<LoadingState>()

    val errorState = SingleLiveData<Throwable>()

    val deleteShareDialogConfirmationLiveData = MutableLiveData<ConfirmationDialogFragment.ConfirmationDialogEvent>()

    /**
     * Holds the last state passed through publishState. It is the baseline for diffing, and
     * refreshShares copies it so that fields a refresh does not set carry over.
     */
    private var sharesState = ExternalSharesState()

    private val disposables = CompositeDisposable()

    /**
     * Each call adds another set of subscriptions to disposables, so one call per view model
     * matches the single onCleared cleanup.
     */
    fun initialize() {
        refreshShares()
        observeForAccountChanges()
        observeForExternalShareChanges()
        observeDeleteShareConfirmationDialog()
    }

    private fun observeForAccountChanges() {
        disposables.add(
            eventBus.observeEventBus(GenericAccountEvent::class.java)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    onAccountChanged()
                }
        )
    }

    private fun observeForExternalShareChanges() {
        // Only ADDED and MODIFIED events trigger a refresh; the filter drops every other event
        // type.
        disposables.add(externalShareAlteredEventBus.events
            .filter { (type) ->
                type === ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_ADDED
                        || type === ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED
            }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                Timber.d("External share altered, refreshing the list!")
                refreshShares()
            })
    }

    private fun observeDeleteShareConfirmationDialog() {
        // Dialog results are stored in the state so that publishState forwards each one to
        // deleteShareDialogConfirmationLiveData. Errors are only logged.
        disposables.add(confirmationDialogEventBus
            .getEvents("DELETE_EXTERNAL_SHARE_CONFIRMATION_TAG")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                publishState(sharesState.copy(deleteShareConfirmationDialogEvent = event))
            }, { e ->
                Timber.e(e)
            })
        )
    }

    fun refreshShares() {
        // Uses sharesState as it is at call time. The resulting NETWORK_LOADING state and the
        // NETWORK_DONE or NETWORK_ERROR state are each published on the main thread.
        disposables.add(getSharesStateFromNetwork(sharesState)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newSharesState ->
                publishState(newSharesState)
            }, { e ->
                Timber.w(e, "Error while getSharesModelFromServer()")
            })
        )
    }

    @SuppressLint("CheckResult")
    fun deleteShare(resources: List<ExternalShareListItem.Resource>) {
        // Deletes run one after another on an io thread. If one throws, the remaining deletes are
        // skipped, no refresh happens and the error goes to errorState. The list is refreshed only
        // after all deletes succeed.
        Single.fromCallable {
            for (resource in resources) {
                connectedSharesRepository.deleteShare(resource.resource.shareHash)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refreshShares()
            }, { e ->
                Timber.w(e, "Error while deleteShare()")
                errorState.value = e
            })
    }

    private fun getSharesStateFromNetwork(state: ExternalSharesState): Flowable<ExternalSharesState> {
        // startWith puts the loading copy first. onErrorReturn turns a failed fetch into a
        // NETWORK_ERROR state, so the stream completes normally and the previous shares in state
        // are kept.
        return Flowable.fromCallable { connectedSharesRepository.getSharesWithSection() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { shares -> state.copy(shares = shares, state = LoadingState.NETWORK_DONE) }
            .startWith(state.copy(state = LoadingState.NETWORK_LOADING))
            .onErrorReturn { e ->
                Timber.w(e, "Error in getSharesModelFromServer()")
                state.copy(state = LoadingState.NETWORK_ERROR, exception = Unique(e))
            }
    }

    private fun publishState(newSharesState: ExternalSharesState) {

        // Copies made for NETWORK_DONE keep the earlier exception field, so errorState fires only
        // when the field compares unequal, such as when a new error wrapper arrives.
        if (sharesState.exception != newSharesState.exception) {
            errorState.value = newSharesState.exception?.get()
        }

        if (sharesState.state != newSharesState.state) {
            loadingState.value = newSharesState.state
        }

        // For example, if the previous shares are [a, b], a NETWORK_LOADING state holding [a, b]
        // is skipped and a NETWORK_DONE state with [a, c] is published. Any state with an empty
        // list is published. Non-loading null shares that differ from the previous shares publish
        // an empty list.
        if ((newSharesState.state == LoadingState.DB_LOADING
            || newSharesState.state == LoadingState.NETWORK_LOADING
            || sharesState.shares == newSharesState.shares)
            && newSharesState.shares?.isEmpty() != true
        ) {
            // we do nothing and wait until we get a state which is not loading, which has new shares or an empty list
        } else {
            sharesList.value = newSharesState.shares ?: listOf()
        }

        // The stored state always holds null here, so any non-null event counts as new and is
        // emitted once before the value is reset to null.
        if (sharesState.deleteShareConfirmationDialogEvent !== newSharesState.deleteShareConfirmationDialogEvent) {
            deleteShareDialogConfirmationLiveData.value = newSharesState.deleteShareConfirmationDialogEvent
            // Remove the event so other observers will not get in trouble
            deleteShareDialogConfirmationLiveData.value = null
        }

        // Cleanup the dialog event.
        // So sharesState.deleteShareConfirmationDialogEvent should be set to a non null value only when the user clicks
        // on one of the dialog buttons (remember in the beginning we need to display the dialog)
        sharesState = newSharesState.copy(deleteShareConfirmationDialogEvent = null)
    }

    private fun onAccountChanged() {
        // Resetting makes the refresh start from default fields instead of the previous account's
        // shares and error.
        sharesState = ExternalSharesState()
        refreshShares()
    }

    override fun onCleared() {
        // Disposes the subscriptions that initialize and refreshShares added.
        disposables.clear()
    }
}
