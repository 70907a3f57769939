/*
 * Exposes a PCL message to the teaser layout through getters that read the message on each call.
 * The close listener is set after construction and may stay null. The action button shows only
 * when both the first action and its text are non-empty.
 */
package com.meltarix.android.pcl.ui

import android.view.View
import androidx.annotation.ColorRes
import com.meltarix.android.pcl.model.PCLMessage

/**
 * What the big teaser shows of a PCL message, and what its buttons do: the action button runs the
 * message's first action, the close button closes the message and then tells the listener.
 */
class PCLTeaserViewModel(
    private val actionDelegate: PCLActionDelegate,
    private val pclMessage: PCLMessage,
    @ColorRes private val settingsButtonTextColor: Int
) {

    private var pclActionCallback: PCLActionCallback? = null

    fun setPclActionCallbackListener(pclActionCallback: PCLActionCallback?) {
        this.pclActionCallback = pclActionCallback
    }

    fun getImageUrl(): String? = pclMessage.imageUrl

    fun getIconUrl(): String? = pclMessage.iconUrl

    fun getHeadlineText(): String? = pclMessage.headline

    fun getText(): String? = pclMessage.text

    fun getActionText(): String? = pclMessage.firstActionText

    fun getActionButtonVisibility(): Int =
        if (pclMessage.firstAction.isNullOrEmpty() || pclMessage.firstActionText.isNullOrEmpty()) View.GONE else View.VISIBLE

    @ColorRes
    fun getSettingsButtonColor(): Int = settingsButtonTextColor

    fun onActionButtonClicked() {
        actionDelegate.executeFirstAction(pclMessage)
    }

    fun onCloseButtonClicked() {
        // The listener is called only after executeClose has returned.
        actionDelegate.executeClose(pclMessage)
        pclActionCallback?.onPCLClosed()
    }
}
