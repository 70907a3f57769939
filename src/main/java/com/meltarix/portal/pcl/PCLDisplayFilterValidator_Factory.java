/*
 * Supplies PCLDisplayFilterValidator instances to Dagger. It stores five providers: the
 * application, onboarding wizard settings, billing inventory, ad-free purchase config and paid
 * mail manager. Each get() resolves all five and passes them to newInstance, which constructs a
 * new validator every time. create is the static way to wrap the providers, and newInstance lets
 * callers that already hold the dependencies build a validator directly.
 * MailPclMessageProvider_Factory may draw its validator from this factory through its own
 * provider.
 */
package com.meltarix.portal.pcl;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PCLDisplayFilterValidator_Factory implements Factory<PCLDisplayFilterValidator> {
  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  public PCLDisplayFilterValidator_Factory(Provider<MailApplication> mailApplicationProvider,
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<PayMailManager> payMailManagerProvider) {
    this.mailApplicationProvider = mailApplicationProvider;
    this.onboardingWizardConfigSharedPrefWrapperProvider = onboardingWizardConfigSharedPrefWrapperProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
    this.payMailManagerProvider = payMailManagerProvider;
  }

  @Override
  public PCLDisplayFilterValidator get() {
    // All five providers are resolved on every call, in the same order as the validator
    // constructor's parameters. Resolution happens at this point, not when the factory is created.
    return newInstance(mailApplicationProvider.get(), onboardingWizardConfigSharedPrefWrapperProvider.get(), billingUserInventoryProvider.get(), adFreeIAPConfigBlockProvider.get(), payMailManagerProvider.get());
  }

  public static PCLDisplayFilterValidator_Factory create(
      Provider<MailApplication> mailApplicationProvider,
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<PayMailManager> payMailManagerProvider) {
    return new PCLDisplayFilterValidator_Factory(mailApplicationProvider, onboardingWizardConfigSharedPrefWrapperProvider, billingUserInventoryProvider, adFreeIAPConfigBlockProvider, payMailManagerProvider);
  }

  /**
   * The argument order matches PCLDisplayFilterValidator's constructor, so adding or reordering a
   * dependency means updating this method, get() and create together.
   */
  public static PCLDisplayFilterValidator newInstance(MailApplication mailApplication,
      OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper,
      BillingUserInventory billingUserInventory, AdFreeIAPConfigBlock adFreeIAPConfigBlock,
      PayMailManager payMailManager) {
    return new PCLDisplayFilterValidator(mailApplication, onboardingWizardConfigSharedPrefWrapper, billingUserInventory, adFreeIAPConfigBlock, payMailManager);
  }
}
