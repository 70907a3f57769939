/*
 * Creates a new MailProviderBatchOperation on each call, so every FolderListPersister run gets its
 * own batch.
 */
package com.meltarix.portal.ui.utils

import com.meltarix.portal.database.MailProviderBatchOperation
import javax.inject.Inject

class MailProviderBatchOperationProvider @Inject constructor() {

    fun provideMailProviderBatchOperation() = MailProviderBatchOperation()
}
