/*
 * Opens the PostAvise web page for a mail account. Each entry point resolves an Account, asks that
 * account's mail communicator for a PAC, gets a one-time token from the OTTProvider, and posts the
 * finished URL to urlLiveData for the view to load. When no account is found, the view is told to
 * open the raw URL in a browser or to close instead, and failures become string-resource error
 * events. The handlers share the account field and read campaign, which must be assigned first.
 * Each handler raises the progress flag while its coroutine runs on the background dispatcher.
 */
package com.meltarix.portal.ui.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.lib.rest.PacExposer
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.util.viewmodel.Event

import de.web.mobile.android.mail.R

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import timber.log.Timber

class PostAviseWebviewViewModel(
    private val postAviseWebpageUrlManager: PostAviseWebpageUrlManager,
    private val preferences: Preferences,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val identitiesProviderClient: IdentitiesProviderClient,
    private val ottProvider: OTTProvider,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val tracker: Tracker,
    private val featureManager: FeatureManager,
    private val postAviseAccountBrandMatcher: PostAviseAccountBrandMatcher
) : ViewModel() {
    /**
     * True while a handler's coroutine is running; each handler raises it at the start and posts
     * false at the end of every branch, errors included.
     */
    val showProgressDialogLiveData = MutableLiveData<Boolean>()
    val urlLiveData = MutableLiveData<String>()
    val startBrowserLiveData = MutableLiveData<String>()
    val closeLiveData = MutableLiveData<Event<Unit>>()
    val errorEventLiveData = MutableLiveData<Event<Int>>()

    /**
     * Overwritten by every handler with its lookup result, so it can become null again;
     * getAccountUuid reads it.
     */
    var account: Account? = null
    /**
     * Read by createUrl and callTracker in every handler, so it must be assigned before any
     * handler is called.
     */
    lateinit var campaign: String

    fun handleTANUrl(urlString: String) {
        // Set through value rather than postValue, so this handler must be called on the main
        // thread.
        showProgressDialogLiveData.value = true
        viewModelScope.launch(backgroundDispatcher) {
            val emailAddress = postAviseWebpageUrlManager.getEmailAddress(urlString)
            // The address taken from the URL picks the account; a missing address is passed on as
            // an empty string instead of null.
            val accountId = identitiesProviderClient.getAccountIdForEmailAddress(emailAddress.orEmpty())
            account = preferences.getAccount(accountId)
            if (account != null) {
                try {
                    // The PAC request comes before the token and its result is not used here; if
                    // it throws, no token or URL is produced.
                    mailCommunicatorProvider.getMailCommunicator(account!!.uuid).requestPAC()
                    val ott = ottProvider.provideOneTimeToken(account!!)
                    urlLiveData.postValue(postAviseWebpageUrlManager.createUrl(urlString, ott, campaign))
                } catch (e: Exception) {
                    handleException(e)
                }
            } else {
                // No stored account matches the address; the tracking section separates having no
                // accounts at all from having only other accounts, and both cases open the
                // unchanged URL in the browser.
                val allAccounts = preferences.getAccounts()
                if (allAccounts.size == 0) {
                    callTracker(MailTrackerSections.POST_AVISE_DEEPLINK_NO_USER_LOGGED_IN)
                } else {
                    callTracker(MailTrackerSections.POST_AVISE_DEEPLINK_ACCOUNT_NOT_LOGGED_IN)
                }
                startBrowserLiveData.postValue(urlString)
            }
            showProgressDialogLiveData.postValue(false)
        }
    }

    fun handleActivationUrl(urlString: String) {
        showProgressDialogLiveData.value = true
        viewModelScope.launch(backgroundDispatcher) {
            val allAccounts = preferences.getAccounts()
            val allPostAviseAccounts = allAccounts.filter { account -> postAviseAccountBrandMatcher.isAccountFromAppBrand(account) }
            // Only the first account, in getAccounts order, that matches the app brand and has
            // POST_AVISE activated is used; with none, the URL goes to the browser.
            val accountWithPostAviseFeature = allPostAviseAccounts.firstOrNull { account -> featureManager.isFeatureActivatedForAccount(account, FeatureEnum.POST_AVISE) }
            account = accountWithPostAviseFeature
            if (account != null) {
                try {
                    mailCommunicatorProvider.getMailCommunicator(account!!.uuid).requestPAC()
                    val ott = ottProvider.provideOneTimeToken(account!!)
                    urlLiveData.postValue(postAviseWebpageUrlManager.createUrl(urlString, ott, campaign))
                } catch (e: Exception) {
                    handleException(e)
                }
            } else {
                startBrowserLiveData.postValue(urlString)
            }
            // Tracked on every path, including the browser fallback and after an error.
            callTracker(MailTrackerSections.POST_AVISE_DEEPLINK_POST_ACTIVATION)
            showProgressDialogLiveData.postValue(false)
        }
    }

    private fun handleException(exception: Exception) {
        Timber.w(exception, "we got a problem while doing the OTT Jump ")
        // Example: a LoginException with status 0 gives the logged-out message, while one with
        // status 401, or any other exception, gives the try-later message.
        if ((exception is LoginException) && exception.status == 0) {
            errorEventLiveData.postValue(Event(R.string.account_settings_post_avise_error_user_logged_out))
        } else {
            errorEventLiveData.postValue(Event(R.string.account_settings_post_avise_error_try_later))
        }
    }

    fun setAccount(accountId: Long) {
        // Posted rather than set, so unlike the two URL handlers this one may be called from any
        // thread.
        showProgressDialogLiveData.postValue(true)
        viewModelScope.launch(backgroundDispatcher) {
            account = preferences.getAccount(accountId)
            if (account != null) {
                try {
                    val pacExposer: PacExposer? =
                        mailCommunicatorProvider.getMailCommunicator(account!!.uuid).requestPAC()
                    // The page address comes from the PAC result, not from a caller URL; a null
                    // result makes the !! throw, and the catch turns that into the try-later
                    // error.
                    val backendUrl = pacExposer!!.postAviseWebpageUri
                    val ott = ottProvider.provideOneTimeToken(account!!)
                    urlLiveData.postValue(postAviseWebpageUrlManager.createUrl(backendUrl, ott, campaign))
                } catch (e: Exception) {
                    handleException(e)
                }
            } else {
                // An id with no stored account closes the screen rather than opening a browser.
                closeLiveData.postValue(Event(Unit))
            }
            showProgressDialogLiveData.postValue(false)
        }
    }

    fun callTracker(mailTrackerSections: HostTrackerSection, label: String? = null) {
        // Example: campaign "spring" with label "x=1" gives
        // "campaign=spring&variant=PostAvise_Sunrise&x=1"; without a label the string ends after
        // the variant.
        var extraParams = "campaign=$campaign&variant=PostAvise_Sunrise"
        val extraParamsBuilder = StringBuilder(extraParams)
        if (label != null) {
            extraParamsBuilder.append("&$label")
        }
        tracker.callTracker(mailTrackerSections, extraParamsBuilder.toString())
    }

    fun getAccountUuid(): String {
        // Empty string when no handler has resolved an account yet or the last lookup found none.
        return this.account?.uuid ?: ""
    }
}
