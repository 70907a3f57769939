package com.meltarix.portal.android.onlinestorage.transfer.service

import javax.inject.Inject

/**
 * Separate pool for downloads, so a running download never takes the single thread that uploads
 * use.
 */
internal class DownloadServiceExecutor @Inject constructor() : TransferServiceExecutor()
