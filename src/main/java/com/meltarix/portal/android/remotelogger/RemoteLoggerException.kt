package com.meltarix.portal.android.remotelogger

/**
 * Why a remote logger request counts as failed.
 */
class RemoteLoggerException(message: String) : Exception(message)
