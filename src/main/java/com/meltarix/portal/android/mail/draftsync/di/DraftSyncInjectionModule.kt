/*
 * Supplies the draft-sync Dagger graph: it hands back the Context, adapter and DAOs passed to its
 * constructor, builds the Room drafts database and its DAOs, and locates private storage for draft
 * files and preferences. The operation queue is built once per DraftSyncScope through
 * OperationQueueModule. Database, DAO and queue bindings are scoped, so every consumer in a
 * component shares one database and one queue.
 */
package com.meltarix.portal.android.mail.draftsync.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.mail.draftsync.DraftDatabase
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.draftsync.MIGRATION_1_2
import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao
import com.meltarix.portal.android.mail.draftsync.helper.CurrentTimeProvider
import com.meltarix.portal.android.mail.draftsync.helper.TimeProvider
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationFactory
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueDependencyHandler
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationQueueModuleAdapter
import com.meltarix.portal.android.mail.draftsync.operationqueue.RetryCommandsScheduler
import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import com.meltarix.portal.android.mail.operationqueue.OperationQueueConfiguration
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle
import com.meltarix.portal.android.mail.operationqueue.OperationQueueModule
import dagger.Module
import dagger.Provides
import dagger.Reusable
import java.io.File

/**
 * Constructor values come from outside the graph, so the module must be created with them when the
 * component is built.
 */
@Module
class DraftSyncInjectionModule(
    private val context: Context,
    private val moduleAdapter: DraftSyncModuleAdapter,
    private val mailDao: MailDao,
    private val accountDao: AccountDao
) {
    /**
     * Reusable lets Dagger cache the result without tying it to a scope, and the same constructor
     * object comes back either way.
     */
    @Provides
    @Reusable
    fun provideDraftSyncModulesAdapter(): DraftSyncModuleAdapter {
        return moduleAdapter
    }

    @Provides
    @Reusable
    fun provideContext(): Context {
        return context
    }

    /**
     * Unscoped, but it returns the one DAO passed in, so every injection point sees the same
     * object.
     */
    @Provides
    fun provideMailDao(): MailDao {
        return mailDao
    }

    @Provides
    fun provideAccountDao(): AccountDao {
        return accountDao
    }

    @Provides
    @DraftSyncScope
    fun provideDraftsDatabase(context: Context): DraftDatabase {
        // The database file is named "drafts", and MIGRATION_1_2 is registered so Room can upgrade
        // an existing file along that path instead of failing on open.
        return Room.databaseBuilder(context, DraftDatabase::class.java, "drafts")
            .addMigrations(MIGRATION_1_2)
            .build()
    }

    /**
     * This is scoped like the database, so every DAO in a component comes from the single
     * DraftDatabase instance.
     */
    @Provides
    @DraftSyncScope
    fun provideDraftsDao(db: DraftDatabase): DraftDao {
        return db.draftDao()
    }

    @Provides
    @DraftSyncScope
    fun provideDraftAttachmentDao(db: DraftDatabase): DraftAttachmentDao {
        return db.draftAttachmentDao()
    }

    @Provides
    fun provideDraftDirectory(context: Context): File {
        // getDir creates this private directory if it is missing. The body and attachment files
        // below are only paths beneath it and are not created here.
        return context.getDir("drafts", Context.MODE_PRIVATE)
    }

    @Provides
    fun provideBodyDirectory(draftDirectory: File): File {
        return File(draftDirectory, "bodies")
    }

    @Provides
    fun provideAttachmentDirectory(draftDirectory: File): File {
        return File(draftDirectory, "attachments")
    }

    @Provides
    fun provideDraftSyncPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("draft_sync", Context.MODE_PRIVATE)
    }

    @Provides
    @DraftSyncScope
    fun provideDraftOperationQueueHandle(
        context: Context,
        draftOperationFactory: DraftOperationFactory,
        dependencyHandler: DraftOperationQueueDependencyHandler,
        retryCommandsScheduler: RetryCommandsScheduler,
        draftOperationQueueModuleAdapter: DraftOperationQueueModuleAdapter
    ): OperationQueueHandle {
        // This is built on each call, but the scope means it runs at most once per component.
        val queueConfig = OperationQueueConfiguration(
            SHARED_PREFERENCES_KEY
        )
        return OperationQueueModule.createInstance(
            context,
            draftOperationQueueModuleAdapter,
            draftOperationFactory,
            dependencyHandler,
            retryCommandsScheduler,
            queueConfig
        )
    }

    @Provides
    @DraftSyncScope
    fun provideDraftOperationQueue(operationQueueHandle: OperationQueueHandle) : OperationQueue {
        // Reading the queue off the scoped handle instead of building a new one keeps one queue
        // per component for all who inject it.
        return operationQueueHandle.operationQueue
    }

    @Provides
    @DraftSyncScope
    fun provideTimeProvider(): TimeProvider {
        // This is scoped so every injector in a component shares one CurrentTimeProvider behind
        // the TimeProvider interface.
        return CurrentTimeProvider()
    }

    companion object {
        /**
         * This is passed to OperationQueueConfiguration and kept constant, so each queue this
         * module builds receives the same value.
         */
        private const val SHARED_PREFERENCES_KEY = "draft_operation_store"
    }
}
