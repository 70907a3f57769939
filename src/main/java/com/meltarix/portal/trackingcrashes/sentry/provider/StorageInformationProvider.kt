/*
 * Measures free and total space in bytes on the internal data partition and on external storage,
 * multiplying StatFs block counts by the block size. Nothing is cached: each property builds a new
 * StatFs. A value of -1 means the figure could not be determined, either because StatFs or
 * Environment threw or, for external storage, because it is not mounted or is emulated.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.os.Environment
import android.os.StatFs

import timber.log.Timber

class StorageInformationProvider {

    /**
     * Counts available blocks, the ones usable by apps, rather than all free blocks. For example,
     * 1,000,000 available 4096-byte blocks give 4,096,000,000 bytes.
     */
    val unusedInternalStorage: Long
        get() {
            try {
                val dataDirectory = Environment.getDataDirectory()
                val stat = StatFs(dataDirectory.path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                return availableBlocks * blockSize
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting unused internal storage amount.")
            }

            return -1
        }

    /**
     * Uses the full block count, so the result is the partition's whole size regardless of how
     * much of it is in use.
     */
    val totalInternalStorage: Long
        get() {
            try {
                val dataDirectory = Environment.getDataDirectory()
                val stat = StatFs(dataDirectory.path)
                val blockSize = stat.blockSizeLong
                val blockCount = stat.blockCountLong
                return blockCount * blockSize
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting total internal storage amount.")
            }

            return -1
        }

    /**
     * Returns -1 without measuring when isExternalStorageMounted is false, which is the same value
     * used for errors, so callers cannot tell the two cases apart.
     */
    val unusedExternalStorage: Long
        get() {
            try {
                if (isExternalStorageMounted) {
                    val externalStorageDirectory = Environment.getExternalStorageDirectory()
                    val stat = StatFs(externalStorageDirectory.path)
                    val blockSize = stat.blockSizeLong
                    val availableBlocks = stat.availableBlocksLong
                    return availableBlocks * blockSize
                }
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting unused external storage amount.")
            }

            return -1
        }

    val totalExternalStorage: Long
        get() {
            try {
                if (isExternalStorageMounted) {
                    val externalStorageDirectory = Environment.getExternalStorageDirectory()
                    val stat = StatFs(externalStorageDirectory.path)
                    val blockSize = stat.blockSizeLong
                    val totalSize = stat.blockCountLong
                    return totalSize * blockSize
                }
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting total external storage amount.")
            }

            return -1
        }

    /**
     * External storage counts only when it is both mounted and not emulated. On devices whose
     * external storage is emulated, both external properties therefore report -1.
     */
    private val isExternalStorageMounted: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                && !Environment.isExternalStorageEmulated()
}
