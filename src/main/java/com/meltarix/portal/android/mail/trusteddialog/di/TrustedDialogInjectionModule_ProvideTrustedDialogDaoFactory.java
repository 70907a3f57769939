/*
 * Exposes the module's provideTrustedDialogDao as a Factory so the DAO can be injected through a
 * Provider. Each get asks the module afresh; the component's DoubleCheck wrapper is what makes the
 * DAO shared.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory
    implements Factory<TrustedDialogDao> {
  private final TrustedDialogInjectionModule module;

  public TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory(
      TrustedDialogInjectionModule module) {
    this.module = module;
  }

  @Override
  public TrustedDialogDao get() {
    return provideTrustedDialogDao(module);
  }

  public static TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory create(
      TrustedDialogInjectionModule module) {
    return new TrustedDialogInjectionModule_ProvideTrustedDialogDaoFactory(module);
  }

  public static TrustedDialogDao provideTrustedDialogDao(TrustedDialogInjectionModule instance) {
    // A null DAO is turned into an immediate NullPointerException with this message, so the
    // failure appears at injection rather than at first use.
    return Preconditions.checkNotNull(
            instance.provideTrustedDialogDao(),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
