/*
 * Keeps one process-wide draft sync dependency graph in companion-object state. init builds it and
 * the static getters then read it. init reads the DAOs from DatabaseModule's component, so the
 * database module must be set up first. The getters read lateinit fields and throw
 * UninitializedPropertyAccessException if called before init. Calling init again replaces both the
 * component and the enqueuer.
 */
package com.meltarix.portal.android.mail.draftsync

import android.content.Context

import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.mail.draftsync.di.DaggerDraftSyncInjectionComponent
import com.meltarix.portal.android.mail.draftsync.di.DraftSyncInjectionComponent
import com.meltarix.portal.android.mail.draftsync.di.DraftSyncInjectionModule
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer

import kotlin.jvm.JvmStatic

class DraftSyncModule {

    companion object {

        /**
         * The same instance backs getDraftSyncComponent and getDraftSyncInjectionComponent, typed
         * narrower for the public getter.
         */
        private lateinit var component: DraftSyncInjectionComponent
        private lateinit var draftOperationEnqueuer: DraftOperationEnqueuer
        private var moduleAdapter: DraftSyncModuleAdapter? = null

        @JvmStatic
        fun init(
            context: Context,
            moduleAdapter: DraftSyncModuleAdapter
        ) {
            val databaseComponent = DatabaseModule.getDatabaseComponent()
            this.moduleAdapter = moduleAdapter
            this.component = DaggerDraftSyncInjectionComponent.builder()
                    .draftSyncInjectionModule(
                            DraftSyncInjectionModule(
                                    context,
                                    moduleAdapter,
                                    databaseComponent.mailDao,
                                    databaseComponent.accountDao
                            )
                    ).build()

            // Cached once per init, so every getter call returns the same enqueuer until init runs
            // again.
            draftOperationEnqueuer = component.draftSyncOperationEnqueuer
        }

        @JvmStatic
        fun getDraftSyncComponent(): DraftSyncComponent = component

        @JvmStatic
        fun getDraftSyncOperationEnqueuer(): DraftOperationEnqueuer = draftOperationEnqueuer

        /**
         * Returns the same object as getDraftSyncComponent, typed as the full injection component
         * for use within this module.
         */
        internal fun getDraftSyncInjectionComponent(): DraftSyncInjectionComponent = component
    }
}
