/*
 * Keeps the device's push registrations in step with the stored push-enabled flag.
 * registerAccountsForPush registers each account's token on an io thread and saves each account's
 * token and time in AppSettingsPreferences. It skips accounts whose saved token matches and is
 * under three days old. updatePushSubscriptionIfNeeded compares the flag with its value at
 * construction. Turning push on asks the host to initialize Firebase. Turning it off fetches the
 * instance token, unregisters every account and asks the host to remove the instance id. Network
 * work is fire-and-forget, and its outcomes are only logged.
 */
package com.meltarix.portal.android.onlinestorage.push

import android.annotation.SuppressLint

import com.google.firebase.iid.FirebaseInstanceId
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.config.PushRegistrationDetails
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber
import javax.inject.Inject

class CloudPush @Inject constructor(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val cloudPushRequestHandler: CloudPushRequestHandler,
    private val appSettingsPreferences: AppSettingsPreferences,
    private val currentTime: CurrentTime,
    private val hostApi: HostApi
) {
    companion object {
        /**
         * Saved registrations older than this (259,200,000 ms) are renewed even when the token
         * matches.
         */
        private val REGISTRATION_EXPIRATION_THRESHOLD = TimeUnit.DAYS.toMillis(3)
    }

    /**
     * This holds the flag as it was at construction and is never refreshed, so
     * updatePushSubscriptionIfNeeded compares against it.
     */
    private val initialPushState: Boolean

    init {
        initialPushState = appSettingsPreferences.pushEnabled
    }

    @SuppressLint("CheckResult")
    fun registerAccountsForPush(token: String) {
        // The subscription is not kept, so this work cannot be cancelled, and errors reach only
        // the log.
        Completable.fromAction {
            val currentMillis = currentTime.getMillis()
            val registrationExpirationDate = currentMillis - REGISTRATION_EXPIRATION_THRESHOLD
            val pushRegistrationDetailsMap = appSettingsPreferences.pushRegistrationDetails

            for (account in onlineStorageAccountManager.listOfAccounts) {
                val pushRegistrationDetails = pushRegistrationDetailsMap[account.accountId]

                // A missing entry counts as time 0, so it is expired. Example: now 1,000,000,000
                // gives cutoff 740,800,000, and a registration at 800,000,000 is still fresh.
                val lastRegistrationExpired = (pushRegistrationDetails?.registeredAt ?: 0L) < registrationExpirationDate
                val alreadyRegistered = token == pushRegistrationDetails?.pushToken

                // Registers again when the entry is stale or the token differs. If register
                // returns false, the old entry stays, so the next call tries again.
                if (lastRegistrationExpired || !alreadyRegistered) {
                    Timber.i("Setting up pushers for account %s", account.loginName)

                    if (cloudPushRequestHandler.register(account, token)) {
                        // Updated only after register reports success; if it throws, the loop
                        // stops and nothing from this run is saved.
                        pushRegistrationDetailsMap[account.accountId] = PushRegistrationDetails(
                            currentTime.getMillis(),
                            token
                        )
                    }
                }
            }
            // Writes the whole map back, including entries for accounts that are no longer listed.
            appSettingsPreferences.setPushRegistrationDetails(pushRegistrationDetailsMap)
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { Timber.i("FCM Token registration successful!") },
                { throwable ->
                    Timber.e(
                        throwable,
                        "FCM Token registration failed!"
                    )
                }
            )
    }

    @SuppressLint("CheckResult")
    private fun unregisterAllAccountsFromPush(registrationToken: String) {
        Completable.fromAction {
            for (account in onlineStorageAccountManager.listOfAccounts) {
                unregisterAccountFromPush(registrationToken, account)
            }
        }.subscribeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.i("Unregistering FCM Token  successful!")
                    // The loop only schedules each account's unregister call, so this clears the
                    // saved registrations without waiting for those results.
                    appSettingsPreferences.setPushRegistrationDetails(mutableMapOf())
                },
                { throwable -> Timber.e(throwable, "Unregistering FCM Token failed!") }
            )
    }

    @SuppressLint("CheckResult")
    fun unregisterAccountFromPush(registrationToken: String, account: OnlineStorageAccount) {
        Completable.fromAction {
            // The handler's result is not checked; only a thrown error reaches the error callback.
            cloudPushRequestHandler.unregister(account, registrationToken)
        }.subscribeOn(Schedulers.io())
            .subscribe(
                { Timber.i("Unregistering FCM Token  successful!") },
                { throwable -> Timber.e(throwable, "Unregistering FCM Token failed!") }
            )
    }

    fun isPushEnabled(): Boolean {
        return appSettingsPreferences.pushEnabled
    }

    fun setPushEnabled(enabled: Boolean) {
        appSettingsPreferences.setPushEnabled(enabled)
    }

    fun updatePushSubscriptionIfNeeded() {
        // Acts only when the flag differs from its value at construction. For example, if it
        // started true and is now false, every account is unregistered.
        if (initialPushState != isPushEnabled()) {
            if (isPushEnabled()) hostApi.requestFirebaseInitialization()
            else {
                val instanceIdManager = FirebaseInstanceId.getInstance()
                // Unregistering needs the current token, so it waits for the async instance id
                // lookup. Instance id removal is requested right after the unregister work is
                // scheduled.
                instanceIdManager.instanceId.addOnSuccessListener { instanceIdResult ->
                    unregisterAllAccountsFromPush(instanceIdResult.token)
                    hostApi.requestInstanceIdRemoval()
                }
            }
        }
    }
}
