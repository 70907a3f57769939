/*
 * Wipes this module's locally stored data, either everything through clean() or one account's data
 * through cleanForAccount(). clean() starts the preference, auto-upload and video-cache jobs on
 * the Rx io scheduler without waiting for them, then deletes the PCL database synchronously, so it
 * returns before most of the clearing has finished. Failures in those background jobs go to
 * CrashInfo and never reach the caller. cleanForAccount() runs all of its steps on the calling
 * thread.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.annotation.SuppressLint
import android.content.Context
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase
import com.meltarix.android.pcl.persistance.PclDatabaseProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

internal class ModuleDataCleaner @Inject constructor(
    val context: Context,
    private val timelineStoreProvider: TimelineStoreProvider,
    private val timelineItemDatabaseProvider: TimelineItemDatabaseProvider,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val autoUploadManager: AutoUploadManager,
    private val syncDatabaseHelper: SyncDatabaseHelper,
    private val transferDatabaseHelper: TransferDatabaseHelper,
    private val videoCacheProvider: VideoCacheProvider,
    private val cloudCoreDataCleaner: CloudCoreDataCleaner
) {

    /**
     * No order is guaranteed among the three background jobs; only clearPclDb() is sure to be done
     * when this returns.
     */
    fun clean() {
        clearSharedPrefs()
        clearAutoUpload()
        clearVideoCache()
        clearPclDb()
    }

    fun cleanForAccount(accountId: AccountId) {

        // Autobackup and its sync database are reset only when the wiped account is the autobackup
        // account, so another account's backup state is left alone.
        if (accountId == onlineStorageAccountManager.autobackupAccountId) {
            onlineStorageAccountManager.enableAutobackupForAccount(null)
            syncDatabaseHelper.emptyDatabase()
        }

        // A null selection means no filter, so every row in all of the account's tables is
        // deleted.
        context.contentResolver.delete(Contract.getAllTablesUri(accountId), null, emptyArray<String>())
        timelineStoreProvider.provideTimelineStoreUpdater(accountId).timelineStore.cleanUpTimeline()
        timelineItemDatabaseProvider.deleteDatabaseFile(context, accountId)
        ModuleSharedPrefsRegistry.getSuggestionsHistoryPrefs(accountId, context).edit().clear().apply()
        ModuleSharedPrefsRegistry.getAccountTimelinePrefs(accountId, context).edit().clear().apply()
        cloudCoreDataCleaner.cleanForAccount(accountId)
        FileUtils.deleteAllFiles(accountId)
        FileUtils.deleteCacheDirectory(accountId)
        FileUtils.deleteFilesDirectory(accountId)

    }

    private fun clearSharedPrefs() {
        // Every registry entry is cleared; APP_SETTINGS_PREFERENCES goes through
        // cleanAppSettings() so the installation id survives.
        ModuleSharedPrefsRegistry.values().forEach { preferenceRegistry ->
            when(preferenceRegistry) {
                ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES -> cleanAppSettings()
                else -> clearSharedPrefs(preferenceRegistry.preferenceName)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun clearAutoUpload() {
        // Both steps share one action, so if autoUploadManager.clean() throws, the transfer
        // database file is kept and the error is reported.
        Completable.fromAction {
            autoUploadManager.clean()
            transferDatabaseHelper.deleteDatabaseFile()
        }.subscribeOn(Schedulers.io())
            .subscribe({
                Timber.i("CleanAutouploadCommand executed")
            }, {
                CrashInfo.submitHandledCrash(it)
            })
    }

    @SuppressLint("CheckResult")
    private fun clearVideoCache() {
        // clearCache() runs inside doOnSuccess on the io thread, so an exception it throws reaches
        // the error consumer instead of the caller.
        Single.just(videoCacheProvider)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { it.clearCache() }
            .subscribe({
                Timber.i("Cleared video cache")
            }, {
                CrashInfo.submitHandledCrash(it)
            })
    }

    @SuppressLint("CheckResult", "ApplySharedPref")
    private fun clearSharedPrefs(name: String) {
        Completable.fromAction {
            // commit() writes synchronously, which blocks only the io thread this runs on.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
        }.subscribeOn(Schedulers.io())
            .subscribe({
                Timber.d("cleared sharedpreferences: $name")
            }, {
                CrashInfo.submitHandledCrash(it)
            })
    }

    @SuppressLint("CheckResult", "ApplySharedPref")
    private fun cleanAppSettings() {
        val preferences =
            context.getSharedPreferences(ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName, Context.MODE_PRIVATE)
        // The installation id survives the reset
        val onlineStorageInstallationId = preferences.getString("generated.installation.id", null)
        Completable.fromAction {
            preferences.edit().clear().putString("generated.installation.id", onlineStorageInstallationId).commit()
        }.subscribeOn(Schedulers.io())
            .subscribe({
                Timber.d("appSettings cleared")
            }, {
                CrashInfo.submitHandledCrash(it)
            })

    }

    private fun clearPclDb() {
        // The open instance is closed before the file is deleted so that no handle still points at
        // it. The cast throws if the provider returns a different database type.
        val db = PclDatabaseProvider.getInstance().getPclDatabase(context, "OnlineStoragePcl.db")
        (db as PCLSQLiteDatabase).close()
        context.deleteDatabase("OnlineStoragePcl.db")
    }

}
