/*
 * Supplies a MailCommunicatorProvider for injection by calling
 * NetworkModule.provideMailCommunicatorProvider with no arguments. The get() method delegates to
 * the static helper, which checks the result for null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation for {@link NetworkModule#provideMailCommunicatorProvider()}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class NetworkModule_ProvideMailCommunicatorProviderFactory implements Factory<MailCommunicatorProvider> {
    private final NetworkModule module;

    public NetworkModule_ProvideMailCommunicatorProviderFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public MailCommunicatorProvider get() {
        // The module method constructs a new MailCommunicatorProvider, so each get() yields a
        // different instance.
        return provideMailCommunicatorProvider(module);
    }

    public static NetworkModule_ProvideMailCommunicatorProviderFactory create(NetworkModule module) {
        return new NetworkModule_ProvideMailCommunicatorProviderFactory(module);
    }

    public static MailCommunicatorProvider provideMailCommunicatorProvider(NetworkModule instance) {
        // A null result throws a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                instance.provideMailCommunicatorProvider(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
