/*
 * Holds a process-wide Dagger database component, built in init from a context and an adapter and
 * returned by two static getters, one typed as the injection component and one as
 * DatabaseComponent.
 */
package com.meltarix.portal.android.database

import android.content.Context

import com.meltarix.portal.android.database.di.DaggerDatabaseInjectionComponent
import com.meltarix.portal.android.database.di.DatabaseInjectionComponent
import com.meltarix.portal.android.database.di.DatabaseInjectionModule

@Suppress("VariableNaming")
class DatabaseModule {
    companion object {
        /**
         * Both getters read this field, so init must run first or the lateinit access throws
         * UninitializedPropertyAccessException; calling init again replaces the component.
         */
        private lateinit var databaseComponent: DatabaseInjectionComponent

        @JvmStatic
        fun init(context: Context, databaseModuleAdapter: DatabaseModuleAdapter) {
            databaseComponent = DaggerDatabaseInjectionComponent
                .builder()
                .databaseInjectionModule(DatabaseInjectionModule(context, databaseModuleAdapter))
                .build()
        }

        @JvmStatic
        @JvmName("getDatabaseInjectionComponent")
        fun getDatabaseInjectionComponent(): DatabaseInjectionComponent =
            databaseComponent

        @JvmStatic
        fun getDatabaseComponent(): DatabaseComponent =
            databaseComponent
    }
}
