/*
 * Supplies the bindings of the scoped graph. The context, adapter and HTTP client are passed in by
 * init and returned as they are. The database and DAO are scoped and shared for the life of the
 * component. Reusable bindings may be cached, but they are not guaranteed to be single.
 */
package com.meltarix.portal.android.mail.emig.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter
import com.meltarix.portal.android.mail.emig.room.DomainDao
import com.meltarix.portal.android.mail.emig.room.DomainDatabase
import dagger.Module
import dagger.Provides
import dagger.Reusable
import okhttp3.OkHttpClient

@Module
internal class EmigDomainsInjectionModule(
    private val context: Context,
    private val emigDomainsModuleAdapter: EmigDomainsModuleAdapter,
    private val okHttpClient: OkHttpClient
) {

    @Provides
    @Reusable
    fun provideContext(): Context {
        return context
    }

    @Provides
    @Reusable
    fun provideOkhttpClient(): OkHttpClient {
        return okHttpClient
    }

    @EmigDomainsScope
    @Provides
    fun provideDomainDatabase(): DomainDatabase {
        // Main-thread queries are enabled so that isEmailTrusted can read synchronously from any
        // thread.
        return Room.databaseBuilder(context, DomainDatabase::class.java, "domain-database")
            .allowMainThreadQueries().build()
    }

    @EmigDomainsScope
    @Provides
    fun provideDomainDao(domainDatabase: DomainDatabase): DomainDao {
        return domainDatabase.domainDao()
    }


    @Provides
    @Reusable
    fun provideEmigDomainSharedPreferences(): SharedPreferences {
        // This preferences file holds last_check_time, which DomainRepo uses to limit refreshes.
        return context.getSharedPreferences("DomainNamesDatabasePrefs", Context.MODE_PRIVATE)
    }


    @Provides
    @Reusable
    fun provideEmigDomainsModulesAdapter(): EmigDomainsModuleAdapter {
        return emigDomainsModuleAdapter
    }
}
