/*
 * Supplies new, argument-free AttachmentHelper instances. `create()` always returns one shared
 * factory, while `get()` and `newInstance()` each construct a fresh helper.
 */
package com.meltarix.portal.android.mail.compose.attachment;

import dagger.internal.Factory;

/**
 * Dagger factory for AttachmentHelper (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class AttachmentHelper_Factory implements Factory<AttachmentHelper> {
  @Override
  public AttachmentHelper get() {
    // Nothing is cached, so each `get()` yields a new helper.
    return newInstance();
  }

  public static AttachmentHelper_Factory create() {
    // The holder class is loaded on first use, so the single factory instance is created lazily.
    return InstanceHolder.INSTANCE;
  }

  public static AttachmentHelper newInstance() {
    return new AttachmentHelper();
  }

  private static final class InstanceHolder {
    private static final AttachmentHelper_Factory INSTANCE = new AttachmentHelper_Factory();
  }
}
