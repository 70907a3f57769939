/*
 * Gives a caught throwable a distinct, module-internal exception type, keeping it as the cause.
 */
package com.meltarix.portal.ui.maildetails

internal class DownloadBodyException(throwable: Throwable) : Exception(throwable)
