/*
 * Sets MailObserver's injected Context field from a Provider. injectMembers pulls one Context per
 * call and passes it to the static injectContext.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailObserver_MembersInjector implements MembersInjector<MailObserver> {
  private final Provider<Context> contextProvider;

  public MailObserver_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MailObserver> create(Provider<Context> contextProvider) {
    return new MailObserver_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MailObserver instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes the field directly, which works because this class shares MailObserver's package and
   * the field is not private.
   */
  public static void injectContext(MailObserver instance, Context context) {
    instance.context = context;
  }
}
