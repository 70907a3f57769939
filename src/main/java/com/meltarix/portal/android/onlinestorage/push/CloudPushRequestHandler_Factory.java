/*
 * Builds CloudPushRequestHandler objects for Dagger: get() resolves the three stored providers in
 * constructor order and passes the results to newInstance, which calls the constructor, so each
 * get() yields a new handler. create is a static wrapper over the constructor.
 */
package com.meltarix.portal.android.onlinestorage.push;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudPushRequestHandler_Factory implements Factory<CloudPushRequestHandler> {
  private final Provider<HostApi> hostApiProvider;
  private final Provider<PushNetworkExecutor> pushNetworkExecutorProvider;
  /**
   * Holds a Provider of CloudPushUrnProvider; calling get() on it returns the CloudPushUrnProvider
   * object itself, not another Provider.
   */
  private final Provider<CloudPushUrnProvider> pushUrnProvider;

  public CloudPushRequestHandler_Factory(Provider<HostApi> hostApiProvider,
      Provider<PushNetworkExecutor> pushNetworkExecutorProvider,
      Provider<CloudPushUrnProvider> pushUrnProvider) {
    this.hostApiProvider = hostApiProvider;
    this.pushNetworkExecutorProvider = pushNetworkExecutorProvider;
    this.pushUrnProvider = pushUrnProvider;
  }

  @Override
  public CloudPushRequestHandler get() {
    return newInstance(hostApiProvider.get(), pushNetworkExecutorProvider.get(), pushUrnProvider.get());
  }

  public static CloudPushRequestHandler_Factory create(Provider<HostApi> hostApiProvider,
      Provider<PushNetworkExecutor> pushNetworkExecutorProvider,
      Provider<CloudPushUrnProvider> pushUrnProvider) {
    return new CloudPushRequestHandler_Factory(hostApiProvider, pushNetworkExecutorProvider, pushUrnProvider);
  }

  /**
   * Can be called without providers when the caller already holds all three dependencies.
   */
  public static CloudPushRequestHandler newInstance(HostApi hostApi,
      PushNetworkExecutor pushNetworkExecutor, CloudPushUrnProvider pushUrnProvider) {
    return new CloudPushRequestHandler(hostApi, pushNetworkExecutor, pushUrnProvider);
  }
}
