/*
 * Dagger Factory for OperationStore. It holds providers for the DAO and the OperationFactory and
 * asks both for a value on every get(), so each call builds a new OperationStore from whatever
 * those providers return.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence;

import com.meltarix.portal.android.mail.operationqueue.OperationFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory of the Kotlin-declared {@link OperationStore} (Dagger's form; the processor only sees Java
 * sources).
 */
public final class OperationStore_Factory implements Factory<OperationStore> {
  private final Provider<OperationStoreDao> operationStoreDaoProvider;

  private final Provider<OperationFactory> operationFactoryProvider;

  public OperationStore_Factory(Provider<OperationStoreDao> operationStoreDaoProvider,
      Provider<OperationFactory> operationFactoryProvider) {
    this.operationStoreDaoProvider = operationStoreDaoProvider;
    this.operationFactoryProvider = operationFactoryProvider;
  }

  @Override
  public OperationStore get() {
    // Arguments are resolved in constructor order: the DAO first, then the factory.
    return newInstance(operationStoreDaoProvider.get(), operationFactoryProvider.get());
  }

  public static OperationStore_Factory create(Provider<OperationStoreDao> operationStoreDaoProvider,
      Provider<OperationFactory> operationFactoryProvider) {
    return new OperationStore_Factory(operationStoreDaoProvider, operationFactoryProvider);
  }

  /**
   * Static path for callers that already hold both dependencies; get() goes through it, so
   * construction stays in one place.
   */
  public static OperationStore newInstance(OperationStoreDao operationStoreDao,
      OperationFactory operationFactory) {
    return new OperationStore(operationStoreDao, operationFactory);
  }
}
