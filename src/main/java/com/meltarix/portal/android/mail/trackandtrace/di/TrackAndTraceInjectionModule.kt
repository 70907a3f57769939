/*
 * Supplies Dagger with track-and-trace dependencies: the Context and module adapter passed in at
 * construction, one Room database, and four DAOs taken from it. The database and DAOs are bound to
 * TrackAndTraceScope, so within that scope each is created once and shared. Each DAO provider
 * takes the database as a parameter, so Dagger builds the database first.
 */
package com.meltarix.portal.android.mail.trackandtrace.di

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModuleAdapter
import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
internal class TrackAndTraceInjectionModule(
    private val context: Context,
    private val moduleAdapter: TrackAndTraceModuleAdapter
) {

    @Provides
    @Reusable
    fun provideContext(): Context {
        return context
    }

    @Provides
    @Reusable
    fun provideTrackAndTraceModulesAdapter(): TrackAndTraceModuleAdapter {
        return moduleAdapter
    }

    @Provides
    @TrackAndTraceScope
    fun provideTrackAndTraceDatabase(context: Context): TrackAndTraceDatabase {
        // When the schema version changes without a matching migration,
        // fallbackToDestructiveMigration makes Room drop and rebuild the tables in
        // track_and_trace.db, so stored tracking data is lost rather than the open failing.
        return Room.databaseBuilder(
                context,
                TrackAndTraceDatabase::class.java,
                "track_and_trace.db"
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @TrackAndTraceScope
    fun provideOrderDao(db: TrackAndTraceDatabase): OrderWithShipmentDao {
        return db.orderDao()
    }

    @Provides
    @TrackAndTraceScope
    fun provideShipmentDao(db: TrackAndTraceDatabase): ShipmentWithTrackingDao {
        return db.shipmentDao()
    }

    @Provides
    @TrackAndTraceScope
    fun provideOrderShipmentRelationDao(db: TrackAndTraceDatabase): OrderShipmentRelationDao {
        return db.orderShipmentRelationDao()
    }

    @Provides
    @TrackAndTraceScope
    fun provideTrackingDao(db: TrackAndTraceDatabase): TrackingHistoryDao {
        return db.trackingHistoryDao()
    }
}
