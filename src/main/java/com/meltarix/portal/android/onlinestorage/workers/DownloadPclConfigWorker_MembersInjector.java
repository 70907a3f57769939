/*
 * Fills the pclConfiguration field of a DownloadPclConfigWorker. The injector stores a Provider,
 * and each injectMembers call takes one value from it and hands it to the static setter. The
 * static setter can be used on its own to assign a value directly.
 */
package com.meltarix.portal.android.onlinestorage.workers;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadPclConfigWorker_MembersInjector implements MembersInjector<DownloadPclConfigWorker> {
    private final Provider<CocosPCLConfiguration> pclConfigurationProvider;

    public DownloadPclConfigWorker_MembersInjector(Provider<CocosPCLConfiguration> pclConfigurationProvider) {
        this.pclConfigurationProvider = pclConfigurationProvider;
    }

    public static MembersInjector<DownloadPclConfigWorker> create(
            Provider<CocosPCLConfiguration> pclConfigurationProvider) {
        return new DownloadPclConfigWorker_MembersInjector(pclConfigurationProvider);
    }

    @Override
    public void injectMembers(DownloadPclConfigWorker instance) {
        // Calls get() again for each worker injected. Whether workers share one configuration
        // object depends on the Provider's binding.
        injectPclConfiguration(instance, pclConfigurationProvider.get());
    }

    public static void injectPclConfiguration(
            DownloadPclConfigWorker instance,
            CocosPCLConfiguration pclConfiguration) {
        // This is a plain field assignment with no null check, and it overwrites any configuration
        // already set.
        instance.pclConfiguration = pclConfiguration;
    }
}
