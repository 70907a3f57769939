/*
 * Implemented by the host and handed out through HostApi.getDirectories(); the external files
 * folder takes a type argument.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import java.io.File;

/**
 * The module's own folders below the app's cache and files folders.
 */
public interface Directories {

    File getModuleCacheDir();

    File getModuleFilesDir();

    File getModuleExternalCacheDir();

    File getModuleExternalFilesDir(String type);
}
