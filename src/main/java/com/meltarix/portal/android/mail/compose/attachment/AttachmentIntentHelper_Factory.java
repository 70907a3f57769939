/*
 * Supplies AttachmentIntentHelper instances whose only dependency is the compose module plugin.
 * get() pulls the plugin from the stored Provider and passes it to newInstance, which calls the
 * helper's constructor.
 */
package com.meltarix.portal.android.mail.compose.attachment;

import com.meltarix.portal.android.mail.compose.ComposeModule.ComposeModulePlugin;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentIntentHelper_Factory implements Factory<AttachmentIntentHelper> {
  private final Provider<ComposeModulePlugin> composeModulePluginProvider;

  public AttachmentIntentHelper_Factory(Provider<ComposeModulePlugin> composeModulePluginProvider) {
    this.composeModulePluginProvider = composeModulePluginProvider;
  }

  @Override
  public AttachmentIntentHelper get() {
    // A new helper is built on each call, and the plugin provider is asked every time rather than
    // once at construction.
    return newInstance(composeModulePluginProvider.get());
  }

  public static AttachmentIntentHelper_Factory create(
      Provider<ComposeModulePlugin> composeModulePluginProvider) {
    return new AttachmentIntentHelper_Factory(composeModulePluginProvider);
  }

  public static AttachmentIntentHelper newInstance(ComposeModulePlugin composeModulePlugin) {
    return new AttachmentIntentHelper(composeModulePlugin);
  }
}
