/*
 * Hands Dagger the AttachmentDao from ApplicationModule; its only dependency is the module itself,
 * and both entry points end in a null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.AttachmentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAttachmentDaoFactory implements Factory<AttachmentDao> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAttachmentDaoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AttachmentDao get() {
    return provideAttachmentDao(module);
  }

  public static ApplicationModule_ProvideAttachmentDaoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAttachmentDaoFactory(module);
  }

  public static AttachmentDao provideAttachmentDao(ApplicationModule instance) {
    // Rejects a null DAO with NullPointerException, so consumers can rely on receiving a value.
    return Preconditions.checkNotNull(instance.provideAttachmentDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
