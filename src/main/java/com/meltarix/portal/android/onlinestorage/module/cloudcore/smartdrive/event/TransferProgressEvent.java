/*
 * Holds the immutable fields shared by upload and download progress events. The constructor is
 * package-private, so only the subclasses in this package, which define the result code values,
 * can create one.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

/**
 * The state of one transfer: which queue row it is (idInTable), what happened (resultCode) and
 * how far it is.
 */
public abstract class TransferProgressEvent {

    private final String idInTable;
    private final int resultCode;
    private final int progress;
    private final String filename;
    private final long fileSize;

    TransferProgressEvent(String idInTable, int resultCode, int progress, String filename, long fileSize) {
        this.idInTable = idInTable;
        // Its meaning depends on the subclass: download codes lie between 1 and 7, upload codes
        // between 10 and 14.
        this.resultCode = resultCode;
        this.progress = progress;
        this.filename = filename;
        this.fileSize = fileSize;
    }

    public String getIdInTable() {
        return idInTable;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getProgress() {
        return progress;
    }

    public String getFilename() {
        return filename;
    }

    public long getFileSize() {
        return fileSize;
    }
}
