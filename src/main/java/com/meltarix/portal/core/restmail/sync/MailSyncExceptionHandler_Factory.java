/*
 * Supplies MailSyncExceptionHandler instances through one shared factory, but get and newInstance
 * build a new handler on every call.
 */
package com.meltarix.portal.core.restmail.sync;

import dagger.internal.Factory;

public final class MailSyncExceptionHandler_Factory implements Factory<MailSyncExceptionHandler> {
  private static final MailSyncExceptionHandler_Factory INSTANCE = new MailSyncExceptionHandler_Factory();

  @Override
  public MailSyncExceptionHandler get() {
    return new MailSyncExceptionHandler();
  }

  public static MailSyncExceptionHandler_Factory create() {
    return INSTANCE;
  }

  public static MailSyncExceptionHandler newInstance() {
    return new MailSyncExceptionHandler();
  }
}
