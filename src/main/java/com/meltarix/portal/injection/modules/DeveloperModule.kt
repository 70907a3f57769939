/*
 * Supplies a new DeveloperOptions, always constructed with false, on each injection.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.developer.DeveloperOptions
import dagger.Module
import dagger.Provides

@Module
class DeveloperModule {

    @Provides
    fun provideDeveloperOptions(): DeveloperOptions {
        return DeveloperOptions(false)
    }
}
