/*
 * Carries the state of one upload as a TransferProgressEvent. Its result codes are numbered from
 * 10, so a code alone tells an upload event from a download one.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

/**
 * Progress of an upload, posted sticky on the event bus so a queue screen opened later sees it.
 */
public class UploadProgressEvent extends TransferProgressEvent {

    public static final int FILE_COPYING_STARTED = 10;
    public static final int PROGRESS = 11;
    public static final int START = 12;
    public static final int SUCCESS = 13;
    public static final int CANCELLED = 14;

    public UploadProgressEvent(String idInTable, int resultCode, int progress, String filename, long fileSize) {
        super(idInTable, resultCode, progress, filename, fileSize);
    }
}
