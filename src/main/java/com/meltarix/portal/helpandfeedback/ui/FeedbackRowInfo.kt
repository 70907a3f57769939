/*
 * One row of the help list: text, title flag, optional click action and icon.
 */
package com.meltarix.portal.helpandfeedback.ui

import androidx.annotation.DrawableRes

class FeedbackRowInfo(
    val text: String,
    val isTitle: Boolean = false,
    val action: String? = null,
    @DrawableRes val icon: Int = 0
)
