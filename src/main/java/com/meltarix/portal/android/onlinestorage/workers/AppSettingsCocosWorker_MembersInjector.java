/*
 * Fills the cocosCommandProvider field of an AppSettingsCocosWorker. The injector keeps a
 * Provider, and each injectMembers call pulls one value from it and passes that value to the
 * static setter. The setter writes the worker's field directly, so it can also be called on its
 * own with a ready value.
 */
package com.meltarix.portal.android.onlinestorage.workers;

import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSettingsCocosWorker_MembersInjector implements MembersInjector<AppSettingsCocosWorker> {
    private final Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider;

    public AppSettingsCocosWorker_MembersInjector(Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider) {
        this.cocosCommandProvider = cocosCommandProvider;
    }

    public static MembersInjector<AppSettingsCocosWorker> create(
            Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider) {
        return new AppSettingsCocosWorker_MembersInjector(cocosCommandProvider);
    }

    @Override
    public void injectMembers(AppSettingsCocosWorker instance) {
        // Calls get() once per injection. Whether repeated injections receive the same command
        // provider object depends on how the Provider is bound.
        injectCocosCommandProvider(instance, cocosCommandProvider.get());
    }

    public static void injectCocosCommandProvider(
            AppSettingsCocosWorker instance,
            ApplyAppSettingsCommandProvider cocosCommandProvider) {
        // This writes the field directly and does not check for null, so a null argument leaves
        // the worker without a command provider.
        instance.cocosCommandProvider = cocosCommandProvider;
    }
}
