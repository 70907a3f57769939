/*
 * Turns the OperationStoreDatabase into an OperationStoreDao for OperationStore_Factory. get
 * resolves the database provider first, then passes the database to the module's DAO method
 * through the static helper. That helper throws NullPointerException with the stated message on a
 * null result. Because the component passes its cached database provider, each DAO is built from
 * the same database.
 */
package com.meltarix.portal.android.mail.operationqueue.di;

import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreDao;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OperationQueueInjectionModule_ProvideOperationStoreDao$operationqueue_releaseFactory implements Factory<OperationStoreDao> {
  private final OperationQueueInjectionModule module;

  private final Provider<OperationStoreDatabase> databaseProvider;

  public OperationQueueInjectionModule_ProvideOperationStoreDao$operationqueue_releaseFactory(
      OperationQueueInjectionModule module,
      Provider<OperationStoreDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OperationStoreDao get() {
    // In the component, only this factory asks for the database, so resolving it here is what
    // creates the database on the first DAO request.
    return provideOperationStoreDao$operationqueue_release(module, databaseProvider.get());
  }

  public static OperationQueueInjectionModule_ProvideOperationStoreDao$operationqueue_releaseFactory create(
      OperationQueueInjectionModule module,
      Provider<OperationStoreDatabase> databaseProvider) {
    return new OperationQueueInjectionModule_ProvideOperationStoreDao$operationqueue_releaseFactory(module, databaseProvider);
  }

  public static OperationStoreDao provideOperationStoreDao$operationqueue_release(
      OperationQueueInjectionModule instance, OperationStoreDatabase database) {
    return Preconditions.checkNotNull(instance.provideOperationStoreDao$operationqueue_release(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
