/*
 * Asks the system media scanner to index a downloaded file, passing its path and, when known, its
 * mime type.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

import javax.inject.Inject;

/**
 * Makes a file downloaded into the public Downloads folder known to the media store, so galleries
 * and players list it.
 */
public class AndroidDownloadsMediaStoreUpdater {

    @Inject
    public AndroidDownloadsMediaStoreUpdater() {
    }

    /**
     * Does nothing for a null or absent file. A null mime type passes no type array, and the
     * completion listener is null, so nothing waits for the scan.
     */
    public void maybeUpdateMediaStore(Context context, File file, String mimeType) {
        if (file != null && file.exists()) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                    mimeType != null ? new String[]{mimeType} : null, null);
        }
    }
}
