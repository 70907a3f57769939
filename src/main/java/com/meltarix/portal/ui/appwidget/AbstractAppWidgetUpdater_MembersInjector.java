/*
 * Assigns the five @Inject fields of an AbstractAppWidgetUpdater from Dagger providers. The
 * constructor only stores the providers. Each injectMembers call asks every provider for a value,
 * in field order, and writes it through the static setters. The setters can reach the protected
 * fields directly because both classes share the package.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractAppWidgetUpdater_MembersInjector implements MembersInjector<AbstractAppWidgetUpdater> {
  private final Provider<Context> contextProvider;

  private final Provider<AppWidgetController> appWidgetControllerProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  public AbstractAppWidgetUpdater_MembersInjector(Provider<Context> contextProvider,
      Provider<AppWidgetController> appWidgetControllerProvider,
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    this.contextProvider = contextProvider;
    this.appWidgetControllerProvider = appWidgetControllerProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  /**
   * Same as the constructor; the arguments must be passed in the constructor's order.
   */
  public static MembersInjector<AbstractAppWidgetUpdater> create(
      Provider<Context> contextProvider,
      Provider<AppWidgetController> appWidgetControllerProvider,
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new AbstractAppWidgetUpdater_MembersInjector(
        contextProvider,
        appWidgetControllerProvider,
        trackerHelperProvider,
        preferencesProvider,
        mailComposeStarterProvider);
  }

  @Override
  public void injectMembers(AbstractAppWidgetUpdater instance) {
    injectContext(instance, contextProvider.get());
    injectAppWidgetController(instance, appWidgetControllerProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
  }

  /**
   * Each static setter writes one field without touching any provider, so a single dependency can
   * be assigned on its own.
   */
  public static void injectContext(AbstractAppWidgetUpdater instance, Context context) {
    instance.context = context;
  }

  public static void injectAppWidgetController(
      AbstractAppWidgetUpdater instance, AppWidgetController appWidgetController) {
    instance.appWidgetController = appWidgetController;
  }

  public static void injectTrackerHelper(AbstractAppWidgetUpdater instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(
      AbstractAppWidgetUpdater instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailComposeStarter(
      AbstractAppWidgetUpdater instance, MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }
}
