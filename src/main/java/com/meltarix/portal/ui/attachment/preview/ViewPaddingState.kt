/*
 * Holds a snapshot of a view's six padding values, taken before insets are applied.
 */
package com.meltarix.portal.ui.attachment.preview

data class ViewPaddingState(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        val start: Int,
        val end: Int)
