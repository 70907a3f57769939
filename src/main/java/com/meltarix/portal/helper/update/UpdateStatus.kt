/*
 * Enum of flexible-update steps, with a mapper from Play Core's integer install status to the
 * matching constant.
 */
package com.meltarix.portal.helper.update

import com.google.android.play.core.install.model.InstallStatus

/**
 * The steps of a flexible in-app update.
 */
enum class UpdateStatus {
    PENDING, DOWNLOADING, DOWNLOADED, INSTALLING, INSTALLED, FAILED, CANCELED, UNKNOWN;

    companion object {
        /**
         * Maps Play Core's install status.
         */
        @JvmStatic
        fun fromInstallStatus(@InstallStatus status: Int): UpdateStatus = when (status) {
            InstallStatus.PENDING -> PENDING
            InstallStatus.DOWNLOADING -> DOWNLOADING
            InstallStatus.DOWNLOADED -> DOWNLOADED
            InstallStatus.INSTALLING -> INSTALLING
            InstallStatus.INSTALLED -> INSTALLED
            InstallStatus.FAILED -> FAILED
            InstallStatus.CANCELED -> CANCELED
            else -> UNKNOWN
        }
    }
}
