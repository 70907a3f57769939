/*
 * Dagger members injector for DownloadOnboardingWizardConfigJob. injectMembers asks its single
 * provider for a CocosCommandProvider and stores it in the job's cocosCommandProvider field
 * through the static setter.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.commands.CocosCommandProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadOnboardingWizardConfigJob_MembersInjector implements MembersInjector<DownloadOnboardingWizardConfigJob> {
  private final Provider<CocosCommandProvider> cocosCommandProvider;

  public DownloadOnboardingWizardConfigJob_MembersInjector(
      Provider<CocosCommandProvider> cocosCommandProvider) {
    this.cocosCommandProvider = cocosCommandProvider;
  }

  public static MembersInjector<DownloadOnboardingWizardConfigJob> create(
      Provider<CocosCommandProvider> cocosCommandProvider) {
    return new DownloadOnboardingWizardConfigJob_MembersInjector(cocosCommandProvider);
  }

  @Override
  public void injectMembers(DownloadOnboardingWizardConfigJob instance) {
    // The provider is queried on every call, so injecting several jobs calls get() once per job.
    injectCocosCommandProvider(instance, cocosCommandProvider.get());
  }

  /**
   * Assigns without a null check, so a null argument leaves the field null.
   */
  public static void injectCocosCommandProvider(DownloadOnboardingWizardConfigJob instance,
      CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}
