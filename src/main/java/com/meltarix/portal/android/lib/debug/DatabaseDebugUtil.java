/*
 * Copies each file named by the context's database list, byte for byte, into a folder under
 * external files storage, and counts only the copies that finish.
 */
package com.meltarix.portal.android.lib.debug;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Copies the app's databases to the external files folder, where a developer can fetch them.
 */
public final class DatabaseDebugUtil {

    private DatabaseDebugUtil() {
    }

    /**
     * Copies every database of the app into the given folder below the app's external files
     * folder.
     *
     * @return the number of databases copied.
     */
    public static int dumpAllDbsToSdCard(Context context, String folderName) {
        File targetDir = new File(context.getExternalFilesDir(null), folderName);
        // An existing folder is reused; if the folder can't be created, nothing is copied and 0 is
        // returned.
        if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
            Timber.w("Could not create %s", targetDir);
            return 0;
        }
        int count = 0;
        for (String name : context.databaseList()) {
            File source = context.getDatabasePath(name);
            // Names with no regular file behind them are skipped and not counted.
            if (!source.isFile()) {
                continue;
            }
            // An existing target file with the same name is overwritten, and try-with-resources
            // closes both streams even when a copy fails.
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(targetDir, name))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                count++;
            } catch (IOException e) {
                Timber.w(e, "Could not dump database %s", name);
            }
        }
        return count;
    }
}
