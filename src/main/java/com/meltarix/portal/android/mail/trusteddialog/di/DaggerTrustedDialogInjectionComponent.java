/*
 * Builds the trusted-dialog object graph from one TrustedDialogInjectionModule and hands out a
 * TrustedDialogRepo. The Builder requires the module, the private constructor calls initialize
 * once, and initialize chains factories so that each one wraps the module or a provider set up
 * before it. DoubleCheck providers cache one instance per component under a lock. SingleCheck
 * providers cache without locking and may run their factory more than once under concurrent
 * access. The request-executor provider caches nothing. No object is built until
 * getTrustedDialogRepo first asks the repo provider, which pulls its dependencies through the
 * chain.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import android.content.Context;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogCocosRequestExecutor;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogCocosRequestExecutor_Factory;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo_Factory;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.ConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock_Factory;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler_Factory;
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerTrustedDialogInjectionComponent implements TrustedDialogInjectionComponent {
  /**
   * Holds the config block as the module exposes it, through the ConfigBlock interface, cached by
   * DoubleCheck; the config handler depends on this provider.
   */
  private Provider<ConfigBlock<TrustedDialogConfigDocument>>
      provideTrustedDialogConfigBlockProvider;

  private Provider<TrustedDialogDao> provideTrustedDialogDaoProvider;

  private Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider;

  private Provider<TrustedDialogConfigHandler> trustedDialogConfigHandlerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<TrustedDialogModuleAdapter> provideTrustedDialogModulesAdapterProvider;

  private Provider<OkHttpClient> getOkHttpClientProvider;

  private Provider<TrustedDialogCocosRequestExecutor> trustedDialogCocosRequestExecutorProvider;

  private Provider<TrustedDialogRepo> trustedDialogRepoProvider;

  private DaggerTrustedDialogInjectionComponent(
      TrustedDialogInjectionModule trustedDialogInjectionModuleParam) {
    initialize(trustedDialogInjectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call stores the provider references it is given, so every provider
   * must be assigned before a later factory captures it; a field still null at that point would
   * make a later get throw NullPointerException.
   */
  private void initialize(final TrustedDialogInjectionModule trustedDialogInjectionModuleParam) {
    // The DAO provider is shared by the config block and the repo, so both receive the same cached
    // DAO instance.
    this.provideTrustedDialogDaoProvider =
        DoubleCheck.provider(
            TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory.create(
                trustedDialogInjectionModuleParam));
    this.trustedDialogConfigBlockProvider =
        SingleCheck.provider(
            TrustedDialogConfigBlock_Factory.create(provideTrustedDialogDaoProvider));
    // The module method receives the concrete TrustedDialogConfigBlock and returns it typed as
    // ConfigBlock<TrustedDialogConfigDocument>; with DoubleCheck it runs at most once per
    // component.
    this.provideTrustedDialogConfigBlockProvider =
        DoubleCheck.provider(
            TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory.create(
                trustedDialogInjectionModuleParam,
                trustedDialogConfigBlockProvider));
    this.trustedDialogConfigHandlerProvider =
        DoubleCheck.provider(
            TrustedDialogConfigHandler_Factory.create(provideTrustedDialogConfigBlockProvider));
    this.provideContextProvider =
        SingleCheck.provider(
            TrustedDialogInjectionModule_ProvideContextFactory.create(
                trustedDialogInjectionModuleParam));
    this.provideTrustedDialogModulesAdapterProvider =
        SingleCheck.provider(
            TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory.create(
                trustedDialogInjectionModuleParam));
    this.getOkHttpClientProvider =
        DoubleCheck.provider(
            TrustedDialogInjectionModule_GetOkHttpClientFactory.create(
                trustedDialogInjectionModuleParam));
    // Left unwrapped, so every get builds a new executor; the repo still ends up with one, because
    // its provider is cached.
    this.trustedDialogCocosRequestExecutorProvider =
        TrustedDialogCocosRequestExecutor_Factory.create(
            provideContextProvider, provideTrustedDialogModulesAdapterProvider, getOkHttpClientProvider);
    // Cached with DoubleCheck, so repeated getTrustedDialogRepo calls return the same repo and its
    // dependencies are built only on the first call.
    this.trustedDialogRepoProvider =
        DoubleCheck.provider(
            TrustedDialogRepo_Factory.create(
                trustedDialogConfigHandlerProvider,
                provideTrustedDialogDaoProvider,
                trustedDialogCocosRequestExecutorProvider));
  }

  @Override
  public TrustedDialogRepo getTrustedDialogRepo() {
    return trustedDialogRepoProvider.get();
  }

  /**
   * The module is the only requirement; build fails if it was never set.
   */
  public static final class Builder {
    private TrustedDialogInjectionModule trustedDialogInjectionModule;

    private Builder() {}

    public Builder trustedDialogInjectionModule(
        TrustedDialogInjectionModule trustedDialogInjectionModule) {
      // A null module is rejected here with NullPointerException, before build is reached.
      this.trustedDialogInjectionModule =
          Preconditions.checkNotNull(trustedDialogInjectionModule);
      return this;
    }

    public TrustedDialogInjectionComponent build() {
      // Throws IllegalStateException naming the module class when the setter was never called.
      Preconditions.checkBuilderRequirement(
          trustedDialogInjectionModule, TrustedDialogInjectionModule.class);
      return new DaggerTrustedDialogInjectionComponent(trustedDialogInjectionModule);
    }
  }
}
