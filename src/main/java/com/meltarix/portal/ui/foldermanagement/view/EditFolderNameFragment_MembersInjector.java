/*
 * Dagger members injector that sets the FolderProviderClient field of EditFolderNameFragment,
 * which the fragment uses to look up an existing folder's name. injectMembers asks the provider on
 * each call, while the static method assigns a given client directly, which relies on the field
 * being non-private.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditFolderNameFragment_MembersInjector implements MembersInjector<EditFolderNameFragment> {
    private final Provider<FolderProviderClient> folderProviderClientProvider;

    public EditFolderNameFragment_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider) {
        this.folderProviderClientProvider = folderProviderClientProvider;
    }

    public static MembersInjector<EditFolderNameFragment> create(
            Provider<FolderProviderClient> folderProviderClientProvider) {
        return new EditFolderNameFragment_MembersInjector(folderProviderClientProvider);
    }

    @Override
    public void injectMembers(EditFolderNameFragment instance) {
        // If the provider throws, the field stays unset.
        injectFolderProviderClient(instance, folderProviderClientProvider.get());
    }

    public static void injectFolderProviderClient(EditFolderNameFragment instance,
                                                  FolderProviderClient folderProviderClient) {
        instance.folderProviderClient = folderProviderClient;
    }
}
