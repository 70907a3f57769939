/*
 * Keeps the rating dialog data fresh by running a periodic job that asks the cocos backend for it
 * again. schedule() adds a crash breadcrumb and then registers a periodic request, needing a
 * network connection, only when no request with this tag exists yet. Each run adds a breadcrumb,
 * builds a new executor and RatingDialogStorage, and builds a configuration from app resources,
 * package info, the default user agent, billing and pay-mail status, accounts and the injected
 * helpers. It then calls refreshRatingDialog once with force set to false. All dependencies are
 * injected in the init block, so the application component must exist before the job manager
 * creates this job.
 */
package com.meltarix.portal.evernotejob

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.webkit.WebSettings
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.rating.backend.RatingDialogRequestExecutor
import com.meltarix.portal.android.rating.backend.RatingDialogStorage
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.rating.MailRatingDialogConfiguration
import com.meltarix.portal.stats.AppStats
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import de.web.mobile.android.mail.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.OkHttpClient
import timber.log.Timber

public class RatingDialogJob : Job() {

    // backend
    @Inject
    lateinit var okHttpClient: OkHttpClient

    // crash manager
    @Inject
    lateinit var crashManager: CrashManager

    @Inject
    lateinit var preferences: Preferences

    // Rating Dialog Configuration
    @Inject
    lateinit var accountProviderClient: AccountProviderClient

    @Inject
    lateinit var appStats: AppStats

    @Inject
    lateinit var billingUserInventory: BillingUserInventory

    @Inject
    lateinit var cocosBucketProvider: CocosBucketProvider

    @Inject
    lateinit var payMailManager: PayMailManager

    @Inject
    lateinit var versionCodeProvider: VersionCodeProvider

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * The breadcrumb is recorded first, so a crash during the refresh can be traced back to this
     * job.
     */
    override fun onRunJob(params: Params): Result {
        crashManager.addBreadcrumb(GenericBreadcrumb(message = "Starting RatingDialog refresh Job", category = "Job"))
        val ratingDialogRequestExecutor = RatingDialogRequestExecutor()
        val storage = RatingDialogStorage(context)

        // we currently do not force
        val cocosConfig = cocosConfiguration
        ratingDialogRequestExecutor.refreshRatingDialog(storage, cocosConfig, false, okHttpClient)

        // SUCCESS is returned no matter how the refresh turned out, because the shown code never
        // checks its result.
        return Result.SUCCESS
    }

    // get the configuration for the cocos backend this job uses.
    private val cocosConfiguration: CocosConfiguration
        get() {
            val lookupUrl = context.getString(R.string.cocosLookUpURL)
            val deviceClass = context.resources.getString(R.string.deviceclass)
            // If the package lookup fails, packageInfo stays null and is passed on as null rather
            // than stopping the run.
            val packageInfo: PackageInfo? = try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e, "Could not retrieve package info of our app")
                null
            }

            val headerProvider = HeaderProvider(context)
            // WebSettings.getDefaultUserAgent supplies the WebView user-agent string of the
            // device.
            return MailRatingDialogConfiguration(context, WebSettings.getDefaultUserAgent(context),
                    headerProvider.xuiAppHeader, lookupUrl, deviceClass,
                    payMailManager.isPayMailCustomer, billingUserInventory.hasProduct(BillingProduct.ADFREE),
                    preferences.accounts, packageInfo, versionCodeProvider, accountProviderClient,
                    preferences, appStats, cocosBucketProvider)
        }

    companion object {

        const val TAG = "rating_dialog_job"

        /**
         * schedule if needed with a given [startInMillis] and [flexInMillis] time window.
         *
         * @param startInMillis start window. This window start is the minimum time to wait after getting scheduled
         * @param flexInMillis  flex window. This is the time in which the job could or could not run.
         */
        private fun schedule(startInMillis: Long, flexInMillis: Long) {
            // If a request with this tag already exists, nothing happens, so repeated calls
            // neither stack periodic jobs nor reset the current schedule.
            if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {
                JobRequest.Builder(TAG)
                        .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                        .setRequirementsEnforced(true)
                        .setPeriodic(startInMillis, flexInMillis)
                        .build()
                        .scheduleAsync()
            }
        }

        /**
         * Schedule the periodic refresh if it is not scheduled yet.
         */
        @JvmStatic
        fun schedule() {
            // The component is fetched here because the companion object has no injected fields.
            val applicationComponent = ComponentProvider.getApplicationComponent()
            applicationComponent.crashManager.addBreadcrumb(GenericBreadcrumb(message = "Schedule RatingDialogJob",
                    category = "Job")
            )
            // Sets a 3-hour interval with a 1-hour flex window, so each run falls between about 2
            // and 3 hours into its period.
            schedule(TimeUnit.HOURS.toMillis(3), TimeUnit.HOURS.toMillis(1))
        }

        /**
         * Currently does nothing.
         */
        @JvmStatic
        fun scheduleNow() {
        }
    }
}
