/*
 * Streams one chunk of a file from a RandomAccessFile that is already positioned at the chunk
 * start, reporting progress to each listener. contentLength is the chunk size. writeTo reads
 * through a 1024-byte buffer that shrinks near the end, so no bytes past the chunk are written.
 * The first write records the file pointer, and later writes seek back to it, so the body can be
 * written again. Progress adds this chunk's share of the whole file to the fileProgress passed in,
 * and a NotificationDecider throttles the updates.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.ChunkInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

class ChunkUploadRequestBody extends RequestBody {
    static final int TRANSFER_BUFFER_SIZE = 1024 ;
    private final RandomAccessFile randomAccessFile;
    private final Long fileSize;
    private final String resKey;
    private final String fileName;
    private final NotificationDecider notificationDecider;
    /**
     * Percentage already reached by earlier chunks; this chunk's share is added on top of it.
     */
    private final int fileProgress;
    private final List<SmartDriveNotifications> smartDriveNotifications;
    private final String dbTableId;
    private final boolean isAutoBackup;
    private final ChunkInfo chunkInfo;

    private int read;
    private long uploaded;
    private byte[] buffer;
    /**
     * A value of -1 means writeTo has not run yet; after the first run it holds the chunk's start
     * offset in the file.
     */
    private long chunkStart = -1L;

    public ChunkUploadRequestBody(ChunkInfo chunkInfo, final RandomAccessFile randomAccessFile,
                                  final int fileProgress,
                                  final List<SmartDriveNotifications> smartDriveNotifications,
                                  final FileUploadResource fileUploadResource, final String dbTableId,
                                  final boolean isAutoBackup) {
        this.chunkInfo = chunkInfo;
        this.randomAccessFile = randomAccessFile;
        this.fileSize = fileUploadResource.getFile().length();
        this.resKey = fileUploadResource.getFinalResourceKey();
        this.fileName = fileUploadResource.getFileName();
        this.fileProgress = fileProgress;
        this.smartDriveNotifications = smartDriveNotifications;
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
        return chunkInfo.getSize();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // The first write records where the chunk starts; any repeated write rewinds to that
        // offset so the same bytes are sent again.
        if (chunkStart < 0) {
            chunkStart = randomAccessFile.getFilePointer();
        } else {
            randomAccessFile.seek(chunkStart);
        }
        // Resetting the count lets a repeated write measure the chunk from zero instead of
        // stopping early.
        uploaded = 0L;
        // A buffer shrunk during an earlier write is restored to full size, so a repeated write
        // again reads in full blocks.
        if (buffer.length < TRANSFER_BUFFER_SIZE) {
            buffer = new byte[TRANSFER_BUFFER_SIZE];
        }
        while ((read = randomAccessFile.read(buffer)) > 0) {
            bufferedSink.write(buffer, 0, read);
            uploaded = uploaded + read;
            // Example: fileProgress 40, fileSize 10000 and uploaded 2048 give 40 + (int) 20.48 =
            // 60.
            final int progress = this.fileProgress + (int) ((float) uploaded / (float) fileSize * 100);
            if (notificationDecider.shouldNotify(progress)) {
                for (SmartDriveNotifications notification : smartDriveNotifications) {
                    notification.notifyUploadProgress(progress, fileName, resKey, dbTableId, fileSize, isAutoBackup);
                }
            }
            // Bytes of the chunk still to send, clamped at zero.
            long length = Math.max(chunkInfo.getSize() - uploaded, 0);
            if (length == 0) {
                return;
            }
            // Once the buffer has shrunk, only one read of the chunk's tail is made; the loop
            // stops after it even if that read returned fewer bytes.
            if (buffer.length < TRANSFER_BUFFER_SIZE) {
                return;
            }
            // shrink the buffer so the last read stays within the chunk
            if (TRANSFER_BUFFER_SIZE > length) {
                buffer = new byte[(int) length];
            }
        }
    }
}
