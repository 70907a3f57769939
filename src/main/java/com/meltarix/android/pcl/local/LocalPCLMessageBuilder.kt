/*
 * Assembles a PCLMessage for a locally created message through chained setters, each storing one
 * value and returning the builder. String-resource overloads resolve their text through the
 * context's Resources at call time. Drawable setters store a local-res URI instead of the resource
 * id. build() copies the stored values into a new message, takes its id from the
 * LocalPclIdProvider and stamps a 28-day validity window starting now. Each call to build()
 * therefore yields a fresh message.
 */
package com.meltarix.android.pcl.local

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meltarix.android.pcl.model.PCLMessage
import java.util.concurrent.TimeUnit

class LocalPCLMessageBuilder(
    context: Context,
    private val localPclIdProvider: LocalPclIdProvider
) {

    private val resources: Resources = context.resources
    /**
     * Text fields default to empty strings, so unset text reaches the message as "" rather than
     * null.
     */
    private var titleString: String = ""
    private var messageString: String = ""
    private var firstActionString: String = ""
    private var secondActionString: String = ""
    private var firstAction: String = ""
    private var secondAction: String = ""
    private var isFirstActionHighlight: Boolean = false
    private var isSecondActionHighlight: Boolean = false
    /**
     * Holds a local-res URI built by getImageUriForDrawable, not a resource id. It stays null when
     * no icon is set.
     */
    private var iconDrawable: String? = null
    private var imageDrawable: String? = null
    private var showNewBadge: Boolean = false
    /**
     * When left null, build() sets the message's displayFilter to null.
     */
    private var displayFilterProvider: LocalPclDisplayFilterProvider? = null
    private var isImportant: Boolean = false
    private var campaign: String = ""
    private var pclType = PCLMessage.TYPE_LIST_ITEM

    fun setTitle(titleString: String): LocalPCLMessageBuilder {
        this.titleString = titleString
        return this
    }

    /**
     * The string is looked up once, here, so later locale changes do not affect the stored text.
     */
    fun setTitle(@StringRes titleStringRes: Int): LocalPCLMessageBuilder {
        setTitle(resources.getString(titleStringRes))
        return this
    }

    fun setMessage(messageString: String): LocalPCLMessageBuilder {
        this.messageString = messageString
        return this
    }

    fun setMessage(@StringRes messageStringRes: Int): LocalPCLMessageBuilder {
        setMessage(resources.getString(messageStringRes))
        return this
    }

    fun setFirstActionString(firstActionString: String): LocalPCLMessageBuilder {
        this.firstActionString = firstActionString
        return this
    }

    fun setFirstActionString(@StringRes firstActionStringRes: Int): LocalPCLMessageBuilder {
        setFirstActionString(resources.getString(firstActionStringRes))
        return this
    }

    fun setSecondActionString(secondActionString: String): LocalPCLMessageBuilder {
        this.secondActionString = secondActionString
        return this
    }

    fun setSecondActionString(@StringRes secondActionStringRes: Int): LocalPCLMessageBuilder {
        setSecondActionString(resources.getString(secondActionStringRes))
        return this
    }

    fun setFirstAction(firstAction: String): LocalPCLMessageBuilder {
        this.firstAction = firstAction
        return this
    }

    fun setSecondAction(secondAction: String): LocalPCLMessageBuilder {
        this.secondAction = secondAction
        return this
    }

    fun setFirstActionHighlight(firstActionHighlight: Boolean): LocalPCLMessageBuilder {
        isFirstActionHighlight = firstActionHighlight
        return this
    }

    fun setPclType(type: Int): LocalPCLMessageBuilder {
        pclType = type
        return this
    }

    /**
     * Converting the id to a name-based URI means the stored value depends on the resource entry
     * name, not on the numeric id.
     */
    fun setIconDrawable(@DrawableRes drawableRes: Int): LocalPCLMessageBuilder {
        iconDrawable = getImageUriForDrawable(drawableRes)
        return this
    }

    fun setImageDrawable(@DrawableRes drawableRes: Int): LocalPCLMessageBuilder {
        imageDrawable = getImageUriForDrawable(drawableRes)
        return this
    }

    fun setDisplayFilterProvider(
        displayFilterProvider: LocalPclDisplayFilterProvider
    ): LocalPCLMessageBuilder {
        this.displayFilterProvider = displayFilterProvider
        return this
    }

    fun setImportant(important: Boolean): LocalPCLMessageBuilder {
        isImportant = important
        return this
    }

    fun setCampaign(campaign: String): LocalPCLMessageBuilder {
        this.campaign = campaign
        return this
    }

    private fun getImageUriForDrawable(@DrawableRes imageDrawableRes: Int): String {
        return "local-res://" + resources.getResourceEntryName(imageDrawableRes)
    }

    /**
     * Validity times are in epoch seconds. With a now of 1,000,000 s, validFrom is 1,000,000 and
     * validUntil is 1,000,000 + 2,419,200 (28 days) = 3,419,200.
     */
    fun build(): PCLMessage {
        val msg = PCLMessage()
        // The provider's pclId carries the "local_" prefix, which keeps local ids apart from other
        // ids in the database.
        msg.id = localPclIdProvider.pclId
        msg.type = pclType
        msg.headline = titleString
        msg.text = messageString
        msg.firstActionText = firstActionString
        msg.firstAction = firstAction
        msg.secondActionText = secondActionString
        msg.secondAction = secondAction
        msg.isFirstActionHighlight = isFirstActionHighlight
        msg.isSecondActionHighlight = isSecondActionHighlight
        msg.iconUrl = iconDrawable
        msg.imageUrl = imageDrawable
        msg.isShowNewBadge = showNewBadge
        msg.isImportant = isImportant
        msg.displayFilter = displayFilterProvider?.displayFilterJson
        msg.validFrom = System.currentTimeMillis() / 1000
        // currentTimeMillis is read again here, so the window can exceed 28 days by the
        // milliseconds elapsed between the two reads.
        msg.validUntil = System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(28)
        msg.campaign = campaign
        // Built messages are always marked active.
        msg.isActive = true

        return msg
    }
}
