/*
 * Supplies MailPrinter instances for Dagger. create always returns one shared factory, while get
 * and newInstance each construct a new MailPrinter.
 */
package com.meltarix.portal.ui.maildetails;

import dagger.internal.Factory;

public final class MailPrinter_Factory implements Factory<MailPrinter> {
  private static final MailPrinter_Factory INSTANCE = new MailPrinter_Factory();

  @Override
  public MailPrinter get() {
    return new MailPrinter();
  }

  public static MailPrinter_Factory create() {
    return INSTANCE;
  }

  public static MailPrinter newInstance() {
    return new MailPrinter();
  }
}
