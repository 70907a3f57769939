/*
 * Builds FolderManagementViewModelFactory objects from five stored javax.inject providers. The
 * constructor only keeps the providers. Each get() call asks every provider for a value and passes
 * the five values, in a fixed order, to the FolderManagementViewModelFactory constructor. The
 * static create() wraps this class's constructor. The static newInstance() skips the providers and
 * takes ready values. The only state is the five final provider fields, which are set once.
 */
package com.meltarix.portal.ui.foldermanagement.viewmodel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo;
import com.meltarix.portal.ui.utils.FolderListPersister;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderManagementViewModelFactory_Factory implements Factory<FolderManagementViewModelFactory> {
    private final Provider<FolderManagementRepo> folderManagementRepoProvider;

    private final Provider<Context> contextProvider;

    private final Provider<FolderListPersister> folderListPersisterProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<Tracker> trackerProvider;

    public FolderManagementViewModelFactory_Factory(Provider<FolderManagementRepo> folderManagementRepoProvider,
    		Provider<Context> contextProvider,
    		Provider<FolderListPersister> folderListPersisterProvider,
    		Provider<Preferences> preferencesProvider,
    		Provider<Tracker> trackerProvider) {
        // The providers are only stored here and none is called, so building this object resolves
        // none of the five dependencies.
        this.folderManagementRepoProvider = folderManagementRepoProvider;
        this.contextProvider = contextProvider;
        this.folderListPersisterProvider = folderListPersisterProvider;
        this.preferencesProvider = preferencesProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public FolderManagementViewModelFactory get() {
        // Every call fetches all five values again and builds a new factory. Whether repeated
        // calls share the same repository, persister or tracker depends on how each provider is
        // bound. The argument order (repository, context, persister, preferences, tracker) must
        // match the FolderManagementViewModelFactory constructor.
        return new FolderManagementViewModelFactory(folderManagementRepoProvider.get(),
                contextProvider.get(),
                folderListPersisterProvider.get(),
                preferencesProvider.get(),
                trackerProvider.get());
    }

    public static FolderManagementViewModelFactory_Factory create(Provider<FolderManagementRepo> folderManagementRepoProvider,
    		Provider<Context> contextProvider,
    		Provider<FolderListPersister> folderListPersisterProvider,
    		Provider<Preferences> preferencesProvider,
    		Provider<Tracker> trackerProvider) {
        return new FolderManagementViewModelFactory_Factory(folderManagementRepoProvider,
                contextProvider,
                folderListPersisterProvider,
                preferencesProvider,
                trackerProvider);
    }

    /**
     * For callers that already hold the five values. It builds the factory directly and touches no
     * provider, so it works without an object graph.
     */
    public static FolderManagementViewModelFactory newInstance(FolderManagementRepo folderManagementRepo,
    		Context context,
    		FolderListPersister folderListPersister,
    		Preferences preferences,
    		Tracker tracker) {
        return new FolderManagementViewModelFactory(folderManagementRepo,
        		context,
        		folderListPersister,
        		preferences,
        		tracker);
    }
}
