/*
 * Builds QuotaHelper instances for Dagger from seven providers, one per constructor parameter. get
 * asks every provider for a value and passes them to newInstance, which calls the package-private
 * QuotaHelper constructor from inside the same package. create is a static shortcut for the
 * constructor.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotaHelper_Factory implements Factory<QuotaHelper> {
    /**
     * Each provider field matches one QuotaHelper constructor parameter and is read only inside
     * get.
     */
    private final Provider<Context> contextProvider;

    private final Provider<UpsellingPreferences> upsellingPreferencesProvider;

    private final Provider<UpsellingConfig> upsellingConfigProvider;

    private final Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    private final Provider<HostApi> hostApiProvider;

    private final Provider<Tracker> trackerProvider;

    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

    /**
     * Only stores the providers; no dependency is resolved until get is called.
     */
    public QuotaHelper_Factory(Provider<Context> contextProvider,
                               Provider<UpsellingPreferences> upsellingPreferencesProvider,
                               Provider<UpsellingConfig> upsellingConfigProvider,
                               Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
                               Provider<HostApi> hostApiProvider,
                               Provider<Tracker> trackerProvider,
                               Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
        this.contextProvider = contextProvider;
        this.upsellingPreferencesProvider = upsellingPreferencesProvider;
        this.upsellingConfigProvider = upsellingConfigProvider;
        this.quotaNotificationBuilderProvider = quotaNotificationBuilderProvider;
        this.hostApiProvider = hostApiProvider;
        this.trackerProvider = trackerProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    }

    @Override
    public QuotaHelper get() {
        return newInstance(contextProvider.get(),
                upsellingPreferencesProvider.get(),
                upsellingConfigProvider.get(),
                quotaNotificationBuilderProvider.get(),
                hostApiProvider.get(),
                trackerProvider.get(),
                onlineStorageAccountManagerProvider.get());
    }

    /**
     * Same as calling the constructor; the argument order must follow the constructor's, as it
     * passes the providers through unchanged.
     */
    public static QuotaHelper_Factory create(Provider<Context> contextProvider,
                                             Provider<UpsellingPreferences> upsellingPreferencesProvider,
                                             Provider<UpsellingConfig> upsellingConfigProvider,
                                             Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
                                             Provider<HostApi> hostApiProvider,
                                             Provider<Tracker> trackerProvider,
                                             Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
        return new QuotaHelper_Factory(contextProvider,
                upsellingPreferencesProvider,
                upsellingConfigProvider,
                quotaNotificationBuilderProvider,
                hostApiProvider,
                trackerProvider,
                onlineStorageAccountManagerProvider);
    }

    /**
     * Static so a QuotaHelper can be built from plain values without providers; the argument
     * order, context first and account manager last, follows the QuotaHelper constructor exactly.
     */
    public static QuotaHelper newInstance(Context context,
                                          UpsellingPreferences upsellingPreferences,
                                          UpsellingConfig upsellingConfig,
                                          QuotaNotificationBuilder quotaNotificationBuilder,
                                          HostApi hostApi,
                                          Tracker tracker,
                                          OnlineStorageAccountManager onlineStorageAccountManager) {
        // Direct constructor call, possible here because QuotaHelper's constructor is
        // package-private and this class shares its package.
        return new QuotaHelper(context,
                upsellingPreferences,
                upsellingConfig,
                quotaNotificationBuilder,
                hostApi,
                tracker,
                onlineStorageAccountManager);
    }
}
