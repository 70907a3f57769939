/*
 * Supplies OrderConverter instances to Dagger. Each get() call fetches a ConversionHelper from its
 * provider and builds a new OrderConverter around it. Because newInstance does only the
 * construction, a caller that already holds a helper can use it without a provider.
 */
package com.meltarix.portal.trackandtrace;

import com.meltarix.portal.helper.ConversionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderConverter_Factory implements Factory<OrderConverter> {
  private final Provider<ConversionHelper> converterProvider;

  public OrderConverter_Factory(Provider<ConversionHelper> converterProvider) {
    this.converterProvider = converterProvider;
  }

  @Override
  public OrderConverter get() {
    return newInstance(converterProvider.get());
  }

  public static OrderConverter_Factory create(Provider<ConversionHelper> converterProvider) {
    return new OrderConverter_Factory(converterProvider);
  }

  public static OrderConverter newInstance(ConversionHelper converter) {
    return new OrderConverter(converter);
  }
}
