/*
 * One-method contract; the repo is returned without any argument from the graph.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo

/**
 * What [MailTrustedDialogModule] provides to the app graph.
 */
interface MailTrustedDialogModuleInterface {

    fun provideTrustedDialogRepo(): TrustedDialogRepo
}
