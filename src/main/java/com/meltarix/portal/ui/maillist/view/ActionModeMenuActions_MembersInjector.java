/*
 * Assigns the five injected fields of an existing ActionModeMenuActions from providers.
 * injectMembers pulls one value from each provider and hands it to a static inject method.
 * ActionModeMenuActions_Factory also calls those static methods directly. They write the fields by
 * name, so the fields must stay non-private, stay in this package, and keep their names and types.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionModeMenuActions_MembersInjector implements MembersInjector<ActionModeMenuActions> {
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  private final Provider<MailListActionProvider> mailListActionProvider;

  /**
   * Stores the providers without calling them; values are fetched only when injectMembers runs.
   */
  public ActionModeMenuActions_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider,
      Provider<Context> contextProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<MailListActionProvider> mailListActionProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.mailListActionProvider = mailListActionProvider;
  }

  /**
   * Static entry point returning the injector typed as MembersInjector, so callers depend only on
   * that interface.
   */
  public static MembersInjector<ActionModeMenuActions> create(
      Provider<MailModuleTracker> trackerHelperProvider, Provider<Context> contextProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<MailListActionProvider> mailListActionProvider) {
    return new ActionModeMenuActions_MembersInjector(trackerHelperProvider, contextProvider, persistentCommandEnqueuerProvider, mailComposeStarterProvider, mailListActionProvider);
  }

  /**
   * Calls get() on each provider once per call and assigns the results in a fixed order; no field
   * is skipped or checked for null.
   */
  @Override
  public void injectMembers(ActionModeMenuActions instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    injectMailListActionProvider(instance, mailListActionProvider.get());
  }

  /**
   * Each static setter writes one field and nothing else. ActionModeMenuActions_Factory.get() uses
   * these setters without building an injector.
   */
  public static void injectTrackerHelper(ActionModeMenuActions instance,
      MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectContext(ActionModeMenuActions instance, Context context) {
    instance.context = context;
  }

  public static void injectPersistentCommandEnqueuer(ActionModeMenuActions instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectMailComposeStarter(ActionModeMenuActions instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }

  public static void injectMailListActionProvider(ActionModeMenuActions instance,
      MailListActionProvider mailListActionProvider) {
    instance.mailListActionProvider = mailListActionProvider;
  }
}
