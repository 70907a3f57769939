package com.meltarix.portal.util

/**
 * The app formats sizes like the cloud module does.
 */
typealias FileSizeFormatter = com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter
