/*
 * Supplies SharingPickerStore objects to Dagger, building each one from the Context its provider
 * returns; newInstance does the same for callers that already hold a Context.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingPickerStore_Factory implements Factory<SharingPickerStore> {
  private final Provider<Context> contextProvider;

  public SharingPickerStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * A fresh store is made on every call.
   */
  @Override
  public SharingPickerStore get() {
    return newInstance(contextProvider.get());
  }

  public static SharingPickerStore_Factory create(Provider<Context> contextProvider) {
    return new SharingPickerStore_Factory(contextProvider);
  }

  public static SharingPickerStore newInstance(Context context) {
    return new SharingPickerStore(context);
  }
}
