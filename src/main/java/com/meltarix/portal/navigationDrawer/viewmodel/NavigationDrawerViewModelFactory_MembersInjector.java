/*
 * Completes an already constructed NavigationDrawerViewModelFactory by assigning nine
 * dependencies, from a Context and the NavigationDrawerRepo to settings, billing and update
 * helpers, to its fields. Each dependency comes from its own provider, which is held from
 * construction onward. injectMembers resolves and assigns them one after another in a fixed order,
 * while the static setters let a caller fill single fields with objects of its own. Nothing here
 * checks the values, so a field receives whatever its provider returns.
 */
package com.meltarix.portal.navigationDrawer.viewmodel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.update.InAppUpdateHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.navigationDrawer.repo.NavigationDrawerRepo;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerViewModelFactory_MembersInjector implements MembersInjector<NavigationDrawerViewModelFactory> {
  /**
   * Providers are kept rather than their values, so each injectMembers call resolves the
   * dependencies again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<NavigationDrawerRepo> navigationDrawerRepoProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<UpsellingConfigBlock> upSellingConfigBlockProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PersistentCommandEnqueuer> commandEnquirerProvider;

  private final Provider<InAppUpdateHelper> inAppUpdateHelperProvider;

  /**
   * The providers are only stored here, so building this injector creates none of the
   * dependencies; parameter order must match the call made in create.
   */
  public NavigationDrawerViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<UpsellingConfigBlock> upSellingConfigBlockProvider, Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> commandEnquirerProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider) {
    this.contextProvider = contextProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.navigationDrawerRepoProvider = navigationDrawerRepoProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.upSellingConfigBlockProvider = upSellingConfigBlockProvider;
    this.preferencesProvider = preferencesProvider;
    this.commandEnquirerProvider = commandEnquirerProvider;
    this.inAppUpdateHelperProvider = inAppUpdateHelperProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers depend only on that interface.
   */
  public static MembersInjector<NavigationDrawerViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<UpsellingConfigBlock> upSellingConfigBlockProvider, Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> commandEnquirerProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider) {
    return new NavigationDrawerViewModelFactory_MembersInjector(contextProvider, smartInboxPermissionStoreProvider, navigationDrawerRepoProvider, payMailManagerProvider, featureManagerProvider, upSellingConfigBlockProvider, preferencesProvider, commandEnquirerProvider, inAppUpdateHelperProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerViewModelFactory instance) {
    // Fields are assigned one per line in this order, Context first, so if a provider throws
    // partway through, the instance keeps only the fields set before it.
    injectContext(instance, contextProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    // Resolved anew for each injected instance; whether several view model factories share one
    // repo depends on how the repo provider is bound.
    injectNavigationDrawerRepo(instance, navigationDrawerRepoProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectUpSellingConfigBlock(instance, upSellingConfigBlockProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCommandEnquirer(instance, commandEnquirerProvider.get());
    injectInAppUpdateHelper(instance, inAppUpdateHelperProvider.get());
  }

  /**
   * Each setter writes its field directly, so every field named here must be visible to this
   * package and not final, or this class no longer compiles.
   */
  public static void injectContext(NavigationDrawerViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectSmartInboxPermissionStore(NavigationDrawerViewModelFactory instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectNavigationDrawerRepo(NavigationDrawerViewModelFactory instance,
      NavigationDrawerRepo navigationDrawerRepo) {
    instance.navigationDrawerRepo = navigationDrawerRepo;
  }

  public static void injectPayMailManager(NavigationDrawerViewModelFactory instance,
      PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectFeatureManager(NavigationDrawerViewModelFactory instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectUpSellingConfigBlock(NavigationDrawerViewModelFactory instance,
      UpsellingConfigBlock upSellingConfigBlock) {
    instance.upSellingConfigBlock = upSellingConfigBlock;
  }

  public static void injectPreferences(NavigationDrawerViewModelFactory instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCommandEnquirer(NavigationDrawerViewModelFactory instance,
      PersistentCommandEnqueuer commandEnquirer) {
    instance.commandEnquirer = commandEnquirer;
  }

  public static void injectInAppUpdateHelper(NavigationDrawerViewModelFactory instance,
      InAppUpdateHelper inAppUpdateHelper) {
    // Called last by injectMembers, so inAppUpdateHelper is the final field set during a full
    // injection.
    instance.inAppUpdateHelper = inAppUpdateHelper;
  }
}
