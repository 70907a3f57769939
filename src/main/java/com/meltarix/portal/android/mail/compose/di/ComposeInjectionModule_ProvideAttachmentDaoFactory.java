/*
 * Supplies an AttachmentDao by sending get() to the static provideAttachmentDao, which calls
 * ComposeInjectionModule.provideAttachmentDao() on each request.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.AttachmentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideAttachmentDaoFactory implements Factory<AttachmentDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideAttachmentDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public AttachmentDao get() {
    return provideAttachmentDao(module);
  }

  public static ComposeInjectionModule_ProvideAttachmentDaoFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideAttachmentDaoFactory(module);
  }

  /**
   * Static, so the module method can be reached with a module instance alone, without building
   * this factory. The null check still applies and throws NullPointerException on a null result.
   */
  public static AttachmentDao provideAttachmentDao(ComposeInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideAttachmentDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
