/*
 * Fills the five injected fields of MagazinePushHandler, each from its own Provider. injectMembers
 * calls each provider's get() in a fixed order: context, tracker, command executor, push account
 * manager, then feature manager. It passes every result to a static injector that assigns the
 * package-visible field. The handler's constructor reads featureManager right after injection and
 * registerPush later uses magazinePushAccountManager, so all five must be set first. The static
 * injectors can also be called alone to set a single field.
 */
package com.meltarix.portal.magazine.push;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MagazinePushHandler_MembersInjector implements MembersInjector<MagazinePushHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public MagazinePushHandler_MembersInjector(Provider<Context> contextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.contextProvider = contextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  /**
   * Static factory with the same argument order as the constructor, so providers are passed with
   * context first and the feature manager last.
   */
  public static MembersInjector<MagazinePushHandler> create(Provider<Context> contextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
      Provider<FeatureManager> featureManagerProvider) {
    return new MagazinePushHandler_MembersInjector(contextProvider, trackerHelperProvider, rxCommandExecutorProvider, magazinePushAccountManagerProvider, featureManagerProvider);
  }

  @Override
  public void injectMembers(MagazinePushHandler instance) {
    // Each field gets a fresh get() on every call; whether handlers share objects depends on each
    // provider's binding.
    injectContext(instance, contextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  /**
   * The annotation names the field this method writes, tying it to MagazinePushHandler.context.
   */
  @InjectedFieldSignature("com.meltarix.portal.magazine.push.MagazinePushHandler.context")
  public static void injectContext(MagazinePushHandler instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.meltarix.portal.magazine.push.MagazinePushHandler.trackerHelper")
  public static void injectTrackerHelper(MagazinePushHandler instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.magazine.push.MagazinePushHandler.rxCommandExecutor")
  public static void injectRxCommandExecutor(MagazinePushHandler instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * Sets the manager that registerPush uses to choose the push account.
   */
  @InjectedFieldSignature("com.meltarix.portal.magazine.push.MagazinePushHandler.magazinePushAccountManager")
  public static void injectMagazinePushAccountManager(MagazinePushHandler instance,
      MagazinePushAccountManager magazinePushAccountManager) {
    instance.magazinePushAccountManager = magazinePushAccountManager;
  }

  /**
   * Must be set before the handler reads the always-subscribed flag in its constructor.
   */
  @InjectedFieldSignature("com.meltarix.portal.magazine.push.MagazinePushHandler.featureManager")
  public static void injectFeatureManager(MagazinePushHandler instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
