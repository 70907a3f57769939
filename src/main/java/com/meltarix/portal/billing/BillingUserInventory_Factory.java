/*
 * Provider for BillingUserInventory that takes its Context from a Provider on each get call, so
 * every call builds a new inventory. create wraps a context provider, and newInstance builds an
 * inventory directly from a context.
 */
package com.meltarix.portal.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingUserInventory_Factory implements Factory<BillingUserInventory> {
  private final Provider<Context> contextProvider;

  public BillingUserInventory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingUserInventory get() {
    return newInstance(contextProvider.get());
  }

  public static BillingUserInventory_Factory create(Provider<Context> contextProvider) {
    return new BillingUserInventory_Factory(contextProvider);
  }

  public static BillingUserInventory newInstance(Context context) {
    return new BillingUserInventory(context);
  }
}
