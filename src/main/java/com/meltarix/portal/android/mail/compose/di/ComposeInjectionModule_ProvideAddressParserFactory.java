/*
 * Wraps ComposeInjectionModule.provideAddressParser() as a Dagger Factory. create() stores the
 * module, and every get() calls the module again through the static helper.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideAddressParserFactory implements Factory<AddressParser> {
  /**
   * Shared by every get() call. Nothing the module returns is cached here, so whether callers
   * share one parser depends on the module method.
   */
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideAddressParserFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public AddressParser get() {
    return provideAddressParser(module);
  }

  public static ComposeInjectionModule_ProvideAddressParserFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideAddressParserFactory(module);
  }

  public static AddressParser provideAddressParser(ComposeInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideAddressParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
