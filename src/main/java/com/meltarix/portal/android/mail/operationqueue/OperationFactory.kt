/*
 * Rebuilds queued operations from their persisted store entities. A subclass chooses the data
 * class for each entity and builds the matching operation. The stored JSON is decoded into that
 * class first, then handed to the subclass, and the entity's id is copied onto the result.
 */
package com.meltarix.portal.android.mail.operationqueue

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity
import java.io.IOException

/** Purpose of this class is to recreate the original operation out of different
* entities that goes into the persistence end comes out in the dataJson field.
**/
abstract class OperationFactory {

    /**
     * Unknown JSON properties are skipped rather than failing, so stored JSON with extra fields
     * still decodes. The Kotlin module lets Jackson build Kotlin data classes through their
     * constructors.
     */
    private val mapper : ObjectMapper =
            ObjectMapper().let {
                it.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                it.registerKotlinModule()
            }

    @Throws(IOException::class)
    fun recreateOperation(operationStoreEntity: OperationStoreEntity) : Operation<*> {
        // The data is decoded before the operation is built, so a JSON failure throws IOException
        // and no operation is created.
        val operation = createOperation(operationStoreEntity, recreateData(operationStoreEntity) )
        // Copying the stored id keeps the rebuilt graph member tied to its persisted row.
        operation.id = operationStoreEntity.id
        return operation
    }

    abstract fun mapOperationDataClass(operationStoreEntity: OperationStoreEntity) : Class<out OperationData>

    abstract fun createOperation(operationStoreEntity: OperationStoreEntity, operationData : OperationData) : Operation<out OperationData>

    @Throws(IOException::class)
    private fun recreateData(operationStoreEntity: OperationStoreEntity) =
        mapper.readValue(operationStoreEntity.dataJson, mapOperationDataClass(operationStoreEntity)) as OperationData


}
