/*
 * Supplies MailBodyPersister objects built from an Android Context and a TimeProvider. get() pulls
 * both from the held providers, and newInstance always constructs a new persister.
 */
package com.meltarix.portal.android.mail.compose.draft;

import android.content.Context;

import com.meltarix.portal.android.mail.compose.helper.TimeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailBodyPersister_Factory implements Factory<MailBodyPersister> {
  private final Provider<Context> contextProvider;

  private final Provider<TimeProvider> timeProvider;

  public MailBodyPersister_Factory(Provider<Context> contextProvider,
      Provider<TimeProvider> timeProvider) {
    this.contextProvider = contextProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public MailBodyPersister get() {
    // DraftRepresentationConverter and RestMailEntityCreator both take a MailBodyPersister. This
    // runs once for each of them that is built through a provider backed by this factory.
    return newInstance(contextProvider.get(), timeProvider.get());
  }

  public static MailBodyPersister_Factory create(Provider<Context> contextProvider,
      Provider<TimeProvider> timeProvider) {
    return new MailBodyPersister_Factory(contextProvider, timeProvider);
  }

  public static MailBodyPersister newInstance(Context context, TimeProvider timeProvider) {
    return new MailBodyPersister(context, timeProvider);
  }
}
