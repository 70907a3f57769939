/*
 * Dagger MembersInjector for PrepareFilesToUploadFragment. injectMembers takes one instance from
 * each provider and assigns it to the package-visible @Inject fields transferHelper and
 * fileImportHelper. The static inject methods each set a single field and can also be called on
 * their own.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrepareFilesToUploadFragment_MembersInjector implements MembersInjector<PrepareFilesToUploadFragment> {
  private final Provider<TransferHelper> transferHelperProvider;

  private final Provider<FileImportHelper> fileImportHelperProvider;

  public PrepareFilesToUploadFragment_MembersInjector(Provider<TransferHelper> transferHelperProvider,
      Provider<FileImportHelper> fileImportHelperProvider) {
    this.transferHelperProvider = transferHelperProvider;
    this.fileImportHelperProvider = fileImportHelperProvider;
  }

  public static MembersInjector<PrepareFilesToUploadFragment> create(
      Provider<TransferHelper> transferHelperProvider,
      Provider<FileImportHelper> fileImportHelperProvider) {
    return new PrepareFilesToUploadFragment_MembersInjector(transferHelperProvider, fileImportHelperProvider);
  }

  @Override
  public void injectMembers(PrepareFilesToUploadFragment instance) {
    // Each call asks the providers again. Whether the same instance comes back depends on how the
    // binding is scoped.
    injectTransferHelper(instance, transferHelperProvider.get());
    injectFileImportHelper(instance, fileImportHelperProvider.get());
  }

  public static void injectTransferHelper(PrepareFilesToUploadFragment instance,
      TransferHelper transferHelper) {
    // Writes the field directly, which works because the field is package-private in the same
    // package.
    instance.transferHelper = transferHelper;
  }

  public static void injectFileImportHelper(PrepareFilesToUploadFragment instance,
      FileImportHelper fileImportHelper) {
    instance.fileImportHelper = fileImportHelper;
  }
}
