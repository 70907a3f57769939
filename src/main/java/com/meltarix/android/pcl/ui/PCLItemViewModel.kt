/*
 * Derives what a list row needs from one PCLMessage at construction. Texts, colors and View
 * visibility constants are fixed vals and do not follow later changes to the message. Clicks pass
 * the whole message to the PCLActionDelegate. The action string is then compared with the
 * delegate's close schema to decide whether the optional callback hears of it.
 */
package com.meltarix.android.pcl.ui

import android.view.View
import androidx.annotation.ColorInt
import com.meltarix.android.pcl.model.PCLMessage

/**
 * What a PCL list item shows of a message: the left button runs the first action, the right one the
 * second; a button without text or action is hidden. An action that closes the message tells
 * [pclActionCallback].
 */
class PCLItemViewModel(
    private val pclBackend: PCLActionDelegate,
    private val pclMessage: PCLMessage,
    private val pclActionCallback: PCLActionCallback?,
    @ColorInt buttonTextColor: Int,
    @ColorInt buttonTextHighlightColor: Int,
    @ColorInt titleTextColor: Int,
    @ColorInt importantTitleTextColor: Int
) {

    val newBadgeVisibility: Int = if (pclMessage.isShowNewBadge) View.VISIBLE else View.GONE

    val imageUrl: String? = pclMessage.imageUrl

    val titleText: String? = pclMessage.headline

    /**
     * Important messages take the important title color. Inside this initializer, the name
     * titleTextColor means the constructor parameter, which shadows the property being declared.
     */
    @ColorInt
    val titleTextColor: Int = if (pclMessage.isImportant) importantTitleTextColor else titleTextColor

    val contentText: String? = pclMessage.text

    val contentTextVisibility: Int = visibleIf(!pclMessage.text.isNullOrEmpty())

    val leftButtonText: String? = pclMessage.firstActionText

    @ColorInt
    val leftButtonTextColor: Int = if (pclMessage.isFirstActionHighlight) buttonTextHighlightColor else buttonTextColor

    /**
     * Both the action and its text must be non-empty; for example, an action whose text is null
     * hides the button.
     */
    val leftButtonVisibility: Int = visibleIf(!pclMessage.firstAction.isNullOrEmpty() && !leftButtonText.isNullOrEmpty())

    val rightButtonText: String? = pclMessage.secondActionText

    @ColorInt
    val rightButtonTextColor: Int = if (pclMessage.isSecondActionHighlight) buttonTextHighlightColor else buttonTextColor

    val rightButtonVisibility: Int = visibleIf(!pclMessage.secondAction.isNullOrEmpty() && !rightButtonText.isNullOrEmpty())

    fun onLeftButtonClicked() {
        pclBackend.executeFirstAction(pclMessage)
        // The callback runs after the delegate has handled the action, and only when the action
        // equals the close schema ignoring case. A null action never matches.
        notifyIfClosed(pclMessage.firstAction)
    }

    fun onRightButtonClicked() {
        pclBackend.executeSecondAction(pclMessage)
        notifyIfClosed(pclMessage.secondAction)
    }

    private fun notifyIfClosed(action: String?) {
        if (action.equals(PCLActionDelegate.CLOSE_SCHEMA, ignoreCase = true)) {
            pclActionCallback?.onPCLClosed()
        }
    }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
}
