/*
 * Turns one backend answer into the stored set of product communication layers.
 * refreshProductCommunicationLayers converts each layer with toMessage, which drops layers with
 * unparseable dates, expired layers and layers without content in the target language. It then
 * copies the user's state from any stored copy onto the new message and saves it. Finally it
 * deletes every stored, non-local message whose id was not among the converted layers.
 */
package com.meltarix.android.pcl.controller

import com.meltarix.android.pcl.backend.PCLBackend
import com.meltarix.android.pcl.model.ActiveState
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.model.PCLResponseHelper
import com.meltarix.android.pcl.model.Response
import com.meltarix.android.pcl.persistance.PCLDatabase
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget
import timber.log.Timber
import java.text.ParseException

/**
 * Requests the layers from the backend and mirrors them into the database: new and changed layers
 * are saved (keeping what the user already did with them), layers the backend no longer sends are
 * deleted. Locally built messages (ids starting with "local_") are left alone.
 */
class PCLDownloader(
    private val backend: PCLBackend,
    private val database: PCLDatabase,
    private val validationTarget: CocosPCLValidationTarget
) {

    private val responseHelper = PCLResponseHelper()

    fun refreshProductCommunicationLayers() {
        val layers = backend.requestLayers()
        if (layers.isEmpty()) {
            // A failed request also yields no layers; the stored ones stay until the next answer.
            Timber.d("No PCL layers received")
            return
        }

        // Only ids of layers that passed toMessage are recorded. A layer the backend still sends
        // but that has expired or lacks content for the language is therefore deleted below.
        val receivedIds = HashSet<String>()
        for (layer in layers) {
            val message = toMessage(layer) ?: continue
            receivedIds.add(message.id)
            // The user's action, shown time and display counter come from the stored copy, so a
            // refreshed layer keeps its history while every other field takes the backend's
            // values.
            database.getMessage(message.id)?.let { stored ->
                message.userAction = stored.userAction
                message.shownAt = stored.shownAt
                message.displayCounter = stored.displayCounter
            }
            database.saveMessage(message)
        }

        // Example: stored ids a, b and local_x, converted id a. Then b is deleted, and local_x
        // stays because of its prefix.
        database.allMessages
            .filter { !it.id.startsWith(LOCAL_PREFIX) && it.id !in receivedIds }
            .forEach { database.deleteMessage(it.id) }
    }

    private fun toMessage(layer: Response): PCLMessage? {
        val validFrom: Long
        val validUntil: Long
        try {
            validFrom = responseHelper.getValidFromAsTimeStamp(layer)
            validUntil = responseHelper.getValidUntilAsTimeStamp(layer)
        } catch (e: ParseException) {
            Timber.w(e, "PCL %s has an invalid validity period", layer.id)
            return null
        }
        // A period that ends exactly at utcTime still counts as valid; only one that ended
        // strictly before is dropped. The check relies on the helper's timestamps using the same
        // unit as utcTime.
        if (validUntil < validationTarget.utcTime) {
            return null
        }
        // Without content in the target language the layer is skipped, which also keeps its id out
        // of receivedIds.
        val content = responseHelper.findContentForLanguage(layer, validationTarget.language) ?: run {
            Timber.w("PCL %s has no content for %s", layer.id, validationTarget.language)
            return null
        }

        // userAction, shownAt and displayCounter are not set here; the caller copies them from the
        // stored message.
        return PCLMessage().apply {
            id = layer.id
            type = toType(layer.type)
            campaign = layer.campaign
            variant = layer.variant
            this.validFrom = validFrom
            this.validUntil = validUntil
            firstAction = layer.firstAction
            secondAction = layer.secondAction
            isFirstActionHighlight = layer.firstActionHighlighted
            isSecondActionHighlight = layer.secondActionHighlighted
            isImportant = layer.important
            isShowNewBadge = layer.showNewBadge
            displayFilter = layer.displayFilterValue
            tag = layer.tag
            // Any state other than ACTIVE makes the message inactive, including INACTIVE reached
            // as the enum's default.
            isActive = layer.activeState == ActiveState.ACTIVE
            headline = content.headline
            subtitle = content.subtitle
            text = content.text
            imageUrl = content.imageUrl
            iconUrl = content.iconUrl
            firstActionText = content.firstActionText
            secondActionText = content.secondActionText
        }
    }

    /**
     * The type is sent as the number of the message type or as its name ("fullscreen", "list_item").
     */
    private fun toType(type: String): Int {
        // A numeric string is returned as the type unchanged, e.g. "2" gives 2.
        type.toIntOrNull()?.let { return it }
        // The match on "fullscreen" ignores case. Every other name, including "list_item" and
        // unknown ones, becomes TYPE_LIST_ITEM.
        return if (type.equals("fullscreen", ignoreCase = true)) {
            PCLMessage.TYPE_FULLSCREEN
        } else {
            PCLMessage.TYPE_LIST_ITEM
        }
    }

    companion object {
        /**
         * The deletion step in refreshProductCommunicationLayers never removes messages whose id
         * starts with this prefix.
         */
        private const val LOCAL_PREFIX = "local_"
    }
}
