/*
 * Writes a mail body string to a new file in a per-account cache folder and returns that file's
 * URI. saveBody gets the path from getNewBodyFile, which asks getBodyDirectory for the folder, and
 * rethrows write errors after logging them.
 */
package com.meltarix.portal.android.mail.compose.draft

import android.content.Context
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import org.apache.commons.io.IOUtils
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import javax.inject.Inject

class MailBodyPersister @Inject constructor(private val context: Context, private val timeProvider: TimeProvider) {
    fun saveBody(accountId: Long, data: String): URI {
        val fileToSave = getNewBodyFile(accountId)

        // A write failure is logged and rethrown, so no URI is returned for a missing or partial
        // file.
        try {
            FileOutputStream(fileToSave).use { fileOutputStream ->
                IOUtils.write(data, fileOutputStream)
            }
        } catch (e: IOException) {
            Timber.e(e, "Error storing body in file")
            throw e
        }

        return fileToSave.toURI()
    }

    private fun getBodyDirectory(accountId: Long): File {
        val bodies = File(context.cacheDir, "bodies")
        val res = File(bodies, accountId.toString())

        // A failed mkdirs is only logged and the path is still returned, so the FileOutputStream
        // in saveBody then throws an IOException.
        if (!res.exists() && !res.mkdirs()) {
            Timber.e("The directory does not exist and could not be created for path: %s", res.absolutePath)
        }
        return res
    }

    private fun getNewBodyFile(accountId: Long): File {
        // Names come from the current millis, so two saves for one account within the same
        // millisecond share a file and the later write replaces the earlier.
        val bodyFileName = timeProvider.currentTimeMillis.toString() + ".html"
        return File(getBodyDirectory(accountId), bodyFileName)
    }
}
