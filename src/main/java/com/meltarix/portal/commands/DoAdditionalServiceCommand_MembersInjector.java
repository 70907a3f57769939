/*
 * Supplies a DoAdditionalServiceCommand with its ten dependencies by writing them into the
 * command's fields, as a Dagger MembersInjector. It holds one javax.inject.Provider per
 * dependency, all given once through the constructor or create. On each injectMembers call it asks
 * every provider for a value and hands that value to the matching static setter. The setters
 * assign straight into fields of the command that are not private, so the command must keep those
 * field names and types and stay reachable from this package.
 */
package com.meltarix.portal.commands;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.consents.TracoConsentUpdater;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.newsletteroptin.NewsletterPermissionProvider;
import com.meltarix.portal.pcl.PclLocalDisplayFilterManager;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoAdditionalServiceCommand_MembersInjector implements MembersInjector<DoAdditionalServiceCommand> {
  /**
   * Each Provider field is final and set only in the constructor, while injectMembers calls get()
   * on it anew for every command. Whether two commands share one instance therefore depends on the
   * provider, not on this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider;

  /**
   * Unlike its neighbours, this name has no Provider suffix, yet it still holds a Provider whose
   * get() yields the NewsletterPermissionProvider.
   */
  private final Provider<NewsletterPermissionProvider> newsletterPermissionProvider;

  private final Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;

  private final Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<TracoConsentUpdater> tracoConsentUpdaterProvider;

  private final Provider<MailQuotaRepo> mailQuotaRepoProvider;

  /**
   * Arguments are matched by position to the fields. Every Provider here has a different type
   * argument, so passing two of them in the wrong order fails to compile rather than mixing up
   * dependencies.
   */
  public DoAdditionalServiceCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<NewsletterPermissionProvider> newsletterPermissionProvider,
      Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider,
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.pclLocalDisplayFilterManagerProvider = pclLocalDisplayFilterManagerProvider;
    this.newsletterPermissionProvider = newsletterPermissionProvider;
    this.smartInboxPermissionNetworkHandlerProvider = smartInboxPermissionNetworkHandlerProvider;
    this.newsletterOptInPreferencesProvider = newsletterOptInPreferencesProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.tracoConsentUpdaterProvider = tracoConsentUpdaterProvider;
    this.mailQuotaRepoProvider = mailQuotaRepoProvider;
  }

  /**
   * Forwards all ten providers unchanged and in the same order to the constructor. It adds no
   * checks, so a null provider only fails later, when injectMembers calls get() on it.
   */
  public static MembersInjector<DoAdditionalServiceCommand> create(
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<NewsletterPermissionProvider> newsletterPermissionProvider,
      Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider,
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider) {
    return new DoAdditionalServiceCommand_MembersInjector(contextProvider, preferencesProvider, identitiesProviderClientProvider, pclLocalDisplayFilterManagerProvider, newsletterPermissionProvider, smartInboxPermissionNetworkHandlerProvider, newsletterOptInPreferencesProvider, smartInboxPermissionStoreProvider, tracoConsentUpdaterProvider, mailQuotaRepoProvider);
  }

  /**
   * Fetches one value from each provider in field order and writes it through the static setters.
   * If a get() throws, the fields before it are already written and the ones after it stay unset.
   * Calling this again on the same command overwrites all ten fields with fresh provider results.
   */
  @Override
  public void injectMembers(DoAdditionalServiceCommand instance) {
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectPclLocalDisplayFilterManager(instance, pclLocalDisplayFilterManagerProvider.get());
    injectNewsletterPermissionProvider(instance, newsletterPermissionProvider.get());
    injectSmartInboxPermissionNetworkHandler(instance, smartInboxPermissionNetworkHandlerProvider.get());
    injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectTracoConsentUpdater(instance, tracoConsentUpdaterProvider.get());
    injectMailQuotaRepo(instance, mailQuotaRepoProvider.get());
  }

  /**
   * Writes the context straight into the field with no null check. It can also be used on its own
   * to set this one dependency without the other nine.
   */
  public static void injectContext(DoAdditionalServiceCommand instance, Context context) {
    instance.context = context;
  }

  /**
   * Plain field assignment, like each setter below; a null argument is stored as is.
   */
  public static void injectPreferences(DoAdditionalServiceCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectIdentitiesProviderClient(DoAdditionalServiceCommand instance,
      IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectPclLocalDisplayFilterManager(DoAdditionalServiceCommand instance,
      PclLocalDisplayFilterManager pclLocalDisplayFilterManager) {
    instance.pclLocalDisplayFilterManager = pclLocalDisplayFilterManager;
  }

  public static void injectNewsletterPermissionProvider(DoAdditionalServiceCommand instance,
      NewsletterPermissionProvider newsletterPermissionProvider) {
    instance.newsletterPermissionProvider = newsletterPermissionProvider;
  }

  public static void injectSmartInboxPermissionNetworkHandler(DoAdditionalServiceCommand instance,
      SmartInboxPermissionNetworkHandler smartInboxPermissionNetworkHandler) {
    instance.smartInboxPermissionNetworkHandler = smartInboxPermissionNetworkHandler;
  }

  public static void injectNewsletterOptInPreferences(DoAdditionalServiceCommand instance,
      NewsletterOptInPreferences newsletterOptInPreferences) {
    instance.newsletterOptInPreferences = newsletterOptInPreferences;
  }

  public static void injectSmartInboxPermissionStore(DoAdditionalServiceCommand instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectTracoConsentUpdater(DoAdditionalServiceCommand instance,
      TracoConsentUpdater tracoConsentUpdater) {
    instance.tracoConsentUpdater = tracoConsentUpdater;
  }

  /**
   * Last setter that injectMembers runs, so the mail quota repository is the final field written
   * during injection.
   */
  public static void injectMailQuotaRepo(DoAdditionalServiceCommand instance,
      MailQuotaRepo mailQuotaRepo) {
    instance.mailQuotaRepo = mailQuotaRepo;
  }
}
