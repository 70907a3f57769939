/*
 * Checks an account's used content quota, drives an upselling notification from it and stops
 * transfers once the quota is full. checkQuota fetches user info through the account's
 * communicator, compares the used percentage with the per-account threshold in
 * UpsellingPreferences and the configured upselling percentage, and throws
 * QUOTA_EXCEEDED_CONTENT_SIZE at 100 percent or more. increaseQuotaForUpload may enqueue a
 * background worker instead. Both public entry points resolve the account through getAccount,
 * which throws when the account no longer exists.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.workers.IncreaseQuotaWorker;

import timber.log.Timber;
import javax.inject.Inject;

public class QuotaHelper {

    private final UpsellingPreferences upsellingPreferences;
    private final UpsellingConfig upsellingConfig;
    private final QuotaNotificationBuilder quotaNotificationBuilder;
    private final HostApi hostApi;
    private final Tracker tracker;
    private final Context context;
    private final OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    QuotaHelper(Context context, UpsellingPreferences upsellingPreferences,
                UpsellingConfig upsellingConfig, QuotaNotificationBuilder quotaNotificationBuilder,
                HostApi hostApi, Tracker tracker, OnlineStorageAccountManager onlineStorageAccountManager) {
        this.upsellingPreferences = upsellingPreferences;
        this.upsellingConfig = upsellingConfig;
        this.quotaNotificationBuilder = quotaNotificationBuilder;
        this.hostApi = hostApi;
        this.tracker = tracker;
        this.context = context;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    /**
     * Example with a configured upselling percentage of 80 and a stored next threshold of 90: used
     * 92 shows a notice with 8 percent remaining and records 92; used 50 resets the stored value;
     * used 85 records 85 without a notice; used exactly 80 matches no branch.
     */
    void checkQuota(AccountId accountId) throws SmartDriveException {
        OnlineStorageAccount account = getAccount(accountId);
        Integer currentUsedPercentage = getCurrentUsedPercentage(account);
        // A null percentage, which comes from a null user info response, skips both the
        // notification logic and the quota exception.
        if (currentUsedPercentage != null) {
            // Clamped so an overdrawn account reports 0 rather than a negative remainder, e.g.
            // used 105 gives 0.
            int remainingPercentage = Math.max(100 - currentUsedPercentage, 0);
            int nextPercentageToNotify = upsellingPreferences.getNextPercentageToNotify(accountId);
            if (currentUsedPercentage >= nextPercentageToNotify) {
                showUpsellingNotification(account, accountId, remainingPercentage);
                upsellingPreferences.setNearestPossiblePercentage(accountId, currentUsedPercentage);
            } else if (currentUsedPercentage < upsellingConfig.getUpsellingPercentage()) {
                upsellingPreferences.resetPercentage(accountId);
            } else if (currentUsedPercentage > upsellingConfig.getUpsellingPercentage() && currentUsedPercentage < nextPercentageToNotify) {
                upsellingPreferences.setNearestPossiblePercentage(accountId, currentUsedPercentage);
            }

            // Runs after the notification handling, so a full account still gets its notice before
            // the exception stops the transfer.
            if (currentUsedPercentage >= 100) {
                throw new SmartDriveException(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE, "Noticed that quota exceeded while doing UserInfo request");
            }
        }
    }

    void increaseQuotaForUpload(AccountId accountId) throws SmartDriveException {
        // Only in an all-in-one host, and only until the account records that the increase call
        // has been done; the worker receives the account id's string value.
        if (hostApi.isAllInOne() && !getAccount(accountId).isIncreaseQuotaCallDone()) {
            new IncreaseQuotaWorker.Enqueuer(context).enqueue(accountId.getValue());
        }
    }

    @VisibleForTesting
    Integer getCurrentUsedPercentage(OnlineStorageAccount account) {
        // Makes a network request for user info and system folders on each call and reads the
        // CONTENT_SIZE quota's percentage from it.
        Userinfo userinfo = account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        return userinfo != null ? userinfo.getQuotas().get(Contract.QUOTA_TYPES.CONTENT_SIZE).getPercentage() : null;
    }

    @VisibleForTesting
    void showUpsellingNotification(@NonNull OnlineStorageAccount account, AccountId accountId, int remainingPercentage) {
        // When upselling is disabled for the account, nothing is shown or tracked and only a log
        // line is written.
        if (account.getModuleAccountCapabilities().upsellEnabled()) {
            quotaNotificationBuilder.showQuotaUpsellingNotification(accountId, remainingPercentage);
            // The campaign value comes from a string resource and is sent to the tracker as a
            // "campaign=" parameter.
            String campaingParameter = "campaign=" + context.getResources().getString(R.string.cloud_ott_upsell_campaign_notifications);
            tracker.callTracker(TrackerSection.ACTION_NOTIFICATION_UPSELLING, campaingParameter);
        } else {
            Timber.i("Couldn't show upselling notification. Account is gone");
        }
    }

    @NonNull
    protected OnlineStorageAccount getAccount(AccountId accountId) throws SmartDriveException {
        OnlineStorageAccount mandomAccount = onlineStorageAccountManager.getAccount(accountId);
        if (mandomAccount == null) {
            throw new SmartDriveException(ErrorType.UNKNOWN, "Account is removed");
        }
        return mandomAccount;
    }
}
