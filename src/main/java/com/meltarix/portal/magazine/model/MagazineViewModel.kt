/*
 * Requests a magazine access token on an IO thread and publishes it to observers through LiveData.
 * Each createAuthorizedRequest call adds its subscription to the shared CompositeDisposable.
 * onCleared clears that container, so requests still running when the ViewModel ends are disposed.
 */
package com.meltarix.portal.magazine.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MagazineViewModel(private val magazineAccessTokenProvider: MagazineAccessTokenProvider) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val accessTokenLiveData = MutableLiveData<AccessToken>()

    fun createAuthorizedRequest() {
        compositeDisposable.add(
            Observable.fromCallable { magazineAccessTokenProvider.requestAccessToken() }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { accessToken -> accessTokenLiveData.postValue(AccessToken(accessToken)) },
                    // an empty token is posted when the request fails
                    { accessTokenLiveData.postValue(AccessToken("")) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
