/*
 * Provides the DraftRepo that DraftSyncDaggerModule.provideDraftRepo returns, with the module as
 * sole dependency. get() forwards to the static provideDraftRepo, which applies a null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class DraftSyncDaggerModule_ProvideDraftRepoFactory implements Factory<DraftRepo> {
    private final DraftSyncDaggerModule module;

    public DraftSyncDaggerModule_ProvideDraftRepoFactory(DraftSyncDaggerModule module) {
        this.module = module;
    }

    @Override
    public DraftRepo get() {
        // Calls through to the module on every request, and nothing is cached here.
        return provideDraftRepo(module);
    }

    public static DraftSyncDaggerModule_ProvideDraftRepoFactory create(DraftSyncDaggerModule module) {
        return new DraftSyncDaggerModule_ProvideDraftRepoFactory(module);
    }

    public static DraftRepo provideDraftRepo(DraftSyncDaggerModule module) {
        // A null repository from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideDraftRepo(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
