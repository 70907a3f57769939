/*
 * Holds one testimony; an empty name or text, or photoRes -1, marks that part as absent.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

data class Testimony (val name: String = "",
                 val text: String = "",
                 val photoRes: Int = -1) {
    val hasName: Boolean
    val hasText: Boolean
    val hasPhoto: Boolean

    init {
        hasName = this.name.isNotEmpty()
        hasText = this.text.isNotEmpty()
        hasPhoto = this.photoRes != -1
    }
}
