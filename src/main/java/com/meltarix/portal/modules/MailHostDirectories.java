/*
 * Provides a directory for a module under the app's internal and external cache and files
 * directories, using the string passed to the constructor as the subfolder name. Each getter
 * creates its folder on the first call and keeps the File in a field. Later calls return that
 * stored File without touching the disk again.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;

import java.io.File;

import timber.log.Timber;

class MailHostDirectories implements Directories {

    private String moduleFolderName;

    private File moduleCacheDir;
    private File moduleFilesDir;
    private File moduleExtCacheDir;
    private File moduleExtFilesDir;

    private Context context;

    public MailHostDirectories(Context context, String modulesName) {
        this.context = context;
        this.moduleFolderName = modulesName;
    }


    @Override
    public File getModuleCacheDir() {

        if (moduleCacheDir == null) {
            moduleCacheDir = createDir(context.getCacheDir().getAbsoluteFile(), moduleFolderName);
        }
        return moduleCacheDir;
    }

    @Override
    public File getModuleFilesDir() {

        if (moduleFilesDir == null) {
            moduleFilesDir = createDir(context.getFilesDir().getAbsoluteFile(), moduleFolderName);
        }

        return moduleFilesDir;
    }

    @Override
    public File getModuleExternalCacheDir() {
        if (moduleExtCacheDir == null) {
            moduleExtCacheDir = createDir(context.getExternalCacheDir(), moduleFolderName);
        }

        return moduleExtCacheDir;
    }

    @Override
    public File getModuleExternalFilesDir(String type) {

        if (moduleExtFilesDir == null) {
            moduleExtFilesDir = createDir(context.getExternalFilesDir(type), moduleFolderName);
        }

        return moduleExtFilesDir;
    }

    /**
     * If the subfolder is not already a directory, it is created with mkdirs. The outcome is only
     * logged at verbose level, and the File is returned either way.
     */
    private File createDir(File parent, String subdir) {
        File cacheSubdir = new File(parent, subdir);
        if (!cacheSubdir.isDirectory()) {
            boolean dirCreated = cacheSubdir.mkdirs();
            Timber.v("Make Dirs: %s", dirCreated);
        }
        return cacheSubdir;
    }
}
