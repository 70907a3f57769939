/*
 * Fetches the onboarding wizard's config synchronously and passes it to its handler. A failed
 * request throws CommandException and nothing is passed on, so whatever the handler stored before
 * remains.
 */
package com.meltarix.portal.cocosconfig

import com.meltarix.portal.CocosOnboardingWizardConfigHandler
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument

/**
 * Downloads the onboarding wizard's config and stores it through its handler.
 */
class DownloadOnboardingWizardConfigCommand(
    private val handler: CocosOnboardingWizardConfigHandler,
    private val cocosRequestExecutor: CocosRequestExecutor<OnboardingWizardConfigDocument>
) : CompletableCommand {

    @Throws(CommandException::class)
    override fun doCommand() {
        // The executor must be typed to OnboardingWizardConfigDocument, because the download
        // returns exactly the executor's document type.
        handler.persistCocosConfig(cocosRequestExecutor.download())
    }
}
