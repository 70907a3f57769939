/*
 * Adapts ApplicationModule.pclConfiguration to Dagger's Factory interface. It holds a module
 * instance and providers for a Context, an account manager and package information, and each get
 * call pulls fresh values from those providers before calling the module method. The static
 * pclConfiguration method makes that call directly and turns a null result into a
 * NullPointerException with a fixed message. No instance is cached here, so every get returns what
 * the module method produces on that call, a new PclSetup each time.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_PclConfigurationFactory implements Factory<CocosPCLConfiguration> {

    private final ApplicationModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
    private final Provider<PackageInformation> packageInformationProvider;

    public ApplicationModule_PclConfigurationFactory(ApplicationModule module,
                                                     Provider<Context> contextProvider,
                                                     Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
                                                     Provider<PackageInformation> packageInformationProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.packageInformationProvider = packageInformationProvider;
    }

    @Override
    public CocosPCLConfiguration get() {
        // Providers are resolved in the order context, account manager, package information,
        // matching the module method's parameter order.
        return pclConfiguration(module,
                contextProvider.get(),
                onlineStorageAccountManagerProvider.get(),
                packageInformationProvider.get());
    }

    /**
     * Static equivalent of the constructor; it adds no checks or caching.
     */
    public static ApplicationModule_PclConfigurationFactory create(ApplicationModule module,
                                                                   Provider<Context> contextProvider,
                                                                   Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
                                                                   Provider<PackageInformation> packageInformationProvider) {
        return new ApplicationModule_PclConfigurationFactory(module,
                contextProvider,
                onlineStorageAccountManagerProvider,
                packageInformationProvider);
    }

    public static CocosPCLConfiguration pclConfiguration(ApplicationModule instance,
                                                         Context applicationContext,
                                                         OnlineStorageAccountManager accountManager,
                                                         PackageInformation packageInformation) {
        // Dagger's Preconditions.checkNotNull returns its argument when it is non-null and
        // otherwise throws NullPointerException with the given message. This enforces that the
        // provider method never yields null.
        return Preconditions.checkNotNull(instance.pclConfiguration(applicationContext,
                accountManager,
                packageInformation),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
