/*
 * Carries the state of one download as a TransferProgressEvent. The constants are the values its
 * result code takes, and they never overlap the upload codes, which start at 10.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

/**
 * Progress of a download, posted on the event bus.
 */
public class DownloadProgressEvent extends TransferProgressEvent {

    public static final int START = 1;
    public static final int PROGRESS = 2;
    public static final int SUCCESS = 3;
    public static final int CANCELLED = 4;
    public static final int CACHE_HIT = 5;
    public static final int ERROR = 7;

    public DownloadProgressEvent(String idInTable, int resultCode, int progress, String filename, long fileSize) {
        super(idInTable, resultCode, progress, filename, fileSize);
    }
}
