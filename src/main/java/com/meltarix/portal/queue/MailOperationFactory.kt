/*
 * Turns persisted queue entries into runnable mail operations, one for each type constant in
 * MailOperations. mapOperationDataClass gives the data class for an entry's type. createOperation
 * routes the same type to a create method, which casts the data and builds the operation with its
 * collaborators. Each collaborator sits behind a dagger Lazy, so it is built only when an
 * operation that needs it is first created, and later get calls on that holder return the same
 * instance. An entry of any type outside the eight listed throws IllegalArgumentException in
 * either method.
 */
package com.meltarix.portal.queue

import android.content.Context

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.inboxad.InboxAdDeleter
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationData
import com.meltarix.portal.android.mail.operationqueue.OperationFactory
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.queue.MailOperations.DELETE
import com.meltarix.portal.queue.MailOperations.EMPTY_FOLDER
import com.meltarix.portal.queue.MailOperations.LIST_FOLDERS
import com.meltarix.portal.queue.MailOperations.MOVE
import com.meltarix.portal.queue.MailOperations.REFRESH_FOLDER
import com.meltarix.portal.queue.MailOperations.SET_FLAG
import com.meltarix.portal.queue.MailOperations.SET_SPAM
import com.meltarix.portal.queue.MailOperations.UPLOAD_DRAFT
import com.meltarix.portal.queue.delete.DeleteMailsOperation
import com.meltarix.portal.queue.delete.DeleteMailsOperationData
import com.meltarix.portal.queue.draftupload.UploadDraftOperation
import com.meltarix.portal.queue.draftupload.UploadDraftOperationData
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperation
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperationData
import com.meltarix.portal.queue.listfolders.ListFoldersOperation
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData
import com.meltarix.portal.queue.move.MoveMailsOperation
import com.meltarix.portal.queue.move.MoveMailsOperationData
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperation
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData
import com.meltarix.portal.queue.setflag.SetFlagOperation
import com.meltarix.portal.queue.setflag.SetFlagOperationData
import com.meltarix.portal.queue.setspam.SetSpamOperation
import com.meltarix.portal.queue.setspam.SetSpamOperationData

import dagger.Lazy
import dagger.Reusable
import javax.inject.Inject

@Reusable
class MailOperationFactory @Inject constructor(
    private val folderClientProvider: Lazy<FolderProviderClient>,
    private val mailProviderClient: Lazy<MailProviderClient>,
    private val mailCommunicatorProvider: Lazy<MailCommunicatorProvider>,
    private val commandsProvider: Lazy<CommandsProvider>,
    private val inboxAdDeleter: Lazy<InboxAdDeleter>,
    private val preferences: Lazy<Preferences>,
    private val mailSyncer: Lazy<MailSyncer>,
    private val context: Lazy<Context>,
    private val specialFolderDetector: Lazy<SpecialFolderDetector>,
    private val messageDispatcher: Lazy<AppMessageDispatcher>,
    private val virtualFolderCountHelper: Lazy<VirtualFolderCountHelper>
) : OperationFactory() {

    /**
     * Resolves only the holders this operation takes, so building it never triggers creation of
     * the mail syncer, the Context or the mail communicator.
     */
    fun createSetFlagOperation(data: SetFlagOperationData): SetFlagOperation {
        return SetFlagOperation(
            data,
            messageDispatcher.get(),
            mailProviderClient.get(),
            folderClientProvider.get(),
            commandsProvider.get(),
            preferences.get(),
            virtualFolderCountHelper.get()
        )
    }

    /**
     * Refresh needs the mail syncer and the folder client but not the message dispatcher, so
     * building it leaves the dispatcher's holder untouched.
     */
    fun createRefreshFolderOperation(data: RefreshFolderOperationData): RefreshFolderOperation {
        return RefreshFolderOperation(data,
            preferences.get(),
            mailSyncer.get(),
            folderClientProvider.get()
    )
    }

    /**
     * The only builder that resolves the mail communicator, the Android Context and the special
     * folder detector.
     */
    fun createListFolderOperation(data: ListFoldersOperationData): ListFoldersOperation {
        return ListFoldersOperation(
            data,
            mailCommunicatorProvider.get(),
            folderClientProvider.get(),
            preferences.get(),
            context.get(),
            specialFolderDetector.get(),
            commandsProvider.get(),
            virtualFolderCountHelper.get()
        )
    }

    /**
     * Move takes the same six collaborators as the set-flag operation, passed in a different
     * order.
     */
    fun createMoveMailsOperation(data: MoveMailsOperationData): MoveMailsOperation {
        return MoveMailsOperation(data,
            messageDispatcher.get(),
            commandsProvider.get(),
            mailProviderClient.get(),
            folderClientProvider.get(),
            preferences.get(),
            virtualFolderCountHelper.get()
        )
    }

    /**
     * Delete is the only operation handed the inbox ad deleter, on top of the six collaborators
     * used by move and set-flag.
     */
    fun createDeleteMailOperation(data: DeleteMailsOperationData): DeleteMailsOperation {
        return DeleteMailsOperation(data,
            messageDispatcher.get(),
            folderClientProvider.get(),
            mailProviderClient.get(),
            commandsProvider.get(),
            inboxAdDeleter.get(),
            preferences.get(),
            virtualFolderCountHelper.get()
        )
    }

    /**
     * Emptying a folder takes only the dispatcher, the commands provider and the mail client, so
     * preferences and virtual folder counts are not resolved here.
     */
    fun createEmptyFolderOperation(data: EmptyFolderOperationData): EmptyFolderOperation {
        return EmptyFolderOperation(data, messageDispatcher.get(), commandsProvider.get(), mailProviderClient.get())
    }

    /**
     * Draft upload resolves neither the mail client nor the folder client, only the dispatcher,
     * the commands provider and preferences.
     */
    fun createUploadDraftOperation(data: UploadDraftOperationData): UploadDraftOperation {
        return UploadDraftOperation(data,
            messageDispatcher.get(),
            commandsProvider.get(),
            preferences.get()
    )
    }

    /**
     * Spam marking uses the same six collaborators as move and set-flag, passed in its own order.
     */
    fun createSetSpamOperation(data: SetSpamOperationData): SetSpamOperation {
        return SetSpamOperation(data,
            messageDispatcher.get(),
            folderClientProvider.get(),
            mailProviderClient.get(),
            preferences.get(),
            commandsProvider.get(),
            virtualFolderCountHelper.get()
        )
    }

    /**
     * The entry's type alone chooses the builder, and operationData is passed on unchanged after
     * the cast.
     */
    override fun createOperation(
        operationStoreEntity: OperationStoreEntity,
        operationData: OperationData
    ): Operation<out OperationData> {
        return when (operationStoreEntity.operationType) {
            // Each cast assumes operationData is an instance of the class that
            // mapOperationDataClass returns for the same type. For example, a SET_FLAG entry
            // carrying a MoveMailsOperationData fails here with ClassCastException, not with the
            // IllegalArgumentException below.
            SET_FLAG -> createSetFlagOperation(operationData as SetFlagOperationData)
            MOVE -> createMoveMailsOperation(operationData as MoveMailsOperationData)
            LIST_FOLDERS -> createListFolderOperation(operationData as ListFoldersOperationData)
            REFRESH_FOLDER -> createRefreshFolderOperation(operationData as RefreshFolderOperationData)
            EMPTY_FOLDER -> createEmptyFolderOperation(operationData as EmptyFolderOperationData)
            UPLOAD_DRAFT -> createUploadDraftOperation(operationData as UploadDraftOperationData)
            DELETE -> createDeleteMailOperation(operationData as DeleteMailsOperationData)
            SET_SPAM -> createSetSpamOperation(operationData as SetSpamOperationData)
            else -> throw IllegalArgumentException("Could not find operation type ${operationStoreEntity.operationType}")
        }
    }

    /**
     * Returns the class the entry's stored data belongs to, keyed on the same type field as
     * createOperation. Adding a type needs a branch here and a matching one in createOperation, or
     * one side throws IllegalArgumentException for it.
     */
    override fun mapOperationDataClass(operationStoreEntity: OperationStoreEntity): Class<out OperationData> {
        return when (operationStoreEntity.operationType) {
            SET_FLAG -> SetFlagOperationData::class.java
            MOVE -> MoveMailsOperationData::class.java
            LIST_FOLDERS -> ListFoldersOperationData::class.java
            REFRESH_FOLDER -> RefreshFolderOperationData::class.java
            EMPTY_FOLDER -> EmptyFolderOperationData::class.java
            UPLOAD_DRAFT -> UploadDraftOperationData::class.java
            DELETE -> DeleteMailsOperationData::class.java
            SET_SPAM -> SetSpamOperationData::class.java
            else -> throw IllegalArgumentException("Could not find operation type ${operationStoreEntity.operationType}")
        }
    }
}
