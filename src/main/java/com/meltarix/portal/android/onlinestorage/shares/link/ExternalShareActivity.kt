/*
 * Decides which screen to show for an incoming share link and then shows it. onStart runs
 * filterAccountsForValidity on an IO thread and hands its AccountsFilterResult, on the main
 * thread, to showScreenBasedOnShareUrlAndAccounts. That method then shows the share fragment,
 * shows the account picker, opens the browser or shows the open-in-browser fragment. The
 * accountsFiltered flag, kept in the saved instance state, and filteringDisposable, cleared in
 * onStop, stop the filtering from running twice. The picker answers through onAccountSelected or
 * onAccountSelectionCanceled.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.account.AccountPickerFragment
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Activity for handling external shares. At the beginning it is checked whether there are any usable accounts.
 * Usable accounts are available when there are logged in users and the user is in the context of the brand of
 * the accounts. Accounts belonging to the share owner are not usable.
 *
 * In case there is one usable account it is immediately chosen and no picker is displayed.
 * In case there are more usable accounts an account picker is displayed.
 * In case there is no usable account the share is either launched in the browser directly or a screen offering
 * to open it in the browser is shown.
 */
class ExternalShareActivity : AppCompatActivity(), AccountPickerFragment.Callback {

    @Inject
    lateinit var shareUrlConstructor: ShareUrlConstructor

    @Inject
    lateinit var accountManager: OnlineStorageAccountManager

    @Inject
    lateinit var hostApi: HostApi

    @Inject
    lateinit var userInfoRepository: UserInfoRepository

    /**
     * Holds the running filter subscription. It is non-null only from its start in onStart until
     * onStop disposes of it.
     */
    private var filteringDisposable: Disposable? = null

    /**
     * Set once filtering has delivered a result or an error; while it is false, every onStart
     * starts the filtering again.
     */
    private var accountsFiltered = false

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, because onStart reads the injected fields.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.cloud_external_share_activity)
        setupToolbar()
        // Filtering only runs until it has delivered a result; after that the fragment manager restores
        // the shown fragment or picker, so running it again would stack a second screen.
        accountsFiltered = savedInstanceState?.getBoolean(ACCOUNTS_FILTERED, false) ?: false
    }

    override fun onStart() {
        super.onStart()
        if (!accountsFiltered && filteringDisposable == null) {
            filteringDisposable = Single.fromCallable { filterAccountsForValidity() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { accountsFilterResult ->
                                if (!supportFragmentManager.isStateSaved) {
                                    // Reached only while the fragment manager can still commit. If
                                    // state was already saved, the result is dropped and the flag
                                    // stays false, so the next onStart filters again.
                                    accountsFiltered = true
                                    showScreenBasedOnShareUrlAndAccounts(accountsFilterResult)
                                }
                            },
                            { e ->
                                accountsFiltered = true
                                // The flag is still set on error, so filtering is not retried and
                                // no screen is chosen on this path.
                                CrashInfo.submitHandledCrash(e)
                            }
                    )
        }
    }

    override fun onStop() {
        // Disposing drops a result that has not arrived yet; resetting to null lets the next
        // onStart subscribe again.
        filteringDisposable?.dispose()
        filteringDisposable = null
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ACCOUNTS_FILTERED, accountsFiltered)
    }

    /**
     * Worked cases: owner not logged in with two valid accounts shows the picker, and with one
     * valid account opens its share fragment directly. With no valid account, opened from the app
     * and a selected account of another brand, the share goes to the browser. Owner logged in
     * always gives the open-in-browser fragment with hasShareOwner true, whatever the number of
     * valid accounts.
     */
    private fun showScreenBasedOnShareUrlAndAccounts(accountsFilterResult: AccountsFilterResult) {
        if (accountsFilterResult.validAccountModels.isNotEmpty() && !accountsFilterResult.shareOwnerLoggedIn) {
            if (accountsFilterResult.validAccountModels.size == 1) {
                showExternalShareFragment(accountsFilterResult.validAccountModels.first().accountId)
            } else {
                AccountPickerFragment.newInstance(accountsFilterResult.validAccountModels)
                        .show(
                                supportFragmentManager,
                                AccountPickerFragment::class.java.name
                        )
            }
        } else if (!accountsFilterResult.shareOwnerLoggedIn &&
                shareOpenedFromApp() &&
                !accountsFilterResult.selectedAccountBrandIsAppBrand) {
            launchShareInBrowser()
        } else {
            showOpenShareInBrowserFragment(accountsFilterResult.shareOwnerLoggedIn)
        }
    }

    /**
     * Builds the public URL from the intent data, opens it in any viewer as a new task, and
     * finishes this activity even when no viewer was found.
     */
    private fun launchShareInBrowser() {
        val uri = Uri.parse(shareUrlConstructor.constructShareUrl(intent?.data.toString()))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CrashInfo.submitHandledCrash(e, "User has no browser to open external share")
        }
        finish()
    }

    private fun filterAccountsForValidity(): AccountsFilterResult {
        val accounts = if (shareOpenedFromApp()) {
            listOf(accountManager.getSelectedAccount()!!)
        } else {
            accountManager.getListOfAccounts()
        }
        val appBrand = BrandHelper.detectBrand(packageName)
        // False when no account is selected.
        val selectedAccountMatchesAppBrand = accountManager
                .getSelectedAccount()?.let {
                    BrandHelper.isAppBrandMatchingBrand(
                            accountManager.getSelectedAccount()?.brand!!,
                            appBrand
                    )
                } ?: false

        // URL is of structure /<OS_SERVICE_ID>/<SHARE_HASH> -> take the first from pathSegments
        val fileOwnerFromUrl =
                intent.data!!.pathSegments.getOrNull(0)?.replace("@", "")

        // Checks all accounts of every brand, even when only the selected account is a candidate.
        val companionAccountAvailable =
                accountManager.getListOfAccounts().any { osServiceIdEquals(it, fileOwnerFromUrl) }
        return AccountsFilterResult(
                validAccountModels = accounts
                        // Accounts matching the file owner from the URL should not be shown
                        .filter { !osServiceIdEquals(it, fileOwnerFromUrl) }
                        // Only accounts matching current brand can see the share
                        .filter { BrandHelper.isAppBrandMatchingBrand(it.brand, appBrand) }
                        .map { AccountPickerFragment.AccountItemModel(
                                it.fullName,
                                it.loginName,
                                it.accountId) },
                shareOwnerLoggedIn = companionAccountAvailable,
                selectedAccountBrandIsAppBrand = selectedAccountMatchesAppBrand)
    }

    /**
     * Only the presence of the extra counts, not its value.
     */
    private fun shareOpenedFromApp() = intent.hasExtra(STARTED_IN_APP)

    /**
     * commitNow applies the replacement at once. The last argument is true when the link came from
     * outside the app.
     */
    private fun showExternalShareFragment(accountId: AccountId) {
        supportFragmentManager.beginTransaction().replace(
                R.id.container,
                ExternalShareFragment.newInstance(
                        intent?.data!!,
                        accountId,
                        !shareOpenedFromApp()
                )).commitNow()
    }

    /**
     * Replaces whatever the container shows; hasShareOwner tells the fragment whether the share
     * owner is logged in.
     */
    private fun showOpenShareInBrowserFragment(hasShareOwner: Boolean) {
        supportFragmentManager.beginTransaction().replace(
                R.id.container,
                OpenShareInBrowserFragment.newInstance(
                        intent?.data!!, hasShareOwner
                )).commitNow()
    }

    /**
     * Leaves the title blank and uses the branded close icon as the up indicator.
     */
    fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            title = ""
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.cloud_ic_action_close_branded)
        }
    }

    /**
     * The toolbar's close icon is handled like a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Picker callback: the chosen account's share fragment replaces the container.
     */
    override fun onAccountSelected(accountId: AccountId) {
        showExternalShareFragment(accountId)
    }

    /**
     * Cancelling the picker ends the activity, because no other screen has been shown.
     */
    override fun onAccountSelectionCanceled() {
        finish()
    }

    /**
     * Compares the service ID stored in userInfoRepository for this account with the one from the
     * URL. An account with no stored info gives null, which matches only when the URL has no path
     * segment.
     */
    private fun osServiceIdEquals(
        account: OnlineStorageAccount,
        shareOsServiceId: String?
    ): Boolean {
        return userInfoRepository.getAccount(account.accountId)?.osServiceId == shareOsServiceId
    }

    private data class AccountsFilterResult(
            val validAccountModels: List<AccountPickerFragment.AccountItemModel>,
            val shareOwnerLoggedIn: Boolean,
            val selectedAccountBrandIsAppBrand: Boolean
    )

    companion object {
        private const val STARTED_IN_APP = "STARTED_IN_APP"
        private const val ACCOUNTS_FILTERED = "ACCOUNTS_FILTERED"

        /**
         * Builds a relative URI "ownerId/shareHash", so the first path segment is ownerId when
         * accounts are filtered. The extra limits filtering to the selected account.
         */
        fun start(context: Context, ownerId: String, shareHash: String) {
            val intent = Intent(context, ExternalShareActivity::class.java)
            intent.data = Uri.parse("$ownerId/$shareHash")
            intent.putExtra(STARTED_IN_APP, true)
            context.startActivity(intent)
        }
    }
}
