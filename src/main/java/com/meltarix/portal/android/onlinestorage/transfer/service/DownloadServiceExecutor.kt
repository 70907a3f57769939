package com.meltarix.portal.android.onlinestorage.transfer.service

/**
 * Separate pool for downloads, so a running download never takes the single thread that uploads
 * use.
 */
internal class DownloadServiceExecutor : TransferServiceExecutor()
