/*
 * Dagger members injector that sets the commandProvider field of a FaqCocosWorker, taking the
 * value from the stored provider only when injectMembers is called.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaqCocosWorker_MembersInjector implements MembersInjector<FaqCocosWorker> {
  private final Provider<FaqCommandProvider> commandProvider;

  public FaqCocosWorker_MembersInjector(Provider<FaqCommandProvider> commandProvider) {
    this.commandProvider = commandProvider;
  }

  public static MembersInjector<FaqCocosWorker> create(
      Provider<FaqCommandProvider> commandProvider) {
    return new FaqCocosWorker_MembersInjector(commandProvider);
  }

  @Override
  public void injectMembers(FaqCocosWorker instance) {
    injectCommandProvider(instance, commandProvider.get());
  }


  /**
   * inject CommandProvider
   */
  public static void injectCommandProvider(FaqCocosWorker instance, FaqCommandProvider commandProvider) {
    // Direct field write with no null check, so the field has to be accessible from this package.
    instance.commandProvider = commandProvider;
  }
}
