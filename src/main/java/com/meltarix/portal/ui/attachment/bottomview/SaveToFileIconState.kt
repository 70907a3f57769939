package com.meltarix.portal.ui.attachment.bottomview

/**
 * What the save button of an attachment row shows.
 */
enum class SaveToFileIconState {
    NORMAL,
    DOWNLOADING,
    SUCCESS,
    ERROR
}
