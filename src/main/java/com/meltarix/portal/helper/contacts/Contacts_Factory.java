/*
 * Supplies Contacts to Dagger from three providers: context, address wrapper and command executor.
 * get() resolves each provider on every call and builds a new Contacts. create() only stores the
 * providers, and newInstance() constructs directly from supplied values.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.AddressWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Contacts_Factory implements Factory<Contacts> {
  private final Provider<Context> contextProvider;

  private final Provider<AddressWrapper> addressWrapperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public Contacts_Factory(Provider<Context> contextProvider,
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.contextProvider = contextProvider;
    this.addressWrapperProvider = addressWrapperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  @Override
  public Contacts get() {
    // The argument order here must stay in step with the Contacts constructor and with newInstance
    // below.
    return new Contacts(contextProvider.get(), addressWrapperProvider.get(), rxCommandExecutorProvider.get());
  }

  public static Contacts_Factory create(Provider<Context> contextProvider,
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new Contacts_Factory(contextProvider, addressWrapperProvider, rxCommandExecutorProvider);
  }

  public static Contacts newInstance(Context context, AddressWrapper addressWrapper,
      RxCommandExecutor rxCommandExecutor) {
    return new Contacts(context, addressWrapper, rxCommandExecutor);
  }
}
