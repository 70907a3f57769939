package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

import timber.log.Timber;

/**
 * Where the module keeps the local copies of an account's files: one cache and one permanent
 * folder per account; a copy is named after its resource id (made safe for the file system) with
 * the extension of the resource's name, so apps opening it know its type.
 */
public final class SmartDriveFileUtils {

    private SmartDriveFileUtils() {
    }

    public static File getUserCacheDirectory(File moduleCacheDir, AccountId accountId) {
        return new File(moduleCacheDir, safe(accountId.getValue()));
    }

    public static File getUserPermanentDirectory(File moduleFilesDir, AccountId accountId) {
        return new File(moduleFilesDir, safe(accountId.getValue()));
    }

    public static File getCacheFile(File moduleCacheDir, AccountId accountId, Resource resource) {
        return new File(new File(getUserCacheDirectory(moduleCacheDir, accountId), "resource"), getFileName(resource));
    }

    /**
     * @return the name of the resource's local copy
     */
    public static String getFileName(Resource resource) {
        String extension = FilenameUtils.getExtension(resource.getName());
        // The id "a/b" with the name "Photo.jpg" gives "a_b.jpg", and a name with no dot gives
        // just "a_b". The extension itself is not passed through safe.
        return safe(resource.getResourceId()) + (extension.isEmpty() ? "" : "." + extension);
    }

    /**
     * @return the name older versions gave an offline copy: the resource's own name
     */
    public static String getDeprecatedOfflineFileName(Resource resource) {
        // getName keeps only the last path segment, so a name that holds slashes yields its final
        // part.
        return new File(resource.getName()).getName();
    }

    private static String safe(String name) {
        // Every character outside letters, digits, dot, underscore and dash becomes "_", so "x:y
        // z" becomes "x_y_z".
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Deletes the file, or the folder with its contents.
     */
    public static void deleteIfExists(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else if (!file.delete()) {
                Timber.w("Could not delete %s", file);
            }
        }
    }

    public static void deleteDirectory(File directory) {
        // listFiles gives null when the folder cannot be listed. Its children are then skipped,
        // but deleting the folder itself is still tried.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteIfExists(child);
            }
        }
        if (!directory.delete()) {
            Timber.w("Could not delete %s", directory);
        }
    }

    public static void createDirectoryIfNeeded(File directory) {
        // mkdirs also makes missing parents. An existing folder is left alone, while a file in the
        // way makes mkdirs fail and is logged.
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            Timber.w("Could not create %s", directory);
        }
    }
}
