/*
 * Dagger factory for GradleModuleInitializer that holds one unresolved provider per constructor
 * dependency and combines them only on demand. create() wraps a set of providers into a factory.
 * get() resolves every provider and hands the results to newInstance(), and newInstance() calls
 * the constructor directly. The factory keeps no built initializer, so repeated get() calls
 * construct repeated initializers.
 */
package com.meltarix.portal;

import android.content.Context;

import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.MailDraftSyncModuleAdapter;
import com.meltarix.portal.core.MailPgpModulePlugin;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.tracking.TrackingModulePlugin;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.ui.login.MailLoginAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GradleModuleInitializer_Factory implements Factory<GradleModuleInitializer> {
  /**
   * Provider fields are kept unresolved; none of them is asked for a value until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TrackingModulePlugin> trackingModulePluginProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DomainsModuleAdapter> domainsModuleAdapterProvider;

  private final Provider<MailComposeModulePlugin> mailComposeModulePluginProvider;

  private final Provider<MailPgpModulePlugin> mailPgpModulePluginProvider;

  private final Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider;

  private final Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider;

  private final Provider<MailLoginAdapter> mailLoginAdapterProvider;

  private final Provider<TrustedDialogAdapter> trustedDialogAdapterProvider;

  /**
   * The parameter order here matches create(), newInstance() and the argument list in get().
   * Adding or removing a dependency means changing all four together so each value still reaches
   * the right constructor parameter.
   */
  public GradleModuleInitializer_Factory(Provider<Context> contextProvider,
      Provider<TrackingModulePlugin> trackingModulePluginProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<MailPgpModulePlugin> mailPgpModulePluginProvider,
      Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider,
      Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider,
      Provider<MailLoginAdapter> mailLoginAdapterProvider,
      Provider<TrustedDialogAdapter> trustedDialogAdapterProvider) {
    this.contextProvider = contextProvider;
    this.trackingModulePluginProvider = trackingModulePluginProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.domainsModuleAdapterProvider = domainsModuleAdapterProvider;
    this.mailComposeModulePluginProvider = mailComposeModulePluginProvider;
    this.mailPgpModulePluginProvider = mailPgpModulePluginProvider;
    this.mailDraftSyncModuleAdapterProvider = mailDraftSyncModuleAdapterProvider;
    this.trackAndTraceAdapterProvider = trackAndTraceAdapterProvider;
    this.mailLoginAdapterProvider = mailLoginAdapterProvider;
    this.trustedDialogAdapterProvider = trustedDialogAdapterProvider;
  }

  @Override
  public GradleModuleInitializer get() {
    // Providers are queried left to right in constructor order, and all ten are queried again on
    // every call. If any provider throws, the exception propagates and no initializer is created.
    // Whether two initializers share a dependency depends on how that provider is bound, not on
    // this factory.
    return newInstance(contextProvider.get(), trackingModulePluginProvider.get(), okHttpClientProvider.get(), domainsModuleAdapterProvider.get(), mailComposeModulePluginProvider.get(), mailPgpModulePluginProvider.get(), mailDraftSyncModuleAdapterProvider.get(), trackAndTraceAdapterProvider.get(), mailLoginAdapterProvider.get(), trustedDialogAdapterProvider.get());
  }

  /**
   * Static entry point equivalent to the public constructor; it only wraps the given providers and
   * resolves none of them.
   */
  public static GradleModuleInitializer_Factory create(Provider<Context> contextProvider,
      Provider<TrackingModulePlugin> trackingModulePluginProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<MailPgpModulePlugin> mailPgpModulePluginProvider,
      Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider,
      Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider,
      Provider<MailLoginAdapter> mailLoginAdapterProvider,
      Provider<TrustedDialogAdapter> trustedDialogAdapterProvider) {
    return new GradleModuleInitializer_Factory(contextProvider, trackingModulePluginProvider, okHttpClientProvider, domainsModuleAdapterProvider, mailComposeModulePluginProvider, mailPgpModulePluginProvider, mailDraftSyncModuleAdapterProvider, trackAndTraceAdapterProvider, mailLoginAdapterProvider, trustedDialogAdapterProvider);
  }

  /**
   * Builds the initializer from already resolved dependencies and skips every provider. get()
   * delegates here so construction happens in one place.
   */
  public static GradleModuleInitializer newInstance(Context context,
      TrackingModulePlugin trackingModulePlugin, OkHttpClient okHttpClient,
      DomainsModuleAdapter domainsModuleAdapter,
      MailComposeModulePlugin mailComposeModulePlugin, MailPgpModulePlugin mailPgpModulePlugin,
      MailDraftSyncModuleAdapter mailDraftSyncModuleAdapter,
      TrackAndTraceAdapter trackAndTraceAdapter, MailLoginAdapter mailLoginAdapter,
      TrustedDialogAdapter trustedDialogAdapter) {
    return new GradleModuleInitializer(context, trackingModulePlugin, okHttpClient, domainsModuleAdapter, mailComposeModulePlugin, mailPgpModulePlugin, mailDraftSyncModuleAdapter, trackAndTraceAdapter, mailLoginAdapter, trustedDialogAdapter);
  }
}
