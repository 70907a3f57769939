/*
 * Supplies a KnownReceiversRepo for injection by calling
 * KnownReceiversDaggerModule.provideKnownReceiversModule, which takes no arguments. This factory
 * needs only the module instance, and its get() delegates to the static helper, which checks the
 * result for null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation for {@link KnownReceiversDaggerModule#provideKnownReceiversModule()}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory implements Factory<KnownReceiversRepo> {
    private final KnownReceiversDaggerModule module;

    public KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory(
            KnownReceiversDaggerModule module) {
        this.module = module;
    }

    @Override
    public KnownReceiversRepo get() {
        // Each get() calls the module method again, so whether callers share one repo depends on
        // the module's own code.
        return provideKnownReceiversModule(module);
    }

    public static KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory create(
            KnownReceiversDaggerModule module) {
        return new KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory(module);
    }

    public static KnownReceiversRepo provideKnownReceiversModule(
            KnownReceiversDaggerModule instance) {
        // A null repo from the module raises a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                instance.provideKnownReceiversModule(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
