/*
 * Dagger members injector that fills the eight @Inject fields of AccountSetupCommand. It is built
 * through create or the constructor with one Provider per dependency; injectMembers then takes a
 * value from each provider and hands it to the matching static inject method, which assigns the
 * field. The static methods write package-private fields directly, so those fields must stay
 * non-private and the classes must share a package.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupCommand_MembersInjector implements MembersInjector<AccountSetupCommand> {
  /**
   * Providers are only stored here; none is asked for a value until injectMembers runs, so one
   * injector can fill many command instances.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<EmailSplitter> emailSplitterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailAppMonProxy> appMonProvider;

  public AccountSetupCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<MailAppMonProxy> appMonProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.accountTypeDetectorProvider = accountTypeDetectorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.emailSplitterProvider = emailSplitterProvider;
    this.preferencesProvider = preferencesProvider;
    this.appMonProvider = appMonProvider;
  }

  /**
   * Static factory that passes the eight providers to the constructor in the same order; it adds
   * no caching or checks.
   */
  public static MembersInjector<AccountSetupCommand> create(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<MailAppMonProxy> appMonProvider) {
    return new AccountSetupCommand_MembersInjector(contextProvider, applicationProvider, accountTypeDetectorProvider, persistentCommandEnqueuerProvider, notificationChannelManagerProvider, emailSplitterProvider, preferencesProvider, appMonProvider);
  }

  @Override
  public void injectMembers(AccountSetupCommand instance) {
    // Fields are filled in this fixed order, context first and appMon last; if a provider throws,
    // the fields after it stay unset. Whether each value is shared or fresh depends on the
    // provider's binding; this method itself caches nothing.
    injectContext(instance, contextProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectEmailSplitter(instance, emailSplitterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAppMon(instance, appMonProvider.get());
  }

  /**
   * Each static inject method assigns its argument with no null check, so passing null leaves that
   * field null and the command fails only later when doCommand uses it.
   */
  public static void injectContext(AccountSetupCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectApplication(AccountSetupCommand instance, MailApplication application) {
    instance.application = application;
  }

  /**
   * AccountTypeDetector is the dependency that picks the setup implementation in doCommand; a
   * different instance here changes which controller creates the account.
   */
  public static void injectAccountTypeDetector(AccountSetupCommand instance,
      AccountTypeDetector accountTypeDetector) {
    instance.accountTypeDetector = accountTypeDetector;
  }

  public static void injectPersistentCommandEnqueuer(AccountSetupCommand instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectNotificationChannelManager(AccountSetupCommand instance,
      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectEmailSplitter(AccountSetupCommand instance,
      EmailSplitter emailSplitter) {
    instance.emailSplitter = emailSplitter;
  }

  public static void injectPreferences(AccountSetupCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Last field set; appMon is only used in the command's failure path.
   */
  public static void injectAppMon(AccountSetupCommand instance, MailAppMonProxy appMon) {
    instance.appMon = appMon;
  }
}
