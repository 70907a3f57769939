/*
 * Migrates the stored media backup folder rules so that camera folders cover their subfolders. It
 * reads every folder from the sync database and flags each one the detector accepts as a camera
 * folder, saving each change. It then deletes every other stored folder whose path lies under one
 * of those flagged folders. Marking has to run first, because the list of folders to delete is
 * built from the folders it returns.
 */
package com.meltarix.portal.android.onlinestorage.receiver

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper

import timber.log.Timber

/**
 * Class to migrate gallery folder backup rules
 */
class BackupFoldersMigrator {
    fun migrateCameraBackupFolderToIncludeSubfolders(
        syncDatabaseHelper: SyncDatabaseHelper,
        cameraFolderDetector: CameraFolderDetector
    ) {
        // If no folders are stored, neither step runs and the database is left unchanged.
        val allSyncedFolders = syncDatabaseHelper.queryAllFolders()
        if (allSyncedFolders.isNotEmpty()) {
            val cameraFoldersToBackup = markCameraFoldersToIncludeSubfolders(
                syncDatabaseHelper,
                cameraFolderDetector,
                allSyncedFolders
            )
            removeCameraSubfolders(syncDatabaseHelper, allSyncedFolders, cameraFoldersToBackup)
        }
    }

    /**
     * Changes the passed folder objects in place and writes each one back right away; the same
     * objects are returned so the cleanup step can match paths against them.
     */
    private fun markCameraFoldersToIncludeSubfolders(
        syncDatabaseHelper: SyncDatabaseHelper,
        cameraFolderDetector: CameraFolderDetector,
        backupFolders: List<BackupFolder>
    ): List<BackupFolder> {
        val cameraFolders = mutableListOf<BackupFolder>()
        backupFolders.forEach { folder ->
            if (cameraFolderDetector.isPossibleCameraFolder(folder.path)) {
                folder.setIncludeSubfolders(true)
                cameraFolders.add(folder)
                Timber.i("Found a camera folder %s, enabling sub-folders", folder.path)
                syncDatabaseHelper.updateFolder(folder)
            }
        }
        return cameraFolders
    }

    /**
     * Each stored folder is checked against every camera folder.
     */
    private fun removeCameraSubfolders(
        syncDatabaseHelper: SyncDatabaseHelper,
        backupFolders: List<BackupFolder>,
        cameraFolders: List<BackupFolder>
    ) {
        val cameraSubfolders = mutableListOf<BackupFolder>()
        backupFolders.forEach { backupFolder ->
            cameraFolders.forEach { cameraFolder ->
                if (!cameraSubfolders.contains(backupFolder) && isCameraSubfolder(cameraFolder, backupFolder)) {
                    cameraSubfolders.add(backupFolder)
                }
            }
        }
        Timber.i("Will clean up %s sub-folders of camera folders", cameraSubfolders.size)
        // This is called even when the list is empty.
        syncDatabaseHelper.deleteFolders(cameraSubfolders)
    }

    /**
     * Returns false when either path is null or both paths are equal, so a camera folder never
     * counts as its own subfolder.
     */
    private fun isCameraSubfolder(cameraFolder: BackupFolder, backupFolderToCheck: BackupFolder): Boolean {
        if (backupFolderToCheck.path != null && cameraFolder.path != null) {
            if (backupFolderToCheck.path == cameraFolder.path) {
                return false
            } else {
                backupFolderToCheck.path?.let {
                    // Prefix match on the camera path followed by a separator: with camera path
                    // "/DCIM", a path like "/DCIMX" does not count as a subfolder.
                    return if (cameraFolder.path?.let { cameraPath -> it.startsWith(cameraPath.trimEnd('/') + "/") } == true) true else false
                }
            }
        }
        return false
    }
}
