/*
 * Picks which stored message to show and records what happens to it afterwards.
 * getMessageToDisplay asks the database for candidates at the current time in epoch seconds and
 * returns the first one that is non-null, passes its display filter and is active. The close,
 * user-action and shown methods do not call the database directly; each wraps its writes in a
 * CompletableCommand run by this provider's own RxCommandExecutor. Tag lookup, deletion and saving
 * call the database straight away on the caller's thread.
 */
package com.meltarix.android.pcl.persistance

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.validation.DisplayFilterValidator
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.lib.util.Optional

class PCLProvider(private val database: PCLDatabase) {

    private val rxCommandExecutor: RxCommandExecutor = RxCommandExecutor()

    // current time in seconds
    private val currentTime: Long
        get() = System.currentTimeMillis() / 1000

    /**
     * Returns the message to be displayed if possible
     *
     * @param customValidator validator for the display filter of a message
     * @return message  to be displayed
     */
    fun getMessageToDisplay(
        customValidator: DisplayFilterValidator<*>
    ): Optional<PCLMessage> {
        // currentTime is in seconds, so for example 1_700_000_000_123 ms is passed as
        // 1_700_000_000.
        val messagesToDisplay = database.getMessagesToDisplay(currentTime)
        for (messageToDisplay in messagesToDisplay) {
            // Candidates are checked in the order the database returns them, and the first to pass
            // wins. Null entries are skipped, and the validator is consulted before isActive.
            if (messageToDisplay != null && isPclValid(customValidator, messageToDisplay)
                && messageToDisplay.isActive
            ) {
                return Optional.of(messageToDisplay)
            }
        }

        // Also returned when the database yields no candidates at all.
        return Optional.empty()
    }


    /**
     * An empty display filter means the message is not restricted, so the validator is only called
     * for non-empty filters. It receives the filter, the display count and the tag.
     */
    private fun isPclValid(
        customValidator: DisplayFilterValidator<*>,
        messageToDisplay: PCLMessage
    ): Boolean {
        val displayFilter = messageToDisplay.displayFilter
        return StringUtils.isEmpty(displayFilter)
                || customValidator
            .checkValid(
                displayFilter,
                messageToDisplay.displayCounter,
                messageToDisplay.tag
            )
    }


    /**
     * Records the user action "close" for the message.
     */
    fun setMessageActionClose(productCommunicationMessage: PCLMessage) {
        rxCommandExecutor.execute(object : CompletableCommand {
            override fun doCommand() {
                database.updateUserAction(productCommunicationMessage, "close")
            }
        })
    }

    /**
     * Records the user action "useraction" for the message.
     */
    fun setMessageActionUserAction(productCommunicationMessage: PCLMessage) {
        rxCommandExecutor.execute(object : CompletableCommand {
            override fun doCommand() {
                database.updateUserAction(productCommunicationMessage, "useraction")
            }
        })
    }

    /**
     * Both writes run in one command, so the count is bumped before the shown time is stamped in
     * seconds. The updated count reaches the validator through displayCounter on later lookups.
     */
    fun setMessageWasShown(productCommunicationMessage: PCLMessage) {
        rxCommandExecutor.execute(object : CompletableCommand {
            override fun doCommand() {
                database.incrementDisplayCount(productCommunicationMessage)
                database.updateShownAt(productCommunicationMessage, currentTime)
            }
        })
    }


    fun getMessagesByTag(tag: String): List<PCLMessage> {
        return database.getMessagesByTag(tag)
    }

    fun deleteMessage(id: String?) {
        database.deleteMessage(id)
    }

    fun saveMessage(message: PCLMessage) {
        database.saveMessage(message)
    }
}
