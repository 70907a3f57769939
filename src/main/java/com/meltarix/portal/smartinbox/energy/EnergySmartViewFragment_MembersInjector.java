/*
 * Dagger members injector for EnergySmartViewFragment: injectMembers takes a view-model factory
 * from the held provider, and the static helper assigns it to the fragment's
 * energySmartViewFragmentViewModelFactory field, so that field must be visible from this package.
 */
package com.meltarix.portal.smartinbox.energy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnergySmartViewFragment_MembersInjector 
    implements MembersInjector<EnergySmartViewFragment> {
  private final Provider<EnergySmartViewFragmentViewModelFactory> 
      energySmartViewFragmentViewModelFactoryProvider;

  public EnergySmartViewFragment_MembersInjector(
      Provider<EnergySmartViewFragmentViewModelFactory> 
          energySmartViewFragmentViewModelFactoryProvider) {
    this.energySmartViewFragmentViewModelFactoryProvider = 
            energySmartViewFragmentViewModelFactoryProvider;
  }

  public static MembersInjector<EnergySmartViewFragment> create(
      Provider<EnergySmartViewFragmentViewModelFactory> 
          energySmartViewFragmentViewModelFactoryProvider) {
    return new EnergySmartViewFragment_MembersInjector(energySmartViewFragmentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EnergySmartViewFragment instance) {
    // A value is fetched from the provider on every injection, so injecting the same fragment
    // again replaces the field with whatever the provider gives then; until this runs, the field
    // stays unset.
    injectEnergySmartViewFragmentViewModelFactory(instance, energySmartViewFragmentViewModelFactoryProvider.get());
  }

  public static void injectEnergySmartViewFragmentViewModelFactory(EnergySmartViewFragment instance,
      EnergySmartViewFragmentViewModelFactory energySmartViewFragmentViewModelFactory) {
    instance.energySmartViewFragmentViewModelFactory = energySmartViewFragmentViewModelFactory;
  }
}
