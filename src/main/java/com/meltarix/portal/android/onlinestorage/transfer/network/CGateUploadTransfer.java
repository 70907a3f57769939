/*
 * Base for upload strategies that send a file to a transfer endpoint given as a full URL. The
 * constructor injects its dependencies and picks an API key by whether the upload is an auto
 * backup. It then splits the URL into a base (scheme plus authority), a path and a map of query
 * parameters, and builds the REST interface on that base. Subclasses pass path and queryParameters
 * back into each interface call. Subclasses implement upload, and they can call
 * validateUploadResource before sending and rethrowIoException to turn I/O failures into
 * SmartDriveException types for pause, cancel or network error.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.FileUploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public abstract class CGateUploadTransfer {
    /**
     * Holds the query pairs exactly as they appear in the URL, still encoded, matching the
     * interface's encoded QueryMap.
     */
    final Map<String, String> queryParameters;
    final String path;
    final boolean isAutoBackup;
    final String restfsApiKey;
    @Inject OkHttpClient okHttpClient;

    @Inject Context context;

    /**
     * Built once in the constructor and bound to the base URL, so every call needs the path passed
     * in again.
     */
    CGateRestInterface cGateRestInterface;

    CGateUploadTransfer(final String url, final boolean isAutoBackup) throws SmartDriveException {

        // Injection has to come first: context is read just below and okHttpClient when the
        // service is built, and both fields are unset until this call.
        ComponentProvider.getApplicationComponent().inject(this);
        this.isAutoBackup = isAutoBackup;

        // Auto backups and ordinary uploads send different API keys, both read from string
        // resources.
        if (isAutoBackup) {
            restfsApiKey = context.getResources().getString(R.string.restfs_auto_backup_api_key);
        } else {
            restfsApiKey = context.getResources().getString(R.string.cloud_restfs_api_key);
        }

        final String baseUrl;
        try {
            final Uri targetUri = Uri.parse(url);
            // Scheme, host and port make the base URL.
            baseUrl = targetUri.getScheme() + "://" + targetUri.getEncodedAuthority();
            queryParameters = new HashMap<>();
            final String encodedQuery = targetUri.getEncodedQuery();
            if (encodedQuery != null) {
                // Each pair is split at its first '='; a pair without one gets an empty value. For
                // example, "a=1&b&a=2" yields {a=1, b=""}, because a repeated name keeps its first
                // value.
                for (String pair : encodedQuery.split("&")) {
                    final int separator = pair.indexOf('=');
                    final String name = separator >= 0 ? pair.substring(0, separator) : pair;
                    final String value = separator >= 0 ? pair.substring(separator + 1) : "";
                    if (!queryParameters.containsKey(name)) {
                        queryParameters.put(name, value);
                    }
                }
            }
            path = targetUri.getPath();
        } catch (NullPointerException | IndexOutOfBoundsException exception) {
            Timber.e(exception, "Could not get host, url: %s", url);
            throw new SmartDriveException(ErrorType.GENERAL_ILLEGAL_TRANSFER_URL, "Incorrect url. Cannot parse it");
        }

        // Uses the injected OkHttpClient, so requests go through that client's configuration.
        cGateRestInterface = new RetrofitServiceBuilder(context, baseUrl).setOkHttpClient(okHttpClient)
                .build(CGateRestInterface.class);
    }

    /**
     * An empty upload URI raises an unchecked IllegalArgumentException, while a null or missing
     * file raises a SmartDriveException with a data-inconsistent type.
     */
    void validateUploadResource(final FileUploadResource fileUploadResource) throws SmartDriveException {
        if (StringUtils.isEmpty(fileUploadResource.getUploadUri())) {
            throw new IllegalArgumentException("Upload Uri is empty");
        }

        File fileObject = fileUploadResource.getFile();
        if (fileObject == null || !fileObject.exists()) {
            throw new SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "File not found");
        }
    }

    /**
     * Always throws. Listeners are told of a cancellation only when the canceller reports
     * cancelled. A pause is checked only inside that branch, so a pause counts only if isCancelled
     * is also true.
     */
    void rethrowIoException(final TransferCanceller transferCanceller,
                            final FileUploadResource fileUploadResource,
                            final List<SmartDriveNotifications> smartDriveNotifications,
                            final IOException exception) throws SmartDriveException {
        if (transferCanceller.isCancelled()) {
            for (final SmartDriveNotifications notification : smartDriveNotifications) {
                notification.notifyUploadCancelled(fileUploadResource.getFileName());
            }

            if (transferCanceller.isPaused()) {
                throw new SmartDriveException(ErrorType.TRANSFER_PAUSED_BY_USER, exception);
            } else {
                throw new SmartDriveException(ErrorType.TRANSFER_CANCELED_BY_USER, exception);
            }
        }
        // When the transfer was not cancelled, the I/O failure is logged and reported as a network
        // connection error.
        Timber.w(exception, "Error: %s", exception.getMessage());
        throw new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, exception);
    }

    public abstract void upload(final UploadResource uploadResource,
                                final UploadFile uploadFile,
                                final String databaseTableId,
                                final TransferCanceller transferCanceller,
                                final List<SmartDriveNotifications> smartDriveNotifications) throws SmartDriveException;
}
