/*
 * Supplies EmailSplitter instances; having no dependencies, one shared factory object serves every
 * caller, yet get and newInstance each build a new splitter.
 */
package com.meltarix.portal.commands.login;

import dagger.internal.Factory;

public final class EmailSplitter_Factory implements Factory<EmailSplitter> {
  private static final EmailSplitter_Factory INSTANCE = new EmailSplitter_Factory();

  @Override
  public EmailSplitter get() {
    return new EmailSplitter();
  }

  public static EmailSplitter_Factory create() {
    return INSTANCE;
  }

  public static EmailSplitter newInstance() {
    return new EmailSplitter();
  }
}
