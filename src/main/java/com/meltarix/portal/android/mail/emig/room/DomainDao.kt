/*
 * Room DAO over the domain table: an exact-match trust lookup, and a bulk write in which each row
 * replaces any stored row with the same domain.
 */
package com.meltarix.portal.android.mail.emig.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DomainDao {

    /**
     * A domain that is not stored counts as not trusted.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM domain WHERE domain = :domain AND isTrusted = 1)")
    fun isDomainTrusted(domain: String): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(domains: List<Domain>)
}
