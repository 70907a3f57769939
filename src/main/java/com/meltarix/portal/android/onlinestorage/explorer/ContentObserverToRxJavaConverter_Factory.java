/*
 * Builds ContentObserverToRxJavaConverter objects. The get method asks the stored Context provider
 * for a Context and passes it through newInstance to the converter's constructor, so every call
 * returns a new converter.
 */
package com.meltarix.portal.android.onlinestorage.explorer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentObserverToRxJavaConverter_Factory implements Factory<ContentObserverToRxJavaConverter> {
  private final Provider<Context> contextProvider;

  public ContentObserverToRxJavaConverter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentObserverToRxJavaConverter get() {
    // The Context is fetched when get is called, not when the factory is made, so a provider that
    // returns a different Context later is picked up here.
    return newInstance(contextProvider.get());
  }

  public static ContentObserverToRxJavaConverter_Factory create(Provider<Context> contextProvider) {
    return new ContentObserverToRxJavaConverter_Factory(contextProvider);
  }

  public static ContentObserverToRxJavaConverter newInstance(Context context) {
    return new ContentObserverToRxJavaConverter(context);
  }
}
