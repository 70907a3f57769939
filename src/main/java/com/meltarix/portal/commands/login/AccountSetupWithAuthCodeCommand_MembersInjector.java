/*
 * Dagger members injector that fills the nine @Inject fields of AccountSetupWithAuthCodeCommand,
 * including the CrashManager used for its breadcrumb. It is created through create or the
 * constructor with one Provider per dependency; injectMembers then takes a value from each
 * provider and passes it to the matching static inject method, which writes the field. Because
 * those methods assign package-private fields directly, the fields must stay non-private and in
 * this package.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupWithAuthCodeCommand_MembersInjector implements MembersInjector<AccountSetupWithAuthCodeCommand> {
  /**
   * Providers are only held here; none is asked for a value until injectMembers, so one injector
   * can serve many command instances.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<EmailSplitter> emailSplitterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<MailAppMonProxy> appMonProvider;

  /**
   * Stores the providers as given, in the same order as create's parameters; nothing is resolved
   * or checked at construction.
   */
  public AccountSetupWithAuthCodeCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<CrashManager> crashManagerProvider, Provider<MailAppMonProxy> appMonProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.accountTypeDetectorProvider = accountTypeDetectorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.emailSplitterProvider = emailSplitterProvider;
    this.preferencesProvider = preferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.appMonProvider = appMonProvider;
  }

  /**
   * Static factory passing the nine providers to the constructor unchanged and in order.
   */
  public static MembersInjector<AccountSetupWithAuthCodeCommand> create(
      Provider<Context> contextProvider, Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<CrashManager> crashManagerProvider, Provider<MailAppMonProxy> appMonProvider) {
    return new AccountSetupWithAuthCodeCommand_MembersInjector(contextProvider, applicationProvider, accountTypeDetectorProvider, persistentCommandEnqueuerProvider, notificationChannelManagerProvider, emailSplitterProvider, preferencesProvider, crashManagerProvider, appMonProvider);
  }

  @Override
  public void injectMembers(AccountSetupWithAuthCodeCommand instance) {
    // Fields are filled in this fixed order, context first and appMon last; if a provider throws
    // partway, the fields after it stay unset. Whether a value is shared or fresh depends on the
    // provider's binding; nothing is cached here.
    injectContext(instance, contextProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectEmailSplitter(instance, emailSplitterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // crashManager is filled just before appMon; doCommand needs it for the breadcrumb before
    // setup starts, so a null here fails the command before any account is created.
    injectCrashManager(instance, crashManagerProvider.get());
    injectAppMon(instance, appMonProvider.get());
  }

  /**
   * Each static inject method assigns its argument with no null check, so a null value leaves the
   * field null until doCommand dereferences it.
   */
  public static void injectContext(AccountSetupWithAuthCodeCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectApplication(AccountSetupWithAuthCodeCommand instance,
      MailApplication application) {
    instance.application = application;
  }

  public static void injectAccountTypeDetector(AccountSetupWithAuthCodeCommand instance,
      AccountTypeDetector accountTypeDetector) {
    instance.accountTypeDetector = accountTypeDetector;
  }

  public static void injectPersistentCommandEnqueuer(AccountSetupWithAuthCodeCommand instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectNotificationChannelManager(AccountSetupWithAuthCodeCommand instance,
      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectEmailSplitter(AccountSetupWithAuthCodeCommand instance,
      EmailSplitter emailSplitter) {
    instance.emailSplitter = emailSplitter;
  }

  public static void injectPreferences(AccountSetupWithAuthCodeCommand instance,
      Preferences preferences) {
    // Preferences serves the duplicate-account lookup, which doCommand runs after using context
    // and emailSplitter.
    instance.preferences = preferences;
  }

  public static void injectCrashManager(AccountSetupWithAuthCodeCommand instance,
      CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  /**
   * appMon is used only in the command's catch block, so a null value surfaces only when setup
   * throws.
   */
  public static void injectAppMon(AccountSetupWithAuthCodeCommand instance, MailAppMonProxy appMon) {
    instance.appMon = appMon;
  }
}
