/*
 * Decides whether a folder path looks like a common camera folder by matching its ending against
 * three known DCIM subfolders.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import javax.inject.Inject

class CameraFolderDetector @Inject constructor() {
    /**
     * A null path returns false; the match needs the trailing slash, so "DCIM/Camera" fails.
     */
    fun isPossibleCameraFolder(backupFolderPath: String?): Boolean {
        return backupFolderPath?.run {
            endsWith(DEFAULT_CAMERA_FOLDER) || endsWith(DEFAULT_HTC_CAMERA_FOLDER)|| endsWith(DEFAULT_SONY_CAMERA_FOLDER)
        } ?: false
    }

    companion object {
        const val DEFAULT_CAMERA_FOLDER = "DCIM/Camera/"
        const val DEFAULT_HTC_CAMERA_FOLDER = "DCIM/100MEDIA/"
        const val DEFAULT_SONY_CAMERA_FOLDER = "DCIM/100ANDRO/"
    }
}
