/*
 * Checks shared URIs to find any file owned by this app's own process uid. Only "file" scheme URIs
 * are examined, with the scheme matched case-insensitively, so content URIs are never flagged.
 */
package com.meltarix.portal.android.mail.compose.attachment.security

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Process
import android.system.Os
import com.meltarix.portal.android.mail.compose.di.ComposeScope
import java.io.File
import timber.log.Timber
import javax.inject.Inject

@ComposeScope
class SurreptitiousIntentShareDetector @Inject constructor() {

    fun containsSurreptitiousFileUri(uris: List<Uri>): Boolean =
        uris
            .filter { "file".equals(it.scheme, true) }
            .any { isSurreptitiousFileUri(it) }

    // A shared file owned by this app's own uid points into its private storage.
    fun isSurreptitiousFileUri(uri: Uri): Boolean {
        // A URI without a path can't name a file and is not flagged.
        val path = uri.path ?: return false
        return try {
            ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                .use { fileDescriptor ->
                    Os.fstat(fileDescriptor.fileDescriptor).st_uid == Process.myUid()
                }
        } catch (e: Exception) {
            Timber.e(e, "Could not find file %s.", uri)
            // Any failure to open or stat the file counts as surreptitious, so an unreadable file
            // is rejected, not allowed.
            true
        }
    }
}
