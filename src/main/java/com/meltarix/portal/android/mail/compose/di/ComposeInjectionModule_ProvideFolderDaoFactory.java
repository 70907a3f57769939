/*
 * Hands FolderDao creation to ComposeInjectionModule.provideFolderDao(). create() binds the
 * module, and get() goes through the static provideFolderDao.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.FolderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideFolderDaoFactory implements Factory<FolderDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideFolderDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public FolderDao get() {
    return provideFolderDao(module);
  }

  public static ComposeInjectionModule_ProvideFolderDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideFolderDaoFactory(module);
  }

  public static FolderDao provideFolderDao(ComposeInjectionModule instance) {
    // Can be called without a factory instance. A null result from the module is rejected here
    // with a NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideFolderDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
