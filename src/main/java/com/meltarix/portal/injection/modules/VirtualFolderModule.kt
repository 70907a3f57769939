/*
 * Contributes six VirtualFolder implementations into a Dagger Map<Int, VirtualFolder> keyed by
 * FolderTypes constants, so code holding a folder type number can look up its folder object. Each
 * folder receives a Lazy<FeatureManager>, which defers creating the FeatureManager until the
 * folder first calls get() and then returns that same instance on later calls. The providers are
 * unscoped, so every injection of the map builds fresh folder objects.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.ConversationsFolder
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.FavoritesFolder
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.GeneralFolder
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.NewsletterFolder
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.SocialMediaFolder
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.UnifiedInboxFolder
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder
import com.meltarix.portal.featuretoggle.FeatureManager
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntKey
import dagger.multibindings.IntoMap

@Module
class VirtualFolderModule {

    @Provides
    @IntKey(FolderTypes.FOLDER_TYPE_GENERAL)
    @IntoMap
    fun provideGenereralFolder(featureManager: Lazy<FeatureManager>): VirtualFolder {
        return GeneralFolder(featureManager)
    }

    @Provides
    @IntKey(FolderTypes.FOLDER_TYPE_FAVORITES)
    @IntoMap
    fun provideFavoritesFolder(featureManager: Lazy<FeatureManager>): VirtualFolder {
        return FavoritesFolder(featureManager)
    }

    @Provides
    @IntKey(FolderTypes.FOLDER_TYPE_CONVERSATIONS)
    @IntoMap
    fun provideConversationsFolder(featureManager: Lazy<FeatureManager>): VirtualFolder {
        return ConversationsFolder(featureManager)
    }

    @Provides
    @IntKey(FolderTypes.FOLDER_TYPE_NEWSLETTER)
    @IntoMap
    fun provideNewsletterFolder(featureManager: Lazy<FeatureManager>): VirtualFolder {
        return NewsletterFolder(featureManager)
    }

    @Provides
    @IntKey(FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA)
    @IntoMap
    fun provideSocialMediaFolder(featureManager: Lazy<FeatureManager>): VirtualFolder {
        return SocialMediaFolder(featureManager)
    }

    /**
     * A folder type not registered in this module has no map entry, so a lookup for it yields
     * null.
     */
    @Provides
    @IntKey(FolderTypes.FOLDER_TYPE_UNIFIED_INBOX)
    @IntoMap
    fun provideUnifiedInboxFolder(featureManager: Lazy<FeatureManager>): VirtualFolder {
        return UnifiedInboxFolder(featureManager)
    }
}
