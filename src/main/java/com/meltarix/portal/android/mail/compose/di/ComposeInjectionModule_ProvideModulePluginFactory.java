/*
 * Supplies the ComposeModulePlugin from ComposeInjectionModule.provideModulePlugin(). This is the
 * same plugin type the AttachmentHandler and AttachmentIntentHelper constructors take. get() calls
 * the module on every request.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.compose.ComposeModule.ComposeModulePlugin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideModulePluginFactory implements Factory<ComposeModulePlugin> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideModulePluginFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public ComposeModulePlugin get() {
    return provideModulePlugin(module);
  }

  public static ComposeInjectionModule_ProvideModulePluginFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideModulePluginFactory(module);
  }

  public static ComposeModulePlugin provideModulePlugin(ComposeInjectionModule instance) {
    // A null plugin from the module is rejected here with a NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideModulePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
