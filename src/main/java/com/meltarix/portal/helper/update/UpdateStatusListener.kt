/*
 * Receives every install-state change that InAppUpdateHelper's registered listener maps to an
 * UpdateStatus.
 */
package com.meltarix.portal.helper.update

/**
 * Told about each step of a running flexible update.
 */
interface UpdateStatusListener {
    fun onStatusChanged(updateStatus: UpdateStatus)
}
