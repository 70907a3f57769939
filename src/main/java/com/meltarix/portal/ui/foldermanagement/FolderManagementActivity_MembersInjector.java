/*
 * Dagger members injector that fills the tracker and view model factory fields of
 * FolderManagementActivity. Each injectMembers call asks both providers for a value, so the
 * providers' own scoping decides whether instances are shared. The fields are written directly,
 * which needs them to be non-private and visible from this package. The static inject methods
 * assign one given value without building an injector.
 */
package com.meltarix.portal.ui.foldermanagement;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderManagementActivity_MembersInjector implements MembersInjector<FolderManagementActivity> {
    private final Provider<Tracker> trackerProvider;

    private final Provider<FolderManagementViewModelFactory> folderManagementViewModelFactoryProvider;

    public FolderManagementActivity_MembersInjector(Provider<Tracker> trackerProvider,
                                                    Provider<FolderManagementViewModelFactory> folderManagementViewModelFactoryProvider) {
        this.trackerProvider = trackerProvider;
        this.folderManagementViewModelFactoryProvider = folderManagementViewModelFactoryProvider;
    }

    /**
     * Equivalent to calling the constructor with the same two providers.
     */
    public static MembersInjector<FolderManagementActivity> create(Provider<Tracker> trackerProvider,
                                                                   Provider<FolderManagementViewModelFactory> folderManagementViewModelFactoryProvider) {
        return new FolderManagementActivity_MembersInjector(
                trackerProvider,
                folderManagementViewModelFactoryProvider
        );
    }

    @Override
    public void injectMembers(FolderManagementActivity instance) {
        // Tracker is resolved and set first; if a provider throws, the fields after it stay unset.
        injectTracker(instance, trackerProvider.get());
        injectFolderManagementViewModelFactory(instance, folderManagementViewModelFactoryProvider.get());
    }

    public static void injectTracker(FolderManagementActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectFolderManagementViewModelFactory(FolderManagementActivity instance,
                                                              FolderManagementViewModelFactory folderManagementViewModelFactory) {
        instance.folderManagementViewModelFactory = folderManagementViewModelFactory;
    }
}
