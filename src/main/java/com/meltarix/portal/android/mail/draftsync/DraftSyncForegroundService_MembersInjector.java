/*
 * Fills the operationQueue field of an already-constructed DraftSyncForegroundService.
 * injectMembers takes one OperationQueue from the provider on each call and hands it to the static
 * injectOperationQueue, which assigns the field directly.
 */
package com.meltarix.portal.android.mail.draftsync;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DraftSyncForegroundService_MembersInjector implements MembersInjector<DraftSyncForegroundService> {
  private final Provider<OperationQueue> operationQueueProvider;

  public DraftSyncForegroundService_MembersInjector(Provider<OperationQueue> operationQueueProvider) {
    this.operationQueueProvider = operationQueueProvider;
  }

  public static MembersInjector<DraftSyncForegroundService> create(
      Provider<OperationQueue> operationQueueProvider) {
    return new DraftSyncForegroundService_MembersInjector(operationQueueProvider);
  }

  @Override
  public void injectMembers(DraftSyncForegroundService instance) {
    injectOperationQueue(instance, operationQueueProvider.get());
  }

  /**
   * Writes the field with a plain assignment, so the service's operationQueue must be accessible
   * from this package. The field stays unset until injection runs.
   */
  public static void injectOperationQueue(DraftSyncForegroundService instance,
      OperationQueue operationQueue) {
    instance.operationQueue = operationQueue;
  }
}
