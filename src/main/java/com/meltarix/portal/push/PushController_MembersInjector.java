/*
 * Sets the RestNonPersistedCommandsExecutor field of a PushController from a Provider. It calls
 * get() once per injectMembers and assigns the package-private field through the static setter.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushController_MembersInjector implements MembersInjector<PushController> {
    private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

    public PushController_MembersInjector(Provider<RestNonPersistedCommandsExecutor> provider) {
        this.restNonPersistedCommandsExecutorProvider = provider;
    }

    public static MembersInjector<PushController> create(Provider<RestNonPersistedCommandsExecutor> provider) {
        return new PushController_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PushController instance) {
        injectRestNonPersistedCommandsExecutor(instance, this.restNonPersistedCommandsExecutorProvider.get());
    }

    /**
     * Can be called on its own to put a chosen executor into a PushController without going
     * through a Provider.
     */
    public static void injectRestNonPersistedCommandsExecutor(PushController instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
        instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
    }
}
