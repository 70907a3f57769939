/*
 * Registers five virtual-folder sync implementations with Dagger as entries of a Map<String,
 * BaseVirtualFolderSync>, so callers can pick a sync by its string key instead of naming a
 * concrete class. Every provider takes the same six graph dependencies. It passes them to its sync
 * constructor in one fixed argument order, together with a freshly created RestUiController and
 * ConversionHelper.getInstance(). None of the providers is scoped, so each time the map is
 * injected Dagger builds new sync objects for every entry.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync
import com.meltarix.portal.core.restmail.sync.SyncPreferences
import com.meltarix.portal.core.restmail.sync.virtualfolder.ConversationsSync
import com.meltarix.portal.core.restmail.sync.virtualfolder.FavoritesSync
import com.meltarix.portal.core.restmail.sync.virtualfolder.GeneralSync
import com.meltarix.portal.core.restmail.sync.virtualfolder.NewsletterSync
import com.meltarix.portal.core.restmail.sync.virtualfolder.SocialMediaSync
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey

@Module
class SyncModule {

    /**
     * Lookups must use the literal key below; the map has no entry for any other string, and
     * Map.get returns null for it.
     */
    @Provides
    @IntoMap
    @StringKey("favorites_folder")
    fun provideFavoritesFolderSync(
        folderProviderClient: FolderProviderClient,
        mailProviderClient: MailProviderClient,
        syncPreferences: SyncPreferences,
        commandFactory: CommandFactory,
        searchRequestExecutor: SearchRequestExecutor,
        virtualFolderQueryProvider: VirtualFolderQueryProvider
    ): BaseVirtualFolderSync {
        // Each sync gets its own RestUiController created here rather than one from the graph,
        // while ConversionHelper comes from its static singleton accessor.
        return FavoritesSync(
            folderProviderClient,
            mailProviderClient,
            syncPreferences,
            commandFactory,
            RestUiController(),
            ConversionHelper.getInstance(),
            searchRequestExecutor,
            virtualFolderQueryProvider
        )
    }

    @Provides
    @IntoMap
    @StringKey("newsletter_folder")
    fun provideNewsLetterFolderSync(
        folderProviderClient: FolderProviderClient,
        mailProviderClient: MailProviderClient,
        syncPreferences: SyncPreferences,
        commandFactory: CommandFactory,
        searchRequestExecutor: SearchRequestExecutor,
        virtualFolderQueryProvider: VirtualFolderQueryProvider
    ): BaseVirtualFolderSync {
        return NewsletterSync(
            folderProviderClient,
            mailProviderClient,
            syncPreferences,
            commandFactory,
            RestUiController(),
            ConversionHelper.getInstance(),
            searchRequestExecutor,
            virtualFolderQueryProvider
        )
    }

    /**
     * The general sync is wired exactly like the others, so any difference in its behavior comes
     * from GeneralSync itself, not from this module.
     */
    @Provides
    @IntoMap
    @StringKey("general_folder")
    fun provideGeneralFolderSync(
        folderProviderClient: FolderProviderClient,
        mailProviderClient: MailProviderClient,
        syncPreferences: SyncPreferences,
        commandFactory: CommandFactory,
        searchRequestExecutor: SearchRequestExecutor,
        virtualFolderQueryProvider: VirtualFolderQueryProvider
    ): BaseVirtualFolderSync {
        return GeneralSync(
            folderProviderClient,
            mailProviderClient,
            syncPreferences,
            commandFactory,
            RestUiController(),
            ConversionHelper.getInstance(),
            searchRequestExecutor,
            virtualFolderQueryProvider
        )
    }

    /**
     * This key ends in folders, unlike the other four, and callers must match it exactly.
     */
    @Provides
    @IntoMap
    @StringKey("conversations_folders")
    fun provideConversationsFolderSync(
        folderProviderClient: FolderProviderClient,
        mailProviderClient: MailProviderClient,
        syncPreferences: SyncPreferences,
        commandFactory: CommandFactory,
        searchRequestExecutor: SearchRequestExecutor,
        virtualFolderQueryProvider: VirtualFolderQueryProvider
    ): BaseVirtualFolderSync {
        return ConversationsSync(
            folderProviderClient,
            mailProviderClient,
            syncPreferences,
            commandFactory,
            RestUiController(),
            ConversionHelper.getInstance(),
            searchRequestExecutor,
            virtualFolderQueryProvider
        )
    }

    /**
     * Constructor arguments are positional and identical across all five providers, so a change to
     * the sync constructors has to be mirrored in each one.
     */
    @Provides
    @IntoMap
    @StringKey("social_media_folder")
    fun provideSocialMediaFolderSync(
        folderProviderClient: FolderProviderClient,
        mailProviderClient: MailProviderClient,
        syncPreferences: SyncPreferences,
        commandFactory: CommandFactory,
        searchRequestExecutor: SearchRequestExecutor,
        virtualFolderQueryProvider: VirtualFolderQueryProvider
    ): BaseVirtualFolderSync {
        return SocialMediaSync(
            folderProviderClient,
            mailProviderClient,
            syncPreferences,
            commandFactory,
            RestUiController(),
            ConversionHelper.getInstance(),
            searchRequestExecutor,
            virtualFolderQueryProvider
        )
    }
}
