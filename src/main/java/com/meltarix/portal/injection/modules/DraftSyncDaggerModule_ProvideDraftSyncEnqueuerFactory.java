/*
 * Supplies a DraftOperationEnqueuer through DraftSyncDaggerModule.provideDraftSyncEnqueuer, with
 * the module as the only dependency. get() forwards to the static provideDraftSyncEnqueuer, which
 * null-checks the module's result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory implements Factory<DraftOperationEnqueuer> {
    // Set once by the constructor or create(); a null module fails only when get() calls into it.
    private final DraftSyncDaggerModule module;

    public DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory(DraftSyncDaggerModule module) {
        this.module = module;
    }

    @Override
    public DraftOperationEnqueuer get() {
        return provideDraftSyncEnqueuer(module);
    }

    public static DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory create(DraftSyncDaggerModule module) {
        return new DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory(module);
    }

    public static DraftOperationEnqueuer provideDraftSyncEnqueuer(DraftSyncDaggerModule module) {
        // A null enqueuer from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideDraftSyncEnqueuer(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
