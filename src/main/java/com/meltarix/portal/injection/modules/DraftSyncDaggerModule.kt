/*
 * Exposes the draft-sync enqueuer and draft repository to this Dagger graph by fetching them from
 * DraftSyncModule's static accessors instead of constructing them.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer
import dagger.Module
import dagger.Provides

@Module
class DraftSyncDaggerModule {

    @Provides
    fun provideDraftSyncEnqueuer(): DraftOperationEnqueuer {
        return DraftSyncModule.getDraftSyncOperationEnqueuer()
    }

    @Provides
    fun provideDraftRepo(): DraftRepo {
        return DraftSyncModule.getDraftSyncComponent().draftRepo
    }
}
