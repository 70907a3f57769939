/*
 * Bridges two compose-feature objects into the app graph by reading them from ComposeModule's
 * static compose component at each injection, instead of constructing them here.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences
import dagger.Module
import dagger.Provides

@Module
class ComposeDaggerModule {

    /**
     * Both values come from the compose component, so ComposeModule must be initialised first.
     */
    @Provides
    fun deleteDraftDialogPreferences(): DeleteDraftDialogPreferences {
        return ComposeModule.composeComponent.deleteDraftDialogPreferences()
    }

    @Provides
    fun provideSurreptitiousIntentShareDetector(): SurreptitiousIntentShareDetector {
        // This one is read as a property, the other through a method call; whatever the component
        // supplies is passed through unchanged, with no caching in this module.
        return ComposeModule.composeComponent.surreptitiousIntentShareDetector
    }
}
