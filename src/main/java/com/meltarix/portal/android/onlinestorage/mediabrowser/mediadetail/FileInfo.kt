/*
 * Holds pixel dimensions plus optional text for size, name and parent resource id.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

data class FileInfo(
    val width: Int,
    val height: Int,
    val calculatedPixelSize: String?,
    val fileSize: String?,
    val fileName: String?,
    val parentResourceId: String?
)
