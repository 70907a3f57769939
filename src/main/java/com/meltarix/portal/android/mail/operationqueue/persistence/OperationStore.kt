/*
 * Persists queued operations and rebuilds them later. store serializes an operation's data to JSON
 * with Jackson, inserts a row through the DAO and writes the returned row id back onto the
 * operation. remove deletes the row for an operation's id, so it relies on an id set by store or
 * by recreation. getOperations maps every stored row back to an operation through the
 * OperationFactory.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationFactory
import dagger.Reusable
import javax.inject.Inject

@Reusable
class OperationStore @Inject internal constructor(
    private val operationStoreDao: OperationStoreDao,
    private val operationFactory: OperationFactory
) {

    private val objectMapper: ObjectMapper = ObjectMapper().apply {
        registerKotlinModule()
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    }

    fun store(operation: Operation<*>): Operation<*> {
        // An id of 0 lets Room's autoGenerate assign a fresh primary key on insert. The key then
        // comes back from insertCommand.
        val operationStoreEntity = OperationStoreEntity(
            id = 0,
            operationType = operation.type,
            dataJson = objectMapper.writeValueAsString(operation.data)
        )

        val operationId = operationStoreDao.insertCommand(operationStoreEntity)
        operation.id = operationId

        return operation
    }

    fun remove(operation: Operation<*>) {
        operationStoreDao.deleteCommand(
            OperationStoreEntity(
                id = operation.id,
                operationType = operation.type,
                dataJson = ""
            )
        )
    }

    fun getOperations(): List<Operation<*>> {
        return operationStoreDao.getAllCommands().map {
            operationFactory.recreateOperation(it)
        }
    }
}
