/*
 * Answers whether an email address's domain is trusted by reading a local Room table, and keeps
 * that table filled from remote lookups run on the RxJava io scheduler. isEmailTrusted starts a
 * single-domain check in the background and then reads the cached value at once. Its answer
 * therefore reflects earlier fetches, not the one it just started. updateTrustedDomains bulk-loads
 * the top domains, and it is skipped until a next-check time stored in shared preferences has
 * passed.
 */
package com.meltarix.portal.android.mail.emig

import android.content.SharedPreferences
import com.meltarix.portal.android.mail.emig.di.EmigDomainsScope
import com.meltarix.portal.android.mail.emig.network.DomainFetcher
import com.meltarix.portal.android.mail.emig.room.Domain
import com.meltarix.portal.android.mail.emig.room.DomainDao
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

@EmigDomainsScope
class DomainRepo @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val domainFetcher: DomainFetcher,
    private val domainDao: DomainDao
) {
    companion object {
        /**
         * 86,400,000 ms, added to the current time to get the earliest time of the next bulk
         * refresh.
         */
        private const val EMIG_CHECK_TIMEOUT: Int = 24 * 60 * 60 * 1000 // 1 day in ms
    }

    fun isEmailTrusted(email: String): Boolean {
        return if (email.contains("@")) {
            val domain = email.split("@")[1]
            updateTrustStatusForDomain(email, domain)

            // Runs a synchronous query on the caller's thread, which the database allows even on
            // the main thread.
            return domainDao.isDomainTrusted(domain)
        } else false
    }

    private fun updateTrustStatusForDomain(email: String, domain: String) {
        // Runs the remote check on an io thread, and nothing waits for or reads the subscription.
        Observable.fromCallable { domainFetcher.checkDomain(email) }
            .observeOn(Schedulers.io())
            .doOnNext {
                Timber.v("Got update for %s - %s", email, it)
                domainDao.insertAll(listOf(Domain(domain, it)))
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun updateTrustedDomains() {
        // Defaults to 0, so the first call always refreshes.
        val lastCheckTime = sharedPreferences.getLong("last_check_time", 0L)
        if (System.currentTimeMillis() > lastCheckTime) {
            Observable.fromCallable {
                val map = domainFetcher.fetchTopTrustedDomains()
                val domains = map.map { Domain(it.key, it.value) }
                domainDao.insertAll(domains)
                with(sharedPreferences.edit()) {
                    // Writes the next allowed time even when the fetch failed and an empty map was
                    // inserted, so a failure also waits a day.
                    putLong("last_check_time", System.currentTimeMillis() + EMIG_CHECK_TIMEOUT)
                    commit()
                }
            }
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }
}
