/*
 * Uploads a file to the storage gateway in chunks. `upload` first asks the server, through the
 * materialize endpoint, which chunks it already holds. It then PUTs each missing chunk, read from
 * that chunk's offset in the local file, and finally sends the file's cDash64 value and total size
 * to finish the upload. Progress is carried from chunk to chunk as a percentage that `uploadChunk`
 * receives and returns. The path, API key, query parameters, REST interface and OkHttp client come
 * from the superclass. A cancellation by the user during chunk upload also deletes the partial
 * upload on the server.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.ChunkInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;

import timber.log.Timber;

public class CGateChunkedUploadTransfer extends CGateUploadTransfer {

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    public static final int CHUNK_SIZE = 4 * 1024 * 1024;

    public CGateChunkedUploadTransfer(String path, boolean isAutoBackup) throws SmartDriveException {
        super(path, isAutoBackup);
    }

    /**
     * Asks the server which of the given chunks are already registered, keyed by chunk offset.
     */
    MaterializeResponse materializeUploadedChunks(List<ChunkInfo> chunkInfo) throws SmartDriveException {
        // Keys are the decimal string of each chunk offset, the same `String.valueOf(offset)` form
        // that `materializeChunks` uses to look up the reply. Two chunks with the same offset
        // would leave only the later one in the request.
        Map<String, MaterializeRequest.ChunkInfo> chunkInfoMap = new HashMap<>(chunkInfo.size());
        for (ChunkInfo info : chunkInfo) {
            chunkInfoMap.put(String.valueOf(info.getOffset()), new MaterializeRequest.ChunkInfo(info.getSize(), info.getSha256AsString()));
        }
        MaterializeRequest materializeRequest = new MaterializeRequest(chunkInfoMap);
        try {
            Response<MaterializeResponse> response = cGateRestInterface
                    .materializeUploadedChunks(this.restfsApiKey, path, queryParameters, materializeRequest).execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            // Not found or forbidden means the upload URL has expired.
            if (response.code() == 404 || response.code() == 403) {
                throw new SmartDriveException(ErrorType.GENERAL_EXPIRED_UPLOAD_URL);
            }
            // Any other non-2xx status is mapped from its code and message, so a 500 becomes
            // whatever `createFromStatusCode` assigns to 500.
            throw SmartDriveException.createFromStatusCode(response.code(), response.message());

        } catch (IOException e) {
            // A failure to execute the call at all, such as a lost connection, is reported as a
            // network error with the cause kept.
            throw new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e);
        }
    }

    /**
     * Sends the cDash64 value and the size (as a decimal string) to finish the upload, and reports
     * true only for a 2xx status. Listeners get `notifyUploadSuccess` only in that case. A non-2xx
     * status returns false rather than throwing, and `upload` turns that false into a
     * `GENERAL_DATA_INCONSISTENT` exception.
     */
    boolean finishUpload(String cDash64Base64encoded, long fileSize, List<SmartDriveNotifications> notifications) throws SmartDriveException {
        boolean isSuccess;
        try {
            isSuccess = isStatusSuccessful(cGateRestInterface
                    .finishUpload(this.restfsApiKey, path,
                            queryParameters, new FinishRequest(cDash64Base64encoded, String.valueOf(fileSize)))
                    .execute().code());
        } catch (IOException e) {
            throw new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e);
        }

        if (isSuccess) {
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyUploadSuccess();
            }
        }
        return isSuccess;
    }

    /**
     * Asks the server to drop the partial upload and returns whether it answered 2xx. Every
     * exception is logged and turned into false, so calling this from the cancel handler in
     * `uploadChunks` cannot replace the cancellation exception that is rethrown there.
     */
    boolean deleteUpload() {
        try {
            return isStatusSuccessful(cGateRestInterface
                    .deleteUpload(this.restfsApiKey, path, queryParameters).execute().code());
        } catch (Exception e) {
            Timber.w(e, "Error during cancelling upload");
            return false;
        }
    }

    /**
     * Uploads one chunk and returns the overall progress reached after it.
     */
    int uploadChunk(FileUploadResource fileUploadResource, ChunkInfo chunkInfo, TransferCanceller transferCanceller,
            String uploadIntentId, List<SmartDriveNotifications> notifications, int previousChunkProgress)
            throws SmartDriveException {

        // Validation runs before any file handle is opened, so a rejected resource leaves nothing
        // to close.
        validateUploadResource(fileUploadResource);

        RandomAccessFile fileInputStream = null;
        try {
            final File file = fileUploadResource.getFile();
            // The returned file is already positioned at the chunk's offset, so the request body
            // starts reading at that chunk rather than at byte 0.
            fileInputStream = positionReadStartingPoint(chunkInfo, file);
            RequestBody requestBody = new ChunkUploadRequestBody(chunkInfo, fileInputStream, previousChunkProgress, notifications,
                    fileUploadResource, uploadIntentId, this.isAutoBackup);
            executeUpload(requestBody, buildUploadUri(fileUploadResource, chunkInfo), transferCanceller);
            // The chunk's share of the whole file is added to the incoming progress and truncated
            // by the int cast. Example: incoming 25, chunk 4 MiB, file 16 MiB gives 25 +
            // (int)(0.25 * 100) = 50.
            return previousChunkProgress + (int) ((chunkInfo.getSize() / (float) file.length()) * 100);
        } catch (FileNotFoundException fileNotFound) {
            throw new SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, fileNotFound);
        } catch (IOException e) {
            // Hands the `IOException`, together with the canceller, resource and notifications, to
            // the superclass handler. The `IllegalStateException` on the next line is only reached
            // if that handler returns normally.
            rethrowIoException(transferCanceller, fileUploadResource, notifications, e);
            throw new IllegalStateException("Unhandled IOException", e); // We never get here
        } catch (SmartDriveException sde) {
            // Rethrown as it is so the generic catch below does not rewrap it as `UNKNOWN`.
            throw sde;
        } catch (Exception e) {
            throw new SmartDriveException(ErrorType.UNKNOWN, e);
        } finally {
            // Runs on every exit path, so the file handle for this chunk is not left open after
            // either a successful or a failed upload.
            Io.closeQuietly(fileInputStream);
        }
    }

    /**
     * Query parameters are appended with '&', so the upload URI must already carry a query part.
     * Example suffix for the first 4 MiB chunk: `&x_size=4194304&x_sha256=<hash>&x_offset=0`.
     */
    private String buildUploadUri(FileUploadResource fileUploadResource, ChunkInfo chunkInfo) {
        return fileUploadResource.getUploadUri()
                + "&x_size=" + chunkInfo.getSize()
                + "&x_sha256=" + chunkInfo.getSha256AsString()
                + "&x_offset=" + chunkInfo.getOffset();
    }

    private void executeUpload(RequestBody requestBody, String uploadUri, TransferCanceller transferCanceller) throws IOException, SmartDriveException {
        okhttp3.Response response = null;
        try {
            Request req = new Request.Builder().url(uploadUri)
                    .put(requestBody)
                    .addHeader("X-UI-API-KEY", this.restfsApiKey)
                    .addHeader("Accept", "application/json")
                    .build();

            Call call = okHttpClient.newCall(req);
            // The call is handed to the canceller before the blocking `execute`, so the canceller
            // holds the in-flight call while the chunk is being sent.
            transferCanceller.setUploadCall(call);
            response = call.execute();

            if (!response.isSuccessful()) {

                // Any non-2xx reply, including 401 and 403, is converted by
                // `createFromOkHttpResponse`; this path has no separate expired-URL case.
                throw SmartDriveException.createFromOkHttpResponse(response);
            }
        } finally {
            if (response != null) {
                // The response body is closed in `finally` as OkHttp requires, even when the
                // status check above has thrown.
                Io.closeQuietly(response.body());
            }
        }
    }

    /**
     * Opens the file read-only and seeks to the chunk offset. Any `IOException` here, including a
     * missing file, is reported as `GENERAL_DATA_INCONSISTENT`.
     */
    private RandomAccessFile positionReadStartingPoint(ChunkInfo chunkInfo, File file) throws SmartDriveException {
        try {
            RandomAccessFile fileRandomAccess = new RandomAccessFile(file, "r");
            fileRandomAccess.seek(chunkInfo.getOffset());
            return fileRandomAccess;
        } catch (IOException fileNotFound) {
            throw new SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, fileNotFound);
        }
    }

    /**
     * Determines which chunks are still missing on the server, uploads them and then finishes the upload.
     */
    @Override
    public void upload(UploadResource uploadResource, UploadFile uploadFile, String uploadIntentId, TransferCanceller transferCanceller, List<SmartDriveNotifications> notifications) throws SmartDriveException {
        // Starts from every chunk in the cDash result and keeps only those the server reports as
        // not yet registered.
        List<ChunkInfo> chunks = materializeChunks(uploadFile.getcDashResult().getChunkInfoList());
        uploadChunks(uploadResource, chunks, uploadFile, uploadIntentId, transferCanceller, notifications);

        // The size sent to finish is the file length, or the sum of the chunk sizes when that
        // length is 0.
        if (!finishUpload(uploadFile.getcDashResult().getCDash64(), getTotalFileSize(uploadFile), notifications)) {
            throw new SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "Chunk upload failed during finish()");
        }
    }

    private void uploadChunks(UploadResource uploadResource, List<ChunkInfo> chunksToUpload,
            UploadFile uploadFile, String uploadIntentId, TransferCanceller transferCanceller,
            List<SmartDriveNotifications> notifications) throws SmartDriveException {
        try {
            // Bytes still to send, summed over the missing chunks only.
            long totalProgressSize = getChunksSize(chunksToUpload);
            // Progress starts at the bytes the server already holds. Example: a 16 MiB file with 8
            // MiB missing starts at 8 MiB, which is 50%.
            long progressSoFar = uploadFile.length() - totalProgressSize;

            for (ChunkInfo chunkInfo : chunksToUpload) {
                // Recomputed before each chunk from the bytes sent so far. Continuing the example,
                // after one 4 MiB chunk the value is round(12/16 * 100) = 75.
                int nextProgressQuota = Math.round(((float) progressSoFar / (float) uploadFile.length()) * 100);
                // A new `FileUploadResource` is built for each chunk from the same upload resource
                // and file.
                FileUploadResource fileUploadResource = new FileUploadResource(uploadResource, uploadFile);
                uploadChunk(fileUploadResource, chunkInfo, transferCanceller, uploadIntentId, notifications, nextProgressQuota);
                progressSoFar += chunkInfo.getSize();
            }
        }  catch (SmartDriveException e) {
            // Only a user cancellation deletes the server-side partial upload; every other error
            // leaves it in place before the exception is rethrown.
            if (e.getType() == ErrorType.TRANSFER_CANCELED_BY_USER) {
                deleteUpload();
            }
            throw e;
        }
    }

    /**
     * Calls a materialisation API to tell us how far we got with uploading the chunks.
     * Returns the chunks that are not registered yet.
     */
    List<ChunkInfo> materializeChunks(List<ChunkInfo> chunks) throws SmartDriveException {
        // Repeats the materialize request for the chunks the server has not answered yet. A chunk
        // leaves the query list once the reply names its offset, and goes to the upload list
        // unless that status is `REGISTERED`. An empty input still sends one request with an empty
        // map and returns an empty list. With `loopCount` checked after each reply, the 101st
        // reply always throws, even when it answers every remaining chunk.
        List<ChunkInfo> chunksToUpload = new ArrayList<>(chunks.size());
        // Working copy, so removing answered chunks never changes the caller's list.
        List<ChunkInfo> queriedChunks = new ArrayList<>(chunks); // shallow copy
        Map<String, String> resultMap;
        int loopCount = 0;
        do {
            MaterializeResponse materializeResponse = materializeUploadedChunks(queriedChunks);
            resultMap = materializeResponse.getResultMap();
            // A reply without a result map removes nothing, so the same chunks are queried again
            // on the next pass.
            if (resultMap != null) {
                // Iterates over a copy because `queriedChunks` is modified inside the loop;
                // removing from the list being iterated would throw
                // `ConcurrentModificationException`.
                for (ChunkInfo chunkedInfo : new ArrayList<>(queriedChunks)) {
                    String status = resultMap.get(String.valueOf(chunkedInfo.getOffset()));
                    if (status != null) {
                        queriedChunks.remove(chunkedInfo);
                        if (!"REGISTERED".equals(status)) {
                            chunksToUpload.add(chunkedInfo);
                        }
                    }
                }
            }
            if (loopCount == 100) {
                throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_TOO_MANY_REQUESTS, "Too many materialize requests");
            }
            loopCount++;
        } while (!queriedChunks.isEmpty());
        return chunksToUpload;
    }

    /**
     * Example of the fallback: a reported length of 0 with chunks of 4 MiB and 1 MiB gives
     * 5,242,880 bytes.
     */
    long getTotalFileSize(UploadFile uploadFile) {
        long size = uploadFile.length();
        if (size == 0) {
            //Fallback we use the chunk sizes instead of the file
            size = getChunksSize(uploadFile.getcDashResult().getChunkInfoList());
        }
        return size;
    }

    /**
     * Sums the chunk sizes; an empty list gives 0.
     */
    long getChunksSize(List<ChunkInfo> chunks) {
        long totalProgressSize = 0;
        for (ChunkInfo chunk : chunks) {
            totalProgressSize += chunk.getSize();
        }
        return totalProgressSize;
    }

    /**
     * Accepts exactly the 2xx range, 200 through 299.
     */
    private boolean isStatusSuccessful(int status) {
        return status >= 200 && status < 300;
    }

}
