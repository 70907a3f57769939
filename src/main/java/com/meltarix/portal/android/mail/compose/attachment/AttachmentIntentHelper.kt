/*
 * Builds the picker intents used to choose attachments, and reads the chosen URIs back out of the
 * result intent. Both pickers allow multiple selection, so results may arrive as ClipData items,
 * as an EXTRA_STREAM list or single value, or as the intent's data URI.
 * extractUrisFromResultIntent checks these in that order. The remaining checks classify an
 * incoming intent or clip: whether it carries only plain text, and whether any of its URIs uses
 * the file scheme.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.android.mail.compose.ComposeModule
import dagger.Reusable
import javax.inject.Inject

@Reusable
class AttachmentIntentHelper @Inject constructor(private val composeModulePlugin: ComposeModule.ComposeModulePlugin) {

    fun selectLocalFileIntent(): Intent {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream. Assigning
        // flags replaces any earlier flags rather than adding to them.
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = MIME_TYPE_GENERIC
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
    }

    fun selectLocalImageIntent(): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = MIME_TYPE_IMAGE
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
    }

    fun startSmartDriveInSelectionMode(accountId: Long, activity: AppCompatActivity) {
        composeModulePlugin.startSmartDriveActivityInSelectMode(accountId, activity)
    }

    /**
     * Returns an empty list when no source holds a URI. ClipData items without a URI are skipped,
     * and EXTRA_STREAM is consulted only if no clip item yielded one.
     */
    fun extractUrisFromResultIntent(intent: Intent): List<Uri> {
        val attachedUris = mutableListOf<Uri>()

        if (intent.clipData != null) {
            for (i in 0 until intent.clipData!!.itemCount) {
                val item: ClipData.Item = intent.clipData!!.getItemAt(i)
                item.uri?.let { uri ->
                    attachedUris.add(uri)
                }
            }
            if (attachedUris.isEmpty() && intent.extras != null) {
                extractUris(intent.extras!!, attachedUris)
            }
        } else if (intent.extras != null && intent.hasExtra(Intent.EXTRA_STREAM)) {
            extractUris(intent.extras!!, attachedUris)
        } else {
            intent.data?.let {
                attachedUris.add(it)
            }
        }

        return attachedUris
    }

    private fun extractUris(extras: Bundle, uris: MutableList<Uri>) {
        // A single Uri stored under EXTRA_STREAM makes this list lookup return null, so the
        // single-value read is tried next.
        val streamUris = extras.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
        if (streamUris != null) {
            uris.addAll(streamUris)
        } else if (extras.containsKey(Intent.EXTRA_STREAM)) {
            extras.getParcelable<Uri>(Intent.EXTRA_STREAM)?.let { uri ->
                uris.add(uri)
            }
        }
    }

    /**
     * True only for a clip of exactly one item whose first MIME type is text/plain or
     * message/rfc822 and which carries no URI.
     */
    fun hasTextInClipData(clipData: ClipData): Boolean {
        return if (clipData.itemCount == 1) {
            val mimeType = clipData.description.getMimeType(0)
            if (mimeType == ClipDescription.MIMETYPE_TEXT_PLAIN || mimeType == MIME_TYPE_RFC_822) {
                val item: ClipData.Item = clipData.getItemAt(0)
                item.uri == null
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Reuses the result-intent extraction, so the same ClipData, EXTRA_STREAM and data fallbacks
     * apply. The scheme check ignores case, so "FILE" also counts.
     */
    fun hasFileUris(intent: Intent): Boolean {
        val uris = extractUrisFromResultIntent(intent)
        return uris.isNotEmpty() && uris.any { isFileUri(it) }
    }

    private fun isFileUri(uri: Uri): Boolean {
        return FILE_SCHEME.equals(uri.scheme, ignoreCase = true)
    }

    companion object {
        private const val MIME_TYPE_GENERIC = "*/*"
        private const val MIME_TYPE_IMAGE = "image/*"
        private const val MIME_TYPE_RFC_822 = "message/rfc822"
        private const val FILE_SCHEME = "file"

        const val SMART_DRIVE_KEY_RESULT_NAME = "key_result_name"
        const val SMART_DRIVE_KEY_RESULT_FILE_SIZE = "key_result_file_size"
        const val SMART_DRIVE_KEY_RESULT_RESOURCE_KEY = "key_result_resource_key"
        const val SMART_DRIVE_KEY_RESULT_THUMBNAIL_URI = "key_result_thumbnail_url"

        const val SMART_DRIVE_MODE_SELECT = 666
    }
}
