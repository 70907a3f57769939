/*
 * Dagger members injector that sets the cocosCommandProvider field on a constructed
 * DownloadFAQConfigJob, querying its provider each time injectMembers runs.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.commands.CocosCommandProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadFAQConfigJob_MembersInjector implements MembersInjector<DownloadFAQConfigJob> {
  private final Provider<CocosCommandProvider> cocosCommandProvider;

  public DownloadFAQConfigJob_MembersInjector(
      Provider<CocosCommandProvider> cocosCommandProvider) {
    this.cocosCommandProvider = cocosCommandProvider;
  }

  public static MembersInjector<DownloadFAQConfigJob> create(
      Provider<CocosCommandProvider> cocosCommandProvider) {
    return new DownloadFAQConfigJob_MembersInjector(cocosCommandProvider);
  }

  @Override
  public void injectMembers(DownloadFAQConfigJob instance) {
    injectCocosCommandProvider(instance, cocosCommandProvider.get());
  }

  /**
   * Static, so a caller can set the field with an instance it already holds and bypass the
   * provider; the field must not be private.
   */
  public static void injectCocosCommandProvider(DownloadFAQConfigJob instance,
      CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}
