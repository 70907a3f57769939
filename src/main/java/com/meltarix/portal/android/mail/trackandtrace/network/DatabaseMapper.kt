package com.meltarix.portal.android.mail.trackandtrace.network

/**
 * Implemented by network responses so each can convert itself into its Room entity, stamped with
 * the owning account id.
 */
internal interface DatabaseMapper<out T> {

    /**
     * @param relatedId an identifier that is used to group collections stored to the database.
     *
     * This implementation uses the accountId associated with i.e. an order or a tracking history.
     */
    fun mapToDatabaseEntity(relatedId: String): T
}
