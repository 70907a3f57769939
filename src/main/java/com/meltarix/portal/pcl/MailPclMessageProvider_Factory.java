/*
 * Supplies MailPclMessageProvider instances to Dagger from four providers: the PCL store, the
 * action executor, preferences and the display filter validator. Each get() resolves all four and
 * passes them to newInstance, which always constructs a new message provider. create wraps the
 * providers, and newInstance takes already-built dependencies.
 */
package com.meltarix.portal.pcl;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailPclMessageProvider_Factory implements Factory<MailPclMessageProvider> {
  private final Provider<PCLProvider> pclProvider;

  /**
   * The executor provider may be backed by MailPCLActionExecutor_Factory, so resolving it can
   * construct a new executor per get() call.
   */
  private final Provider<MailPCLActionExecutor> mailPclActionExecutorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PCLDisplayFilterValidator> pclDisplayFilterValidatorProvider;

  public MailPclMessageProvider_Factory(Provider<PCLProvider> pclProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PCLDisplayFilterValidator> pclDisplayFilterValidatorProvider) {
    this.pclProvider = pclProvider;
    this.mailPclActionExecutorProvider = mailPclActionExecutorProvider;
    this.preferencesProvider = preferencesProvider;
    this.pclDisplayFilterValidatorProvider = pclDisplayFilterValidatorProvider;
  }

  @Override
  public MailPclMessageProvider get() {
    // The providers are resolved in the constructor's parameter order, and a failure in any of
    // them stops construction before the message provider exists.
    return newInstance(pclProvider.get(), mailPclActionExecutorProvider.get(), preferencesProvider.get(), pclDisplayFilterValidatorProvider.get());
  }

  public static MailPclMessageProvider_Factory create(Provider<PCLProvider> pclProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PCLDisplayFilterValidator> pclDisplayFilterValidatorProvider) {
    return new MailPclMessageProvider_Factory(pclProvider, mailPclActionExecutorProvider, preferencesProvider, pclDisplayFilterValidatorProvider);
  }

  public static MailPclMessageProvider newInstance(PCLProvider pclProvider,
      MailPCLActionExecutor mailPclActionExecutor, Preferences preferences,
      PCLDisplayFilterValidator pclDisplayFilterValidator) {
    return new MailPclMessageProvider(pclProvider, mailPclActionExecutor, preferences, pclDisplayFilterValidator);
  }
}
