/*
 * Supplies the module's instrumentation-test flag as a Boolean binding, calling the module afresh
 * on every get() with no caching.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideIsInstrumentationTestFactory
        implements Factory<Boolean> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIsInstrumentationTestFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideIsInstrumentationTest(module);
  }

  public static ApplicationModule_ProvideIsInstrumentationTestFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideIsInstrumentationTestFactory(module);
  }

  /**
   * Returns a primitive boolean, so no null check is needed; get() boxes it into a Boolean.
   */
  public static boolean provideIsInstrumentationTest(ApplicationModule instance) {
    return instance.provideIsInstrumentationTest();
  }
}
