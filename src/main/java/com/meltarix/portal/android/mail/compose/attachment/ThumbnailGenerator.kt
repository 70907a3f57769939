/*
 * Builds square JPEG previews of local images for the compose attachment list, and builds scaled
 * cloud thumbnail URLs, both sized to the attachment icon dimension. generateImageThumbnail
 * decodes the image through the content resolver and scales and crops it to a square. It reads the
 * EXIF orientation from the file path and rotates the bitmap to match. It then writes the result
 * into a cache subfolder under a name hashed from the URI path. A missing file or a null value
 * yields Uri.EMPTY instead of an error.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.meltarix.portal.android.mail.compose.R
import dagger.Reusable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import timber.log.Timber
import javax.inject.Inject

@Reusable
class ThumbnailGenerator @Inject constructor(context: Context, private val contentResolver: ContentResolver) {

    /**
     * Lives under the app cache, so the system may clear these files at any time.
     */
    private val thumbnailDir = File(context.cacheDir, "thumbnails")
    /**
     * The dimension is converted to pixels and truncated to Int, and the same value serves as
     * width and height for both local and cloud thumbnails.
     */
    private val thumbnailSize =
        context.resources.getDimension(R.dimen.compose_attachment_item_icon_size).toInt()

    fun generateImageThumbnail(fileUri: Uri): Uri {
        val path = fileUri.path
        // With no path there is nothing to hash into a file name, so the content resolver is never
        // queried.
        return if (path.isNullOrEmpty()) {
            Uri.EMPTY
        } else {
            try {
                val imageFile = MediaStore.Images.Media.getBitmap(contentResolver, fileUri)
                val originalThumb =
                    ThumbnailUtils.extractThumbnail(imageFile, thumbnailSize, thumbnailSize)
                val exifOrientation = exifOrientation(fileUri)
                val thumb = if (exifOrientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    rotate(
                        originalThumb,
                        exifOrientation
                    )
                } else {
                    originalThumb
                }
                // The same path always gives the same file name, so a repeated call overwrites the
                // earlier thumbnail instead of adding a new one.
                val thumbFile = createThumbnailFile(path.generateMd5())
                FileOutputStream(thumbFile).use { outputStream ->
                    thumb.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }
                Uri.fromFile(thumbFile)
            } catch (e: Exception) {
                Timber.d("Couldn't find file for uri: $fileUri")
                // Only these two failures become Uri.EMPTY; any other exception is logged and
                // rethrown to the caller.
                when (e) {
                    is FileNotFoundException -> Uri.EMPTY
                    is NullPointerException -> Uri.EMPTY
                    else -> throw e
                }
            }
        }
    }

    private fun String.generateMd5(): String {
        val digest = MessageDigest.getInstance("MD5")
        val messageDigest = digest.digest(toByteArray())
        // Signum 1 keeps the number positive, so no minus sign appears; toString(16) drops leading
        // zeros, which padStart restores to the 32 hex digits of a 16-byte digest.
        val bigInt = BigInteger(1, messageDigest)
        val hash = bigInt.toString(16)
        return hash.padStart(32, '0')
    }

    private fun createThumbnailFile(identifier: String): File {
        // The result of mkdirs is ignored; if the folder can't be made, FileOutputStream throws
        // FileNotFoundException and the caller returns Uri.EMPTY.
        thumbnailDir.mkdirs()
        return File(thumbnailDir, "$identifier.jpg")
    }

    /**
     * The parameters are appended with '&', so thumbUrl must already have a query string; with a
     * size of 48 this adds "&cmd=scale&width=48&height=48".
     */
    fun completeCloudThumbnailUrl(thumbUrl: String): Uri =
        Uri.parse("$thumbUrl&cmd=scale&width=$thumbnailSize&height=$thumbnailSize")

    private fun rotate(source: Bitmap, exifRotation: Int): Bitmap {
        val matrix = Matrix().apply {
            preRotate(exifRotationToDegrees(exifRotation))
        }
        val applied = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)

        // createBitmap may return the source itself, for example for a zero-degree turn, so only a
        // new bitmap frees the old one.
        if (applied != source) {
            source.recycle()
        }

        return applied
    }

    private fun exifOrientation(uri: Uri): Int {
        // A missing tag or a null path falls back to ORIENTATION_NORMAL, which maps to zero
        // degrees.
        return uri.path?.let { path ->
            ExifInterface(path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } ?: ExifInterface.ORIENTATION_NORMAL
    }

    private fun exifRotationToDegrees(exifRotation: Int): Float =
        when (exifRotation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            // A turn of -90 degrees matches a turn of 270; mirrored orientations fall to else and
            // are not changed.
            ExifInterface.ORIENTATION_ROTATE_270 -> -90f
            else -> 0f
        }
}
