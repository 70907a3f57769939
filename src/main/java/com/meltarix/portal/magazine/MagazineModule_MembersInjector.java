/*
 * Fills the three injected fields of a MagazineModule from Dagger providers. create builds the
 * injector around the providers. injectMembers then asks each provider for one value per call, in
 * a fixed order, and passes it to a static setter that writes the field directly. The static
 * setters can also be called alone to set a single field without touching the others.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazineModule_MembersInjector implements MembersInjector<MagazineModule> {
  private final Provider<AttentionMessageSharedPreferences>
      attentionMessageSharedPreferencesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<AccountEventHandler> accountEventHandlerProvider;

  public MagazineModule_MembersInjector(
      Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider,
      Provider<Tracker> trackerProvider,
      Provider<AccountEventHandler> accountEventHandlerProvider) {
    this.attentionMessageSharedPreferencesProvider = attentionMessageSharedPreferencesProvider;
    this.trackerProvider = trackerProvider;
    this.accountEventHandlerProvider = accountEventHandlerProvider;
  }

  public static MembersInjector<MagazineModule> create(
      Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider,
      Provider<Tracker> trackerProvider,
      Provider<AccountEventHandler> accountEventHandlerProvider) {
    return new MagazineModule_MembersInjector(
        attentionMessageSharedPreferencesProvider, trackerProvider, accountEventHandlerProvider);
  }

  /**
   * Each call fetches values from the providers again, so whether instances are shared depends on
   * how those providers are scoped.
   */
  @Override
  public void injectMembers(MagazineModule instance) {
    injectAttentionMessageSharedPreferences(
        instance, attentionMessageSharedPreferencesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectAccountEventHandler(instance, accountEventHandlerProvider.get());
  }

  public static void injectAttentionMessageSharedPreferences(
      MagazineModule instance,
      AttentionMessageSharedPreferences attentionMessageSharedPreferences) {
    instance.attentionMessageSharedPreferences = attentionMessageSharedPreferences;
  }

  public static void injectTracker(MagazineModule instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * The argument is typed Object and cast on assignment, so anything that is not an
   * AccountEventHandler throws ClassCastException here. A null passes the cast and leaves the
   * field null.
   */
  public static void injectAccountEventHandler(
      MagazineModule instance, Object accountEventHandler) {
    instance.accountEventHandler = (AccountEventHandler) accountEventHandler;
  }
}
