package com.meltarix.portal.android.onlinestorage.transfer.service

import javax.inject.Inject

internal class UploadServiceExecutor @Inject constructor() : TransferServiceExecutor()
