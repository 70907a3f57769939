/*
 * Bundles the four view properties of each display state so a view applies them together. Loading
 * hides the checkbox with INVISIBLE, which keeps its space; the other states remove the progress
 * bar with GONE.
 */
package com.meltarix.portal.ui.smartinbox

import android.view.View

/**
 * What a [SmartInboxSettingsView] shows: a progress bar while loading, otherwise its checkbox.
 */
sealed class State(
    val progressBarVisibility: Int,
    val checkBoxVisibility: Int,
    val checkBoxEnabled: Boolean,
    val checkBoxChecked: Boolean
) {
    object Loading : State(View.VISIBLE, View.INVISIBLE, false, false)

    /**
     * fromPermissionStatus never produces this state.
     */
    object Disabled : State(View.GONE, View.VISIBLE, false, false)

    object Checked : State(View.GONE, View.VISIBLE, true, true)

    object Unchecked : State(View.GONE, View.VISIBLE, true, false)

    companion object {
        /**
         * Only an accepted permission is checked; a declined or unknown one is unchecked.
         */
        @JvmStatic
        fun fromPermissionStatus(status: PermissionStatus): State =
            if (status == PermissionStatus.VALID) Checked else Unchecked
    }
}
