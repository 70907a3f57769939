/*
 * Runs as a periodic background job that refreshes product communication layers and then updates
 * local display filters. onRunJob builds a configuration from account, billing, package and
 * preference state. It then has a downloader refresh the layers over the injected HTTP client, and
 * after that call returns it updates three local display filters. The constructor fills every
 * injected field from the application component. The static schedule() registers one periodic
 * request under TAG only when none is already registered.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import de.web.mobile.android.mail.R;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public class RequestPCLJob extends Job {

    /**
     * The same key is used to build the request and to look up existing ones in schedule. Changing
     * it would let a new request be registered alongside any already stored under the old key.
     */
    public static final String TAG = "request_pcl_job";

    @Inject
    Context context;

    @Inject
    PayMailManager payMailManager;

    @Inject
    Preferences preferences;

    @Inject
    VersionCodeProvider versionCodeProvider;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    SmartInboxViewCounter smartInboxViewCounter;

    @Inject
    CrashManager crashManager;

    @Inject
    CocosBucketProvider cocosBucketProvider;

    @Inject
    PclLocalDisplayFilterManager pclLocalDisplayFilterManager;

    @Inject
    BillingUserInventory billingUserInventory;

    @Inject
    OkHttpClient okHttpClient;

    public RequestPCLJob() {
        // Injection happens in the no-argument constructor, so every field that onRunJob and
        // getPclConfiguration read is set before either runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Result onRunJob(final Params params) {
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RequestPCLJob", "Job"));
        // Accounts are read on every run, so each refresh uses the accounts present at that moment
        // rather than those present when the job was scheduled.
        final CocosPCLConfiguration pclConfiguration = getPclConfiguration(context, payMailManager, preferences.getAccounts());

        final PCLDownloaderFactory pclDownloaderFactory = new PCLDownloaderFactory();
        // A new downloader factory and Cocos instance are built on every run. None of them is kept
        // between runs.
        pclDownloaderFactory.createCocosInstance(pclConfiguration, context, okHttpClient)
                .refreshProductCommunicationLayers();

        // These three updates start only after the refresh call above has returned, and they run
        // in this fixed order.
        pclLocalDisplayFilterManager.updateMailUpsellPclDisplayFilter();
        pclLocalDisplayFilterManager.updatePostAviseSunrisePclDisplayFilter();
        pclLocalDisplayFilterManager.updatePostAviseTanReminderPclDisplayFilter();

        // SUCCESS is returned whenever the steps above complete without throwing. No path here
        // reports failure or asks for a retry.
        return Result.SUCCESS;
    }

    /**
     * Creates a {@link CocosPCLConfiguration} for usage with the PCL library.
     *
     * @param context
     *         An application context.
     * @param payMailManager
     *         Tells whether the user is a pay mail customer.
     * @param accounts
     *         Available e-mail accounts.
     * @return {@link CocosPCLConfiguration}.
     */
    private CocosPCLConfiguration getPclConfiguration(final Context context, final PayMailManager payMailManager,
            final Account[] accounts) {
        // Both strings come from app resources, so the lookup URL and device class can differ per
        // build or resource configuration.
        final String lookUpUrl = context.getString(R.string.cocosLookUpURL);
        final String deviceClass = context.getResources().getString(R.string.deviceclass);

        // This stays null if the package lookup fails. The error is only logged, and the null
        // value is passed on into the configuration.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
            Timber.e(exception, "Could not retrieve package info of our app");
        }

        // The arguments are positional, so their order must match the MailPclConfiguration
        // constructor. The ad-free flag is read from the billing inventory at call time.
        return new MailPclConfiguration(
                WebSettings.getDefaultUserAgent(context),
                new HeaderProvider(context).getXuiAppHeader(),
                lookUpUrl,
                deviceClass,
                payMailManager.isPayMailCustomer(),
                billingUserInventory.hasProduct(BillingProduct.ADFREE),
                accounts,
                packageInfo,
                versionCodeProvider,
                accountProviderClient,
                preferences,
                smartInboxViewCounter,
                cocosBucketProvider);
    }

    private static void schedule(final long intervalMs, final long flexMs) {
        final Set<JobRequest> allJobRequestsForTag = JobManager.instance().getAllJobRequestsForTag(TAG);
        // A request is built only when none exists for TAG, so repeated calls do not stack
        // duplicates. An existing request keeps its own interval even if different values are
        // passed here.
        if (allJobRequestsForTag.isEmpty()) {
            ComponentProvider.getApplicationComponent().getCrashManager()
                    .addBreadcrumb(new GenericBreadcrumb("Schedule RequestPCLJob", "Job"));
            final JobRequest.Builder jobRequestBuilder = new JobRequest.Builder(TAG);
            // The job requires a connected network. With requirements enforced, the job library
            // checks this before running the job.
            jobRequestBuilder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
            jobRequestBuilder.setRequirementsEnforced(true);
            jobRequestBuilder.setPeriodic(intervalMs, flexMs);
            final JobRequest jobRequest = jobRequestBuilder.build();
            jobRequest.scheduleAsync();
        }
    }

    public static void schedule() {
        // The interval is 3 hours (10,800,000 ms) and the flex is 1 hour (3,600,000 ms).
        schedule(TimeUnit.HOURS.toMillis(3), TimeUnit.HOURS.toMillis(1));
    }

    /**
     * Currently does nothing.
     */
    public static void scheduleNow() {
    }
}
