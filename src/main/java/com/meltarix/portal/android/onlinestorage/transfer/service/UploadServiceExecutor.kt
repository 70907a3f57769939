package com.meltarix.portal.android.onlinestorage.transfer.service

internal class UploadServiceExecutor : TransferServiceExecutor()
