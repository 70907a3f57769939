/*
 * Supplies Preferences built by ApplicationModule from the MailApplication and an
 * AccountProviderClient. get() resolves both providers on every call and hands them to the static
 * providePreferences, which delegates to the module and rejects a null result. Whether callers
 * share one Preferences object depends on the module, since this class keeps no instance.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesFactory implements Factory<Preferences> {
    private final ApplicationModule module;
    private final Provider<MailApplication> mailApplicationProvider;
    private final Provider<AccountProviderClient> accountProviderClientProvider;

    public ApplicationModule_ProvidePreferencesFactory(ApplicationModule module, Provider<MailApplication> mailApplicationProvider, Provider<AccountProviderClient> accountProviderClientProvider) {
        this.module = module;
        this.mailApplicationProvider = mailApplicationProvider;
        this.accountProviderClientProvider = accountProviderClientProvider;
    }

    @Override
    public Preferences get() {
        // MailApplication is fetched before AccountProviderClient; if either provider throws, the
        // module is never reached.
        return providePreferences(this.module, this.mailApplicationProvider.get(), this.accountProviderClientProvider.get());
    }

    public static ApplicationModule_ProvidePreferencesFactory create(ApplicationModule module, Provider<MailApplication> mailApplicationProvider, Provider<AccountProviderClient> accountProviderClientProvider) {
        return new ApplicationModule_ProvidePreferencesFactory(module, mailApplicationProvider, accountProviderClientProvider);
    }

    public static Preferences providePreferences(ApplicationModule instance, MailApplication mailApplication, AccountProviderClient accountProviderClient) {
        // A null from the module fails with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.providePreferences(mailApplication, accountProviderClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
