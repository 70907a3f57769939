/*
 * Deletes files from an account's permanent and cache directories when no file resource in the
 * content provider still names them. onHandleWork reads the AccountId extra, builds a
 * "container/ALL" query URI and runs purgeUnusedFiles twice. The first run covers the permanent
 * folder, is limited to rows with keep_offline = 1, and also honours deprecated offline names. The
 * second covers the cache folder against every file row. purgeUnusedFiles lists the folder,
 * queries the resolver and deletes whatever findUnusedFiles returns. findUnusedFiles keys the
 * files by base name and removes every name a database row produces.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.app.AndroidSafeJobIntentService;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

/**
 * Service to clean the cache and offline directory, of OnlineStorage files, which
 * have no representation in the Content Provider.
 */
@SuppressLint("RestrictedApi")
public class PurgeService extends AndroidSafeJobIntentService {

    /**
     * Key under which onHandleWork expects the AccountId parcelable.
     */
    private static final String EXTRA_ACCOUNT_ID = "PurgeService.AccountId";

    public static void start(Context context, Intent intent) {
        Timber.d("enqueued some purge");
        // 456 is the job id given to enqueueWork. start adds no extras, so the caller's intent
        // must already carry the AccountId under "PurgeService.AccountId".
        enqueueWork(context, PurgeService.class, 456, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Timber.d("purge has been started");

        AccountId accountId = intent.getParcelableExtra(EXTRA_ACCOUNT_ID);
        Uri uri = Contract.getURI(accountId).buildUpon().appendEncodedPath("container").appendEncodedPath("ALL").build();

        File resFolder = FileUtils.getResourcePermanentDirectory(accountId);
        // In the permanent folder, only rows marked keep_offline = 1 protect a file. Passing true
        // also keeps files stored under the deprecated offline naming.
        int permanent = purgeUnusedFiles(resFolder, uri, "resourceType =  '" + ResourceType.FILE.getValue() + "' AND keep_offline = 1", true);

        File cacheFolder = FileUtils.getResourceCacheDirectory(accountId);

        // In the cache folder, any file row protects its file, whether it is kept offline or not.
        int cache = purgeUnusedFiles(cacheFolder, uri, "resourceType =  '" + ResourceType.FILE.getValue() + "' ",
                false);

        if (permanent + cache == 0) {
            Timber.d("No File-Zombies found");
        } else {
            Timber.d("purged %d", permanent + cache);
        }
    }

    /**
     * Returns how many files were deleted. It returns 0 when the folder is not a directory, when
     * listFiles returns null, or when the query returns a null cursor. The counter goes up after
     * every deleteIfExists call, whatever that call reports.
     */
    int purgeUnusedFiles(File folder, Uri uri, String selection, boolean includeDeprecated) {
        int deletedFiles = 0;
        String[] projectionAllColumns = null;
        String sortOrderDefault = null;

        if (!folder.isDirectory()) {
            return deletedFiles;
        }

        final File[] files = folder.listFiles();
        if (files == null) {
            return deletedFiles;
        }

        // Try-with-resources closes the cursor even if a deletion throws. The null projection and
        // null sort order ask for all columns in the provider's default order.
        try (Cursor mgmtContentResolverCursor = getContentResolver().query(uri, projectionAllColumns, selection,
                null, sortOrderDefault)) {
            if (mgmtContentResolverCursor != null) {
                for (File zombie : findUnusedFiles(files, mgmtContentResolverCursor, includeDeprecated)) {
                    SmartDriveFileUtils.deleteIfExists(zombie);
                    deletedFiles++;
                }
            }
        }
        return deletedFiles;

    }

    /**
     * Calculates the set of {@link File}s that have no representation in the database.
     * <p>
     * Note that this code might produce unpredictable results if
     * multiple files have the same {@link FilenameUtils#getBaseName(String) base name}.
     *
     * @return the files without a matching database entry.
     */
    Collection<File> findUnusedFiles(File[] files, Cursor mgmtContentResolverCursor, boolean includeDeprecated) {
        final Map<String, File> zombieMap = new HashMap<>();

        for (File file : files) {
            // Directories never enter the map, so subfolders are never deleted by this purge.
            if (!file.isDirectory()) {
                zombieMap.put(FilenameUtils.getBaseName(file.toString()), file);
            }
        }

        // An empty cursor skips the loop, so every plain file is returned as unused. Example: with
        // files a.jpg and b.jpg and one row naming "a.jpg", only b.jpg is returned.
        if (mgmtContentResolverCursor.moveToFirst()) {
            do {
                Resource entry = new Resource(mgmtContentResolverCursor);
                // Names are matched by base name only, without path or extension. A row whose file
                // name is "x.tmp" therefore protects a file called "x.jpg".
                zombieMap.remove(FilenameUtils.getBaseName(SmartDriveFileUtils.getFileName(entry)));
                if (includeDeprecated) {
                    zombieMap.remove(FilenameUtils.getBaseName(SmartDriveFileUtils.getDeprecatedOfflineFileName
                            (entry)));
                }
            } while (mgmtContentResolverCursor.moveToNext());
        }
        // Returns the map's values view directly, not a copy.
        return zombieMap.values();
    }
}
