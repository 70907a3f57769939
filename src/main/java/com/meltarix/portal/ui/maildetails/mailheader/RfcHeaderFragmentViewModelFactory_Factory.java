/*
 * Produces RfcHeaderFragmentViewModelFactory instances from an RxCommandExecutor and a
 * CommandsProvider, both obtained from Dagger providers at the time get is called. create wraps
 * the two providers in a new factory. newInstance performs the actual construction, so the same
 * path serves direct callers.
 */
package com.meltarix.portal.ui.maildetails.mailheader;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.core.controller.rest.CommandsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RfcHeaderFragmentViewModelFactory_Factory
    implements Factory<RfcHeaderFragmentViewModelFactory> {
    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    /**
     * Holds a javax Provider of CommandsProvider, so commandsProvider.get() yields the
     * CommandsProvider object itself.
     */
    private final Provider<CommandsProvider> commandsProvider;

    public RfcHeaderFragmentViewModelFactory_Factory(
        Provider<RxCommandExecutor> rxCommandExecutorProvider,
        Provider<CommandsProvider> commandsProvider) {
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.commandsProvider = commandsProvider;
    }

    @Override
    public RfcHeaderFragmentViewModelFactory get() {
        // The executor provider is resolved before the commands provider.
        return newInstance(rxCommandExecutorProvider.get(), commandsProvider.get());
    }

    public static RfcHeaderFragmentViewModelFactory_Factory create(
        Provider<RxCommandExecutor> rxCommandExecutorProvider,
        Provider<CommandsProvider> commandsProvider) {
        return new RfcHeaderFragmentViewModelFactory_Factory(
            rxCommandExecutorProvider,
            commandsProvider);
    }

    public static RfcHeaderFragmentViewModelFactory newInstance(
        RxCommandExecutor rxCommandExecutor, CommandsProvider commandsProvider) {
        return new RfcHeaderFragmentViewModelFactory(rxCommandExecutor, commandsProvider);
    }
}
