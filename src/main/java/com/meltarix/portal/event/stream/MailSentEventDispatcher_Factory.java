/*
 * Dagger factory for MailSentEventDispatcher, which needs no dependencies. create() always returns
 * the one shared factory instance, while get() still constructs a new dispatcher on each call.
 */
package com.meltarix.portal.event.stream;

import dagger.internal.Factory;

public final class MailSentEventDispatcher_Factory implements Factory<MailSentEventDispatcher> {
  private static final MailSentEventDispatcher_Factory INSTANCE = new MailSentEventDispatcher_Factory();

  @Override
  public MailSentEventDispatcher get() {
    return newInstance();
  }

  public static MailSentEventDispatcher_Factory create() {
    return INSTANCE;
  }

  public static MailSentEventDispatcher newInstance() {
    return new MailSentEventDispatcher();
  }
}
