/*
 * Uploads a whole file in one POST. The public `upload` wraps the resource and file in a
 * `FileUploadResource` and passes it to the protected overload, which streams the file through an
 * `UploadRequestBody` to a URI carrying the file size and cDash64 value. The call is registered
 * with the `TransferCanceller` before it executes, and listeners are told of success only after a
 * 2xx reply. A 401 or 403 is reported as an expired upload URL; other failures are mapped to
 * `SmartDriveException` types.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("PMD.GodClass")
public class CGateNormalUploadTransfer extends CGateUploadTransfer {

    public CGateNormalUploadTransfer(String path, boolean isAutoBackup) throws SmartDriveException {
        super(path, isAutoBackup);
    }

    /**
     * Upload the given resource in a single request.
     *
     * @param fileUploadResource the resource that should be uploaded.
     * @param transferCanceller  custom wrapper over the okHttpCall.
     * @param uploadIntentId     identifier
     * @param notifications      list for callbacks regarding notifications about the progress
     */
    protected void upload(FileUploadResource fileUploadResource, TransferCanceller transferCanceller,
            String uploadIntentId, List<SmartDriveNotifications> notifications) throws SmartDriveException {

        // Validation runs before the file stream is opened, so a rejected resource leaves nothing
        // to close.
        validateUploadResource(fileUploadResource);

        BufferedInputStream fileInputStream = null;
        try {
            final UploadFile file = fileUploadResource.getFile();
            fileInputStream = new BufferedInputStream(new FileInputStream(file));
            RequestBody requestBody = new UploadRequestBody(fileInputStream, notifications, fileUploadResource,
                    uploadIntentId, this.isAutoBackup);
            executeUpload(requestBody, buildUploadUri(fileUploadResource), transferCanceller);

            // Reached only when `executeUpload` returned without throwing, which requires a 2xx
            // reply.
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyUploadSuccess();
            }
        } catch (FileNotFoundException fileNotFound) {
            // A missing local file is reported as `GENERAL_DATA_INCONSISTENT`, not as a network
            // error.
            throw new SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, fileNotFound);
        } catch (IOException e) {
            // If the superclass handler returns instead of throwing, this method ends without an
            // exception and without a success notification.
            rethrowIoException(transferCanceller, fileUploadResource, notifications, e);
        } catch (SmartDriveException sde) {
            throw sde;
        } catch (Exception e) {
            throw new SmartDriveException(ErrorType.UNKNOWN, e);
        } finally {
            // Closes the buffered stream, and with it the file, on every exit path.
            Io.closeQuietly(fileInputStream);
        }
    }

    /**
     * Appends with '&', so the upload URI must already carry a query part. Example suffix for a
     * 1000-byte file: `&x_size=1000&x_cdash64=<value>`.
     */
    private String buildUploadUri(FileUploadResource fileUploadResource) {
        UploadFile file = fileUploadResource.getFile();
        return fileUploadResource.getUploadUri()
                + "&x_size=" + file.length()
                + "&x_cdash64=" + file.getcDashResult().getCDash64();
    }

    private void executeUpload(RequestBody requestBody, String uploadUri, TransferCanceller transferCanceller)
            throws IOException, SmartDriveException {
        Response response = null;
        try {
            Request req = new Request.Builder().url(uploadUri)
                    .post(requestBody)
                    .addHeader("X-UI-API-KEY", this.restfsApiKey)
                    .addHeader("Accept", "application/json")
                    .build();

            Call call = okHttpClient.newCall(req);
            // The call is handed to the canceller before the blocking `execute`, so the canceller
            // holds the in-flight call.
            transferCanceller.setUploadCall(call);
            response = call.execute();

            if (!response.isSuccessful()) {
                // Unauthorized or forbidden means the upload URL has expired.
                if (response.code() == 401 || response.code() == 403) {
                    throw new SmartDriveException(ErrorType.GENERAL_EXPIRED_UPLOAD_URL);
                } else {
                    throw SmartDriveException.createFromOkHttpResponse(response);
                }

            }
        } finally {
            if (response != null) {
                // The response body is closed in `finally` as OkHttp requires, even after a status
                // exception.
                Io.closeQuietly(response.body());
            }
        }
    }

    @Override
    public void upload(UploadResource uploadResource, UploadFile uploadFile, String uploadIntentId, TransferCanceller transferCanceller,
                       List<SmartDriveNotifications> notifications) throws SmartDriveException {
        // Builds one `FileUploadResource` for the whole file, unlike the chunked transfer, which
        // builds one per chunk.
        FileUploadResource fileUploadResource = new FileUploadResource(uploadResource, uploadFile);
        upload(fileUploadResource, transferCanceller, uploadIntentId, notifications);
    }
}
