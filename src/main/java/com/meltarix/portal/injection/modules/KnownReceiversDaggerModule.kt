/*
 * Exposes KnownReceiversRepo to this graph by reading it from KnownReceiversModule's static
 * component; the provider creates nothing itself.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import dagger.Module
import dagger.Provides

@Module
class KnownReceiversDaggerModule {

    @Provides
    fun provideKnownReceiversModule() : KnownReceiversRepo {
        return KnownReceiversModule.knownReceiversComponent.knownReceiversRepo
    }
}
