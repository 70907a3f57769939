/*
 * Models the two row kinds SettingsAdapter shows: a setting with an icon, a title, a click action
 * and an optional trailing icon, or a divider. All dividers compare equal and hash to 0.
 */
package com.meltarix.portal.android.onlinestorage.preferences

import android.view.View
import androidx.annotation.DrawableRes

sealed class SettingsItem {

    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    data class Setting @JvmOverloads constructor(
        @DrawableRes val icon: Int,
        val title: String,
        val action: View.OnClickListener,
        @DrawableRes val actionIcon: Int? = null,
        val actionIconAction: View.OnClickListener? = null
    ) : SettingsItem()

    class Divider : SettingsItem() {
        override fun equals(other: Any?) = true
        override fun hashCode() = 0
    }
}
