/*
 * Supplies LauncherBadge instances built by ApplicationModule from three inputs. get() resolves a
 * Context, a MailProviderClient and a Preferences from their providers, in that order, on every
 * call. It passes them to the static provideLauncherBadge, which delegates to the module and
 * rejects null. Because nothing is cached here, repeated get() calls yield whatever the module and
 * the three providers produce each time, whether new or shared objects.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.notifications.launcher.LauncherBadge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLauncherBadgeFactory implements Factory<LauncherBadge> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    private final Provider<MailProviderClient> mailProviderClientProvider;

    private final Provider<Preferences> preferencesProvider;

    public ApplicationModule_ProvideLauncherBadgeFactory(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public LauncherBadge get() {
        // Each provider is queried on every call; if the MailProviderClient provider throws, the
        // Context already fetched is discarded and no badge is built.
        return provideLauncherBadge(module, contextProvider.get(), mailProviderClientProvider.get(),
          preferencesProvider.get());
    }

    public static ApplicationModule_ProvideLauncherBadgeFactory create(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider) {
        return new ApplicationModule_ProvideLauncherBadgeFactory(module, contextProvider,
          mailProviderClientProvider, preferencesProvider);
    }

    public static LauncherBadge provideLauncherBadge(ApplicationModule instance,
      Context context, MailProviderClient mailProviderClient, Preferences preferences) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
          instance.provideLauncherBadge(context, mailProviderClient, preferences),
          "Cannot return null from a non-@Nullable @Provides method");
    }
}
