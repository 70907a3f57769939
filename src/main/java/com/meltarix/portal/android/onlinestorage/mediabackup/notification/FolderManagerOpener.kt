/*
 * Tries up to four intents in a fixed order to show a folder in a file manager app. Each intent is
 * launched only if some activity resolves it, and the first one launched ends the search. If none
 * can be launched, a handled crash is reported instead of an exception being thrown.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo

import java.io.File
import javax.inject.Inject

class FolderManagerOpener @Inject constructor(private val context: Context) {

    /**
     * The || chain short-circuits, so later intents are neither tried nor started once an earlier
     * one launches. The order is the priority.
     */
    fun openFolderManager(targetFolder: File) {
        // Samsung
        val opened = showActivityIfPossible(getFolderOpeningIntentForSamsung(targetFolder)) ||

                // mostly generic
                showActivityIfPossible(getDownloadFolderOpeningIntent()) ||

                // Samsung , HUAWEI
                showActivityIfPossible(getFolderOpeningIntentForSamsungAndHuawei(targetFolder)) ||

                // ES File Explorer app
                showActivityIfPossible(getFolderOpeningIntentForESFileExplorerApp(targetFolder))

        if (!opened) {
            // all fails
            CrashInfo.submitHandledCrash(RuntimeException("Failed to open File Manager"))
        }
    }


    /**
     * Returns true only for a non-null intent that resolves to an activity. Assigning flags
     * replaces any flags the intent already carried. NEW_TASK is needed because the injected
     * context may not be an activity.
     */
    private fun showActivityIfPossible(intent: Intent?) =
            if (intent != null && intent.resolveActivity(context.packageManager) != null) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                true
            } else {
                false
            }

    /**
     * Returns null when that package has no launch intent, for example when it is not installed.
     * showActivityIfPossible then returns false and the chain moves on.
     */
    private fun getFolderOpeningIntentForSamsung(targetFolder: File): Intent? {
        return context.packageManager
                .getLaunchIntentForPackage("com.sec.android.app.myfiles")?.apply {
                    action = "samsung.myfiles.intent.action.LAUNCH_MY_FILES"
                    putExtra("samsung.myfiles.intent.extra.START_PATH", targetFolder.absolutePath)
                }
    }

    private fun getFolderOpeningIntentForSamsungAndHuawei(targetFolder: File): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            type = DocumentsContract.Document.MIME_TYPE_DIR
            putExtra("org.openintents.extra.ABSOLUTE_PATH", targetFolder.absolutePath)
        }
    }

    private fun getFolderOpeningIntentForESFileExplorerApp(targetFolder: File): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            // Uri.parse on a bare absolute path yields a URI with no scheme, just the path.
            setDataAndType(Uri.parse(targetFolder.absolutePath), "resource/folder")
        }
    }

    private fun getDownloadFolderOpeningIntent(): Intent {
        return Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }
}
