/*
 * Saves and removes locally built PCL messages in a PCL database obtained by name from the shared
 * provider. Both operations first check by message id whether the row exists.
 */
package com.meltarix.android.pcl.local

import android.content.Context
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLDatabase
import com.meltarix.android.pcl.persistance.PclDatabaseProvider
import timber.log.Timber

class LocalPCLManager(context: Context, dbName: String) {

    private val db: PCLDatabase =
        PclDatabaseProvider.getInstance().getPclDatabase(context, dbName)

    fun saveLocalPclMessage(pclMessage: PCLMessage) {
        val isInDb = db.existsInDb(pclMessage.id)

        // A message whose id is already stored is skipped, so the first saved version is kept.
        if (isInDb) {
            Timber.d("A local PCL with type %s already exists in the given database.", pclMessage.id)
            return
        }

        db.saveMessage(pclMessage)
    }

    /**
     * Returns true only when the id existed and a delete was issued; returns false otherwise.
     */
    fun deleteLocalPCLMessage(localPclIdProvider: LocalPclIdProvider): Boolean {
        val pclId = localPclIdProvider.pclId

        return if (db.existsInDb(pclId)) {
            db.deleteMessage(pclId)
            true
        } else {
            false
        }
    }
}
