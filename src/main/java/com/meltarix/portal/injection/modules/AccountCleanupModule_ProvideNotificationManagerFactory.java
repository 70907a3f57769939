/*
 * Turns an Android Context into a NotificationManagerCompat by delegating to the module's
 * provideNotificationManager method. The Context comes from a provider and is resolved only when
 * get() runs, so building this factory needs no Context yet. Each get() call repeats both the
 * lookup and the module call.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountCleanupModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final AccountCleanupModule module;

  private final Provider<Context> contextProvider;

  public AccountCleanupModule_ProvideNotificationManagerFactory(AccountCleanupModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManager(module, contextProvider.get());
  }

  public static AccountCleanupModule_ProvideNotificationManagerFactory create(
      AccountCleanupModule module, Provider<Context> contextProvider) {
    return new AccountCleanupModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManagerCompat provideNotificationManager(AccountCleanupModule instance,
      Context context) {
    // The Context is forwarded without a null check; the check applies only to the returned
    // NotificationManagerCompat, which must be non-null or a NullPointerException is thrown.
    return Preconditions.checkNotNull(instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
