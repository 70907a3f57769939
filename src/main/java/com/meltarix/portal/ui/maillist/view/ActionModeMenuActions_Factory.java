/*
 * Builds ActionModeMenuActions for the dependency graph from five providers. get() creates the
 * object with its no-argument constructor, then assigns each field through
 * ActionModeMenuActions_MembersInjector. Because those assignments come last, the provider values
 * are the ones left in the fields. create() builds the factory, and newInstance() returns a bare
 * instance.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionModeMenuActions_Factory implements Factory<ActionModeMenuActions> {
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  private final Provider<MailListActionProvider> mailListActionProvider;

  public ActionModeMenuActions_Factory(Provider<MailModuleTracker> trackerHelperProvider,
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
   * Each call asks every provider for a value and returns a new instance; the factory keeps no
   * earlier result.
   */
  @Override
  public ActionModeMenuActions get() {
    // The constructor already injects from the application component; the five calls below then
    // overwrite each field with this factory's provider values.
    ActionModeMenuActions instance = newInstance();
    ActionModeMenuActions_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    ActionModeMenuActions_MembersInjector.injectContext(instance, contextProvider.get());
    ActionModeMenuActions_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailListActionProvider(instance, mailListActionProvider.get());
    return instance;
  }

  public static ActionModeMenuActions_Factory create(
      Provider<MailModuleTracker> trackerHelperProvider, Provider<Context> contextProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<MailListActionProvider> mailListActionProvider) {
    return new ActionModeMenuActions_Factory(trackerHelperProvider, contextProvider, persistentCommandEnqueuerProvider, mailComposeStarterProvider, mailListActionProvider);
  }

  /**
   * Runs the constructor, which injects its own fields from the application component.
   */
  public static ActionModeMenuActions newInstance() {
    return new ActionModeMenuActions();
  }
}
