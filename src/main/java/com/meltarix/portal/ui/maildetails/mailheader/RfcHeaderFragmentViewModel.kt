/*
 * Downloads a mail's RFC headers by running a command on RxCommandExecutor and publishes the
 * result as LiveData for the dialog. loadHeaders turns the downloaded map into a list of RfcHeader
 * entries, or posts an error event if the download fails. onCleared disposes the subscription when
 * the view model is destroyed.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.util.viewmodel.Event
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

class RfcHeaderFragmentViewModel(
        private val rxCommandExecutor: RxCommandExecutor,
        private val commandProvider: CommandsProvider
) : ViewModel() {

    /**
     * Kept so that onCleared can stop a download that is still running after the screen is gone.
     */
    private var headerDownloadDisposable: Disposable? = null

    val headersMapLiveData: MutableLiveData<List<RfcHeader>> = MutableLiveData()
    /**
     * The Event carries no content; only its arrival matters.
     */
    val errorMessageLiveData: MutableLiveData<Event<Any>> = MutableLiveData()

    fun loadHeaders(mailId: Long, accountId: Long) {
        // The command takes the account id first, the reverse of this method's parameter order.
        val downloadMessageRFCHeaderCommand = commandProvider.getDownloadMessageRFCHeaderCommand(accountId, mailId)
        headerDownloadDisposable = rxCommandExecutor.asyncObservable(downloadMessageRFCHeaderCommand)
                .subscribe(Consumer { headerMap ->
                    val headerList = headerMap.map { (key, value) ->
                        RfcHeader(key, value)
                    }
                    // postValue, unlike setValue, may be called from any thread.
                    headersMapLiveData.postValue(headerList)
                }, Consumer {
                    errorMessageLiveData.postValue(Event(Any()))
                    Timber.e(it, "Error loading message rfc headers")
                })
    }

    override fun onCleared() {
        headerDownloadDisposable?.dispose()
    }
}
