/*
 * Streams a whole file from a BufferedInputStream as an octet-stream body. It declares the file's
 * length as the content length. It reports each listener the percentage of the file sent so far,
 * throttled by a NotificationDecider.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

class UploadRequestBody extends RequestBody {
    private static final int TRANSFER_BUFFER_SIZE = 1024;
    private final BufferedInputStream inputStream;
    private final byte[] buffer;
    /**
     * Read from the file once at construction; used both as the declared content length and as the
     * divisor for progress.
     */
    private final Long fileSize;
    private final String resKey;
    private final String fileName;
    private final NotificationDecider notificationDecider;
    private final String dbTableId;
    private final boolean isAutoBackup;
    private final List<SmartDriveNotifications> smartDriveNotifications;

    private int read;
    /**
     * Never reset in writeTo, so it keeps counting across calls, unlike the chunk body.
     */
    private long uploaded;

    public UploadRequestBody(final BufferedInputStream inputStream,
                             final List<SmartDriveNotifications> smartDriveNotifications, final FileUploadResource fileUploadResource, final String dbTableId,
                             final boolean isAutoBackup) {
        this.inputStream = inputStream;
        this.smartDriveNotifications = smartDriveNotifications;
        this.fileSize = fileUploadResource.getFile().length();
        this.fileName = fileUploadResource.getFileName();
        this.resKey = fileUploadResource.getFinalResourceKey();
        this.dbTableId = dbTableId;
        this.isAutoBackup = isAutoBackup;
        this.uploaded = 0L;
        this.notificationDecider = new NotificationDecider();
        this.read = 0;
        this.buffer = new byte[TRANSFER_BUFFER_SIZE];
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return fileSize;
    }

    /**
     * The stream is read once, so the client must not write this body again on a retry or
     * redirect; the upload is retried as a whole instead.
     */
    @Override
    public boolean isOneShot() {
        return true;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // The loop ends when read returns -1 at end of stream. For an empty file the body never
        // runs, so the zero file size is never used as a divisor.
        while ((read = inputStream.read(buffer)) > 0) {
            bufferedSink.write(buffer, 0, read);
            uploaded = uploaded + read;
            // Example: 5120 of 20480 bytes gives (int) 25.0 = 25.
            final int progress = (int) ((float) uploaded / (float) fileSize * 100);
            // The final 100 % update always gets past the throttle, so listeners see completion.
            if (notificationDecider.shouldNotify(progress)) {
                for (SmartDriveNotifications notification : smartDriveNotifications) {
                    notification.notifyUploadProgress(progress, fileName, resKey, dbTableId, fileSize, isAutoBackup);
                }
            }
        }
    }
}
