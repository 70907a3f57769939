/*
 * Dagger members injector for DownloadTrustedDialogConfigJob that takes a TrustedDialogRepo from
 * its provider and assigns it to the job's trustedDialogRepo field.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadTrustedDialogConfigJob_MembersInjector implements MembersInjector<DownloadTrustedDialogConfigJob> {
  private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;

  public DownloadTrustedDialogConfigJob_MembersInjector(
      Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
    this.trustedDialogRepoProvider = trustedDialogRepoProvider;
  }

  public static MembersInjector<DownloadTrustedDialogConfigJob> create(
      Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
    return new DownloadTrustedDialogConfigJob_MembersInjector(trustedDialogRepoProvider);
  }

  @Override
  public void injectMembers(DownloadTrustedDialogConfigJob instance) {
    // Fetches the repository from the provider at injection time, not when the injector is
    // created.
    injectTrustedDialogRepo(instance, trustedDialogRepoProvider.get());
  }

  /**
   * Direct field write from the same package; the field must be at least package-visible for this
   * to compile.
   */
  public static void injectTrustedDialogRepo(DownloadTrustedDialogConfigJob instance,
      TrustedDialogRepo trustedDialogRepo) {
    instance.trustedDialogRepo = trustedDialogRepo;
  }
}
