package com.meltarix.portal.android.database.dao

/**
 * Thrown when the mail provider does not return the uri of a newly inserted row.
 */
class InsertFailedException(message: String) : Exception(message)
