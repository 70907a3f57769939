/*
 * Binds TrustedDialogRepo for this graph by reading it from TrustedDialogModule's static
 * component, marked @Reusable so Dagger may reuse the returned repo.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModule
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
internal class MailTrustedDialogModule : MailTrustedDialogModuleInterface {

    @Reusable
    @Provides
    override fun provideTrustedDialogRepo(): TrustedDialogRepo {
        return TrustedDialogModule.trustedDialogComponent.trustedDialogRepo
    }
}
