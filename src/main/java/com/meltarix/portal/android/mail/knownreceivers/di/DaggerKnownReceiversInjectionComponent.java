/*
 * Wires the known receivers graph lazily. The builder demands the module, and initialize chains
 * providers from context to database to DAO to repo, each reading the one before it. Nothing is
 * created until getKnownReceiversRepo is first called. The module adapter is not cached and comes
 * from the module on each request.
 */
package com.meltarix.portal.android.mail.knownreceivers.di;

import android.content.Context;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiverMergerHelper;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo_Factory;
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao;
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDatabase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Wires the known receivers graph from one module instance (written in the form dagger-compiler
 * generates, as the component is declared in Kotlin). Repo, database and DAO live once per
 * component.
 */
public final class DaggerKnownReceiversInjectionComponent implements KnownReceiversInjectionComponent {
  private final KnownReceiversInjectionModule knownReceiversInjectionModule;

  private Provider<Context> provideContextProvider;

  private Provider<KnownReceiversDatabase> provideKnownReceiversDatabaseProvider;

  private Provider<KnownReceiversDao> provideKnownReceiversDaoProvider;

  private Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  /**
   * initialize runs inside the constructor, so every provider exists before any getter can be
   * called.
   */
  private DaggerKnownReceiversInjectionComponent(KnownReceiversInjectionModule knownReceiversInjectionModuleParam) {
    this.knownReceiversInjectionModule = knownReceiversInjectionModuleParam;
    initialize(knownReceiversInjectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final KnownReceiversInjectionModule module) {
    // SingleCheck caches the first context without locking, while the DoubleCheck wrappers below
    // cache under a lock, so the database, DAO and repo are each built at most once.
    this.provideContextProvider = SingleCheck.provider(() -> Preconditions.checkNotNull(module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method"));
    this.provideKnownReceiversDatabaseProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(
        module.provideKnownReceiversDatabase(provideContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"));
    this.provideKnownReceiversDaoProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(
        module.provideKnownReceiversDao(provideKnownReceiversDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"));
    this.knownReceiversRepoProvider = DoubleCheck.provider(KnownReceiversRepo_Factory.create(
        provideKnownReceiversDaoProvider, KnownReceiverMergerHelper::new));
  }

  @Override
  public KnownReceiversRepo getKnownReceiversRepo() {
    return knownReceiversRepoProvider.get();
  }

  @Override
  public KnownReceiversModuleAdapter getKnownReceiversModuleAdapter() {
    // Each call goes to the module again, and a null result throws with this message.
    return Preconditions.checkNotNull(knownReceiversInjectionModule.provideKnownReceiversModulesAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class Builder {
    private KnownReceiversInjectionModule knownReceiversInjectionModule;

    private Builder() {
    }

    public Builder knownReceiversInjectionModule(KnownReceiversInjectionModule knownReceiversInjectionModule) {
      // Passing null throws here, at once, rather than later at build.
      this.knownReceiversInjectionModule = Preconditions.checkNotNull(knownReceiversInjectionModule);
      return this;
    }

    public KnownReceiversInjectionComponent build() {
      // build throws if the module was never set.
      Preconditions.checkBuilderRequirement(knownReceiversInjectionModule, KnownReceiversInjectionModule.class);
      return new DaggerKnownReceiversInjectionComponent(knownReceiversInjectionModule);
    }
  }
}
