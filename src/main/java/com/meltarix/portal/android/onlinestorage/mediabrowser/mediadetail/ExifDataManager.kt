/*
 * Loads one resource's stored name, size, creation time and EXIF tags from the content provider
 * and turns them into display strings. init must run first, and again for every other resource,
 * because every property reads the fields it fills. Until then the properties return null, 0 or an
 * empty model. Tags are kept as a map from tag number to raw text, and the companion parses tag
 * numbers, EXIF dates and GPS coordinates.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import javax.inject.Inject

import android.content.Context
import android.text.format.Formatter
import androidx.core.util.Pair
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Locale.US

/**
 * The photo details of one resource of the selected account, read from the stored resource and
 * its stored EXIF tags (keyed by the tag number in hex): when it was taken, its size, the camera
 * settings and where it was taken.
 */
class ExifDataManager @Inject constructor(
    private val context: Context,
    private val accountManager: OnlineStorageAccountManager
) {

    /**
     * Raw tag text keyed by tag number; init fills a local map and assigns it here only at the
     * end.
     */
    private var tags: Map<Int, String> = emptyMap()
    private var storedName: String? = null
    /**
     * -1 means the size is unknown, which makes fileSize null.
     */
    private var storedSize: Long = -1
    private var storedCreationMillis: Long? = null

    /** Loads the stored data of the resource; runs on the calling thread. */
    fun init(resourceId: String) {
        // Clears the previous resource first, so a missing account, missing rows or a null cursor
        // leave empty results rather than stale ones.
        tags = emptyMap()
        storedName = null
        storedSize = -1
        storedCreationMillis = null
        val accountId = accountManager.selectedAccountId ?: return
        context.contentResolver.query(
            Contract.getBaseResourceUri(accountId),
            arrayOf(Contract.Resource.NAME, Contract.Resource.SIZE, Contract.Resource.CREATETIME),
            "${Contract.Resource.RESOURCE_ID} = ?", arrayOf(resourceId), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                storedName = cursor.getString(0)
                storedSize = cursor.getLong(1)
                // A NULL creation time stays null rather than being read as 0.
                storedCreationMillis = if (cursor.isNull(2)) null else cursor.getLong(2)
            }
        }
        val read = HashMap<Int, String>()
        context.contentResolver.query(
            Contract.getBaseResourceExifUri(accountId),
            arrayOf(Contract.ResourceExif.EXIF_TAG_HEX, Contract.ResourceExif.EXIF_VALUE),
            "${Contract.ResourceExif.RESOURCE_ID} = ?", arrayOf(resourceId), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with an unreadable tag number or a NULL value are skipped; if a tag appears
                // twice, the last row wins.
                parseTag(cursor.getString(0))?.let { tag -> cursor.getString(1)?.let { read[tag] = it } }
            }
        }
        tags = read
    }

    /** When the photo was taken (EXIF DateTimeOriginal), else when the file was created. */
    val createdTimeMilli: Long?
        get() = tags[TAG_DATE_TIME_ORIGINAL]?.let { parseExifDate(it) } ?: storedCreationMillis

    val documentedWidth: Int
        get() = tags[TAG_PIXEL_X_DIMENSION]?.toIntOrNull() ?: 0

    val documentedHeight: Int
        get() = tags[TAG_PIXEL_Y_DIMENSION]?.toIntOrNull() ?: 0

    /** Megapixels, e.g. "12.2 MP"; null without documented dimensions. */
    val calculatedPixelSize: String?
        get() {
            // Multiplies as Long so large dimensions cannot overflow Int; 4032 x 3024 gives
            // 12192768 pixels, shown as "12.2 MP".
            val pixels = documentedWidth.toLong() * documentedHeight
            return if (pixels <= 0) null else String.format(US, "%.1f MP", pixels / 1_000_000.0)
        }

    /**
     * Formatter.formatShortFileSize formats the bytes in units suited to the context's locale.
     */
    val fileSize: String?
        get() = if (storedSize < 0) null else Formatter.formatShortFileSize(context, storedSize)

    val fileName: String?
        get() = storedName

    /**
     * Joins make and model with a space, gives either one alone when the other is missing, and
     * gives an empty string when both are missing.
     */
    val model: String
        get() = listOfNotNull(tags[TAG_MAKE], tags[TAG_MODEL]).joinToString(" ").trim()

    /**
     * Shows the raw tag text unchanged with a unit added, so "1/250" becomes "1/250 s".
     */
    val exposureTime: String?
        get() = tags[TAG_EXPOSURE_TIME]?.let { "$it s" }

    val fNumber: String?
        get() = tags[TAG_F_NUMBER]?.let { "f/$it" }

    val lensLength: String?
        get() = tags[TAG_FOCAL_LENGTH]?.let { "$it mm" }

    val isoValue: String?
        get() = tags[TAG_ISO]?.let { "ISO $it" }

    /** Latitude and longitude in degrees (south and west negative), when both are documented. */
    val documentedLatLng: Pair<Double, Double>?
        get() {
            // Both coordinates must parse; otherwise there is no position at all.
            val latitude = parseCoordinate(tags[TAG_GPS_LATITUDE], tags[TAG_GPS_LATITUDE_REF], "S") ?: return null
            val longitude = parseCoordinate(tags[TAG_GPS_LONGITUDE], tags[TAG_GPS_LONGITUDE_REF], "W") ?: return null
            return Pair(latitude, longitude)
        }

    companion object {
        const val TAG_GPS_LATITUDE_REF = 0x0001
        const val TAG_GPS_LATITUDE = 0x0002
        const val TAG_GPS_LONGITUDE_REF = 0x0003
        const val TAG_GPS_LONGITUDE = 0x0004
        const val TAG_MAKE = 0x010F
        const val TAG_MODEL = 0x0110
        const val TAG_EXPOSURE_TIME = 0x829A
        const val TAG_F_NUMBER = 0x829D
        const val TAG_ISO = 0x8827
        const val TAG_DATE_TIME_ORIGINAL = 0x9003
        const val TAG_FOCAL_LENGTH = 0x920A
        const val TAG_PIXEL_X_DIMENSION = 0xA002
        const val TAG_PIXEL_Y_DIMENSION = 0xA003

        /**
         * Accepts the number with or without a 0x prefix, so "0x9003" and "9003" both give
         * TAG_DATE_TIME_ORIGINAL; any other text gives null.
         */
        internal fun parseTag(hex: String?): Int? = hex?.trim()?.removePrefix("0x")?.removePrefix("0X")?.toIntOrNull(16)

        internal fun parseExifDate(value: String): Long? = try {
            // Parses in the device's default time zone, since the format sets none; text that does
            // not fit throws ParseException and gives null.
            SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value)?.time
        } catch (e: ParseException) {
            null
        }

        /**
         * Reads "51.5" or "51/1,30/1,0/1" (degrees, minutes, seconds as rationals); the reference
         * given as [negativeRef] makes it negative.
         */
        internal fun parseCoordinate(value: String?, ref: String?, negativeRef: String): Double? {
            if (value.isNullOrBlank()) return null
            // Each part is a rational or a plain number; a bad number or a zero denominator makes
            // the whole function return null.
            val parts = value.split(",").map { part ->
                val fraction = part.trim().split("/")
                val numerator = fraction[0].toDoubleOrNull() ?: return null
                val denominator = if (fraction.size > 1) fraction[1].toDoubleOrNull() ?: return null else 1.0
                if (denominator == 0.0) return null
                numerator / denominator
            }
            // Minutes and seconds default to 0. "51/1,30/1,0/1" gives 51 + 30/60 = 51.5, and with
            // reference "S" as negativeRef it becomes -51.5.
            var degrees = parts[0] + (parts.getOrNull(1) ?: 0.0) / 60 + (parts.getOrNull(2) ?: 0.0) / 3600
            if (ref.equals(negativeRef, ignoreCase = true)) degrees = -degrees
            return degrees
        }
    }
}
