/*
 * Downloads a file from the URL given at construction into a local target using OkHttp. The body
 * is streamed in 8 KiB reads, and start, progress, cache hit, cancellation and success are
 * reported to each notification listener. When the local file already has the expected length and
 * an ETag is known, that ETag is sent as If-None-Match, so a 304 reply leaves the file untouched
 * and counts as a cache hit. Failures become `SmartDriveException` types: user cancellation, out
 * of disk space, permission denied, or a type picked by exception class, and the partial target is
 * deleted. Injection must finish in the constructor before the API key is read.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.content.Context;
import android.system.ErrnoException;
import android.system.OsConstants;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.HttpHeaderHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.net.MalformedURLException;
import java.nio.channels.FileLockInterruptionException;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.zip.ZipException;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import timber.log.Timber;

public class CGateDownloadTransfer {
    /**
     * Maximum number of bytes requested from the response source per read.
     */
    private static final int TRANSFER_BUFFER_SIZE = 8192;

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    Context context;

    private final String url;
    private final String restfsApiKey;

    /**
     * Download handler. Its dependencies are injected through the application component.
     *
     * @param url      address where the download is expected to start.
     */
    public CGateDownloadTransfer(String url) {
        // Must run first: the next lines read `context`, which stays null until injection has set
        // it.
        ComponentProvider.getApplicationComponent().inject(this);
        this.url = url;
        this.restfsApiKey = context.getResources().getString(R.string.cloud_restfs_api_key);
    }

    /**
     * Downloads and stores a given file at a given destination path.
     *
     * @param localUid   file handle to send callbacks to.
     * @param name       File name of the file to download. Used for notifications only.
     * @param eTag       Of the hosted file, sent as If-None-Match when the local file already has the expected length.
     * @param fileLength of the hosted file in bytes, compared with the length of the local file.
     * @param target     the file destination.
     * @param notifications interface to notify others on download state, progress and finishing download.
     * @param cacheKey   this key represents the downloading cache key.
     * @return the new ETag of the asset received/fetched
     */
    public String download(String localUid, String name, String eTag, long fileLength, File target,
            List<SmartDriveNotifications> notifications, String cacheKey, TransferCanceller transferCanceller)
            throws SmartDriveException {

        // The stored ETag is only offered when it could still describe the local file. Example:
        // target 1000 bytes, `fileLength` 1000 and a non-null ETag sends that ETag; a 999-byte
        // target sends an empty value.
        String useEtag = "";
        if (target.exists() && target.length() == fileLength && eTag != null) {
            useEtag = eTag;
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept", "application/octet-stream")
                .addHeader("X-UI-API-KEY", this.restfsApiKey)
                .addHeader("If-None-Match", HttpHeaderHelper.wrapWithQuotes(useEtag))
                .build();

        Call call = okHttpClient.newCall(request);

        try {

            // The caller's ETag is passed down so that a 304 reply returns it unchanged.
            return downloadAndProcess(localUid, name, fileLength, target, notifications, cacheKey, transferCanceller,
                    call, eTag);

        } catch (SmartDriveException e) {
            // Already typed, so it is passed through untouched.
            throw e;
        } catch (EOFException | FileLockInterruptionException | FileNotFoundException
                | InvalidPropertiesFormatException | MalformedURLException | UTFDataFormatException
                | ZipException e) {
            // These `IOException` subclasses are classed as lack of disk space. This catch must
            // stay before the `IOException` catch, because Java rejects catching a subclass after
            // its superclass.
            rethrowDownloadingException(call, target, ErrorType.GENERAL_NOT_ENOUGH_DISK_SPACE, e);
        } catch (IOException e) {
            rethrowDownloadingException(call, target, ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e);
        } catch (Exception e) {
            rethrowDownloadingException(call, target, ErrorType.UNKNOWN, e);
        }

        // Reached only if `rethrowDownloadingException` returns, and every path in its code
        // throws.
        return null;
    }

    private String downloadAndProcess(String localUid, String name, long fileLength, File target,
            List<SmartDriveNotifications> notifications, String cacheKey, TransferCanceller transferCanceller,
            Call call, String eTag) throws SmartDriveException, IOException {
        // Stays as the caller's ETag unless a 2xx download replaces it with the server's header
        // value.
        String result = eTag;
        // Executed outside the `try`, so `response` is never null in the `finally` block. An
        // `IOException` here reaches the catches in `download`.
        Response response = call.execute();

        try {
            if (response.isSuccessful()) {

                result = downloadDataToFile(localUid, name, fileLength, target,
                        notifications, cacheKey, transferCanceller, response, call);

            } else if (response.code() == 304) {
                for (SmartDriveNotifications notification : notifications) {
                    notification.notifyDownloadCacheHit(cacheKey);
                }
            } else {
                // Any status other than 2xx or 304 is converted to an exception; the body is still
                // closed in `finally`.
                throw SmartDriveException.createFromOkHttpResponse(response);
            }
        } finally {
            Io.closeQuietly(response.body());
        }
        return result;
    }

    private String downloadDataToFile(String localUid, String name, long fileLength,
            File target, List<SmartDriveNotifications> notifications, String cacheKey,
            TransferCanceller transferCanceller, Response response, Call call)
            throws IOException, SmartDriveException {
        BufferedSink sink = null;
        Source source = null;
        try {
            source = response.body().source();
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyDownloadStart(cacheKey, fileLength, name);
            }

            Timber.i("Start download " + url + " -> " + target);

            createDirectoryIfNeeded(target);

            // An existing file makes `createNewFile` return false; this is only logged. The sink
            // below opens the file for writing from its start.
            if (!target.createNewFile()) {
                Timber.e("Could not create new file for download");
            }

            sink = Okio.buffer(Okio.sink(target));

            // Reads go straight into the sink's own buffer, and `emit` pushes them to the file, so
            // no separate copy buffer is needed.
            Buffer bufferedRead = sink.buffer();

            NotificationDecider notificationDecider = new NotificationDecider();

            long bytesRead = 0;
            long contentLength = response.body().contentLength();
            // Stops at end of stream (-1) or once cancellation is seen. Cancellation is only
            // checked between reads, so a read already in progress completes first.
            for (long readCount = source.read(bufferedRead, TRANSFER_BUFFER_SIZE); readCount != -1
                    && !transferCanceller.isCancelled(); readCount = source.read(bufferedRead, TRANSFER_BUFFER_SIZE)) {
                sink.emit();
                bytesRead += readCount;
                // Percentage of the body's declared length. Example: 8192 of 32768 bytes gives 25.
                int progress = (int) (100 * bytesRead / contentLength);

                publishProgress(localUid, name, fileLength, notifications, cacheKey, notificationDecider, progress);
            }

            // Writes any bytes still held in the sink buffer before the finish or cancel handling
            // below.
            sink.flush();

            return onTransferFinished(name, target, notifications, transferCanceller, response, call, cacheKey);

        } finally {

            Io.closeQuietly(sink);
            Io.closeQuietly(source);
        }
    }

    private void publishProgress(String localUid, String name, long fileLength, List<SmartDriveNotifications> notifications,
            String cacheKey, NotificationDecider notificationDecider, int progress) {
        if (notificationDecider.shouldNotify(progress)) {
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyDownloadProgress(cacheKey, progress, name, localUid, fileLength);
            }
        }
    }

    private String onTransferFinished(String name, File target, List<SmartDriveNotifications> notifications,
            TransferCanceller transferCanceller, Response response, Call call,
            String cacheKey) throws SmartDriveException {
        // A cancelled transfer deletes the partial file, notifies listeners, cancels the call and
        // throws, so no ETag is returned.
        if (transferCanceller.isCancelled()) {
            Timber.i("Download aborted");
            SmartDriveFileUtils.deleteIfExists(target);

            for (SmartDriveNotifications notification : notifications) {
                notification.notifyDownloadCancelled(cacheKey, name);
            }

            call.cancel();

            throw new SmartDriveException(ErrorType.TRANSFER_CANCELED_BY_USER);
        }

        Timber.i("Download completed");
        for (SmartDriveNotifications notification : notifications) {
            notification.notifyDownloadSuccess(cacheKey);
        }
        // Returns the server's ETag with every double quote removed, or an empty string when the
        // header is missing. Example: `"abc"` becomes `abc`.
        return response.header("ETag", "").replaceAll("\"", "");
    }

    /**
     * A cancelled call is reported as a user cancellation without deleting the target. Otherwise
     * the target is deleted and the error type is chosen in order: ENOSPC cause, then a message
     * mentioning permission, then the type the caller picked.
     */
    private void rethrowDownloadingException(Call call, File target, ErrorType type, Exception e) throws SmartDriveException {
        if (call.isCanceled()) {
            throw new SmartDriveException(ErrorType.TRANSFER_CANCELED_BY_USER);
        }
        Timber.e(e, "Error downloading %s", target.getName());
        SmartDriveFileUtils.deleteIfExists(target);

        if (isOutOfDiskSpace(e)) {
            throw new SmartDriveException(ErrorType.GENERAL_NOT_ENOUGH_DISK_SPACE, e);
        }

        if (isPermissionDenied(e)) {
            throw new SmartDriveException(ErrorType.TRANSFER_STORAGE_ACCESS_DENIED, e);
        }

        throw new SmartDriveException(type, e);
    }

    private boolean isOutOfDiskSpace(Exception e) {
        Throwable errnoException = e.getCause();
        // Looks only one cause deep for an `ErrnoException` carrying `ENOSPC`.
        return errnoException instanceof ErrnoException && ((ErrnoException) errnoException).errno == OsConstants.ENOSPC;
    }

    private boolean isPermissionDenied(Exception e) {
        String message = e.getMessage();
        // Case-insensitive substring match, so any message containing "Permission" qualifies.
        return message != null && message.toLowerCase().contains("permission");
    }

    private void createDirectoryIfNeeded(File target) {
        // The parent directory of the target is created when needed, so the sink can open the file
        // inside it.
        File dir = target.getParentFile();
        SmartDriveFileUtils.createDirectoryIfNeeded(dir);
    }

}
