package com.meltarix.portal.appmon;

import com.meltarix.portal.android.lib.appmon.AppMon;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MailAppMonProxy from an AppMon and a FeatureManager. Each get() call pulls fresh values
 * from both Providers and constructs a new proxy, so there is no caching here. The static
 * newInstance builds the proxy from values supplied directly, without using any Provider.
 */
public final class MailAppMonProxy_Factory implements Factory<MailAppMonProxy> {
    private final Provider<AppMon> appMonProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    public MailAppMonProxy_Factory(Provider<AppMon> appMonProvider,
                                   Provider<FeatureManager> featureManagerProvider) {
        this.appMonProvider = appMonProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public MailAppMonProxy get() {
        // The appMon value is fetched first and then the featureManager value. If either get()
        // throws, no proxy is created.
        return new MailAppMonProxy(appMonProvider.get(), featureManagerProvider.get());
    }

    public static MailAppMonProxy_Factory create(Provider<AppMon> appMonProvider,
            Provider<FeatureManager> featureManagerProvider) {
        return new MailAppMonProxy_Factory(appMonProvider, featureManagerProvider);
    }

    public static MailAppMonProxy newInstance(AppMon appMon, FeatureManager featureManager) {
        // This path skips the Providers, so the caller is responsible for the argument values.
        return new MailAppMonProxy(appMon, featureManager);
    }
}
