/*
 * Provides one injectable singleton instance of the single-worker transfer thread pool.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class DownloadServiceExecutor @Inject constructor() : TransferServiceExecutor()
