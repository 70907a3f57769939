/*
 * Dagger module that returns the objects passed to its constructor under the operation-queue scope
 * and builds the queue's own infrastructure from them. That infrastructure is a scheduler backed
 * by a fixed thread pool, a Room database and the DAO taken from that database. The providers
 * chain together: the DAO provider needs the database, and the database provider takes the Context
 * this same module supplies. Because every provider is scoped, each object is created once per
 * component and shared by all its consumers.
 */
package com.meltarix.portal.android.mail.operationqueue.di

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.android.mail.operationqueue.OperationFactory
import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import com.meltarix.portal.android.mail.operationqueue.OperationQueueConfiguration
import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreDao
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreDatabase
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

@Module
internal class OperationQueueInjectionModule(
    private val context: Context,
    private val moduleAdapter: OperationQueueModuleAdapter,
    private val operationFactory: OperationFactory,
    private val dependencyHandler: GraphDependencyHandler,
    private val retryOperationsCallback: OperationQueue.RetryOperationsCallback,
    private val operationQueueConfiguration: OperationQueueConfiguration
) {

    /**
     * The pass-through providers hand back the constructor arguments unchanged, so callers outside
     * the component decide which instances the queue uses.
     */
    @Provides
    @OperationQueueScope
    fun provideContext(): Context {
        return context
    }

    @Provides
    @OperationQueueScope
    fun provideOperationQueueModulesAdapter(): OperationQueueModuleAdapter {
        return moduleAdapter
    }

    @Provides
    @OperationQueueScope
    @JvmName("provideOperationQueueScheduler\$operationqueue_release")
    internal fun provideOperationQueueScheduler(): Scheduler {
        // fixed pool of six worker threads for the queue
        return Schedulers.from(Executors.newFixedThreadPool(6))
    }

    @Provides
    @OperationQueueScope
    @JvmName("provideDatabase\$operationqueue_release")
    internal fun provideDatabase(context: Context): OperationStoreDatabase {
        // Each queue name gets its own file, so a queue named outbox is stored in outbox.db and
        // queues with different names keep separate stores.
        return Room.databaseBuilder(
            context,
            OperationStoreDatabase::class.java,
            "${operationQueueConfiguration.queueName}.db"
        ).build()
    }

    @Provides
    @OperationQueueScope
    @JvmName("provideOperationStoreDao\$operationqueue_release")
    internal fun provideOperationStoreDao(database: OperationStoreDatabase): OperationStoreDao {
        // The DAO comes from the scoped database, so all of its users share that single database
        // instance.
        return database.commandStoreDao()
    }

    @Provides
    @OperationQueueScope
    @JvmName("provideOperationFactory\$operationqueue_release")
    internal fun provideOperationFactory(): OperationFactory {
        return operationFactory
    }

    @Provides
    @OperationQueueScope
    @JvmName("provideDependencyHandler\$operationqueue_release")
    internal fun provideDependencyHandler(): GraphDependencyHandler {
        return dependencyHandler
    }

    @Provides
    @OperationQueueScope
    @JvmName("provideRetryOperationsCallback\$operationqueue_release")
    internal fun provideRetryOperationsCallback(): OperationQueue.RetryOperationsCallback {
        return retryOperationsCallback
    }

    companion object {
        const val OPERATION_QUEUE_NAMED_SCHEDULER = "operation-queue-scheduler"
    }
}
