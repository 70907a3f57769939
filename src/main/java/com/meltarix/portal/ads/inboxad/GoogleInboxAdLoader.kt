/*
 * Caches one native ad per list-position uuid and keeps a pending set, so a position isn't
 * requested again while a request is open. loadAd marks the uuid as pending under the object lock,
 * then asks the helper to load. The helper calls back into this class, which clears the mark and
 * then either stores the ad with its load time or logs the failure. Expired ads are destroyed when
 * read or during cleanUp. Successful loads are announced through a subject that carries no uuid,
 * so listeners re-read the cache.
 */
package com.meltarix.portal.ads.inboxad

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.util.TimeProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

/**
 * Loads the Google native ads shown among the mails and keeps each for an hour, keyed by the uuid
 * of its place in the list. Subscribers hear when an ad has arrived, so the list can show it.
 */
class GoogleInboxAdLoader @Inject constructor(
    private val adLoaderHelper: GoogleInboxAdLoaderHelper,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val timeProvider: TimeProvider,
    private val googlePersonalizedAdsStatusProvider: GooglePersonalizedAdsStatusProvider
) : GoogleInboxAdLoaderHelper.AdBuilderCallBack {

    private class CachedAd(val ad: UnifiedNativeAd, val loadedAt: Long)

    private val cache = HashMap<String, CachedAd>()
    private val loading = HashSet<String>()
    /**
     * A PublishSubject replays nothing: only subscribers present when a load finishes hear of it.
     */
    private val loadFinished = PublishSubject.create<GoogleAdLoadFinished>()
    /**
     * Read and set only inside the synchronized initMobileAdsOnce, so the SDK is initialised at
     * most once per loader.
     */
    private var mobileAdsInitialized = false

    fun preloadGoogleAds(accountId: Long) {
        preloadGoogleAds(preferences.getAccount(accountId))
    }

    fun preloadGoogleAds(accountUuid: String) {
        preloadGoogleAds(preferences.getAccount(accountUuid))
    }

    /**
     * Starts the ad SDK ahead of the mail list for accounts that get Google inbox ads, so the first
     * ads arrive sooner.
     */
    private fun preloadGoogleAds(account: Account?) {
        if (account != null && featureManager.isFeatureActivatedForAccount(account, FeatureEnum.GOOGLE_INBOX_AD)) {
            initMobileAdsOnce()
        }
    }

    @Synchronized
    private fun initMobileAdsOnce() {
        if (!mobileAdsInitialized) {
            adLoaderHelper.initMobileAds()
            mobileAdsInitialized = true
        }
    }

    /**
     * An ad older than an hour counts as gone.
     */
    @Synchronized
    fun getCached(uuid: String): UnifiedNativeAd? {
        val cached = cache[uuid] ?: return null
        // The comparison is strictly greater: an ad loaded at 0 is still returned at 3,600,000 ms
        // and is destroyed on a read at 3,600,001.
        if (timeProvider.currentTimeMillis - cached.loadedAt > MAX_AGE_MILLIS) {
            cache.remove(uuid)
            cached.ad.destroy()
            return null
        }
        return cached.ad
    }

    /**
     * Requests an ad for the place unless one is cached or already on its way.
     */
    fun loadAd(uuid: String, adUnitId: String) {
        synchronized(this) {
            // Check and mark happen in one locked block, so two threads asking for the same uuid
            // start only one request. getCached also drops an expired ad here, which lets a fresh
            // one load.
            if (loading.contains(uuid) || getCached(uuid) != null) {
                return
            }
            loading.add(uuid)
        }
        initMobileAdsOnce()
        val request = PublisherAdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, googlePersonalizedAdsStatusProvider.getPersonalizedAdsBundle())
            .build()
        // Runs outside the lock; the helper reports back through this object's callbacks.
        adLoaderHelper.loadAd(uuid, adUnitId, request, this)
    }

    fun subscribe(): Observable<GoogleAdLoadFinished> = loadFinished

    /**
     * Drops the expired ads, or all of them when [all] is set.
     */
    @Synchronized
    fun cleanUp(all: Boolean) {
        val now = timeProvider.currentTimeMillis
        val iterator = cache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (all || now - entry.value.loadedAt > MAX_AGE_MILLIS) {
                entry.value.ad.destroy()
                iterator.remove()
            }
        }
        if (all) {
            // Pending marks go too, so the next loadAd for any position starts a new request.
            loading.clear()
        }
    }

    override fun onUnifiedAdLoaded(uuid: String, adUnitId: String, unifiedNativeAd: UnifiedNativeAd) {
        synchronized(this) {
            loading.remove(uuid)
            cache[uuid] = CachedAd(unifiedNativeAd, timeProvider.currentTimeMillis)
        }
        // Emitted after the lock is released, so subscriber code runs without this object's lock
        // held.
        loadFinished.onNext(GoogleAdLoadFinished())
    }

    override fun onAdFailedToLoad(uuid: String, errorCode: Int) {
        Timber.w("Google inbox ad %s failed to load: %d", uuid, errorCode)
        synchronized(this) {
            // Clearing the mark lets the next loadAd for this position try again.
            loading.remove(uuid)
        }
    }

    /**
     * A click counts as reading the ad.
     */
    override fun onAdClicked(uuid: String) {
        // The read command runs on the io scheduler; its errors are logged and never reach the
        // caller.
        Completable.fromAction { adLoaderHelper.provideInboxReadCommand(uuid).doCommand() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.w(it, "Tracking the read Google inbox ad failed") })
    }

    companion object {
        private const val MAX_AGE_MILLIS = 60 * 60 * 1000L
    }
}
