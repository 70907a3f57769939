/*
 * Dagger component in DraftSyncScope, built from DraftSyncInjectionModule, that exposes the module
 * adapter and the operation enqueuer beyond what DraftSyncComponent declares.
 */
package com.meltarix.portal.android.mail.draftsync.di

import com.meltarix.portal.android.mail.draftsync.DraftSyncComponent
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer
import dagger.Component

@DraftSyncScope
@Component(modules = [DraftSyncInjectionModule::class])
interface DraftSyncInjectionComponent : DraftSyncComponent {
    val draftSyncModuleAdapter: DraftSyncModuleAdapter
    val draftSyncOperationEnqueuer: DraftOperationEnqueuer
}
