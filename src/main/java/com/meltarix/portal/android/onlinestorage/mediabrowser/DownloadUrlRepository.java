/*
 * Resolves a Uri for a resource, trying three sources in order: the timed in-memory cache, then a
 * local file for the selected account, then the network. The network step has two paths.
 * External-share resources are fetched as share details using the owner id, share hash and pin,
 * and all other resources through a resource sync on the selected account's REST client. Only a
 * download uri read from a network response is written to the cache. Callers receive a Result, and
 * a SmartDriveException becomes Result.Error instead of being thrown.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextLookup;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.TimedCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Resolves download uris for resources. Uris fetched from the network are cached per resource id
 * for 23 hours.
 */
@Singleton
public class DownloadUrlRepository {

    /**
     * Size bound handed to the TimedCache together with the expiry; how entries beyond it are
     * dropped is up to TimedCache.
     */
    private static final int CACHE_MAX_SIZE = 50;
    private static final long DOWNLOAD_URI_EXPIRY_TIME_IN_MILLIS = TimeUnit.HOURS.toMillis(23);

    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final ExternalShareNetworkRequest externalShareNetworkRequest;
    private final ExternalShareContextLookup externalShareContextLookup;
    private final TimedCache<String, Uri> timedCache;

    @Inject
    DownloadUrlRepository(OnlineStorageAccountManager onlineStorageAccountManager,
                          ExternalShareNetworkRequest externalShareNetworkRequest,
                          ExternalShareContextProvider externalShareContextLookup) {
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.externalShareNetworkRequest = externalShareNetworkRequest;
        // The injected ExternalShareContextProvider is stored as an ExternalShareContextLookup, so
        // the provider type must implement the lookup interface for this assignment to compile.
        this.externalShareContextLookup = externalShareContextLookup;
        this.timedCache = new TimedCache<>(CACHE_MAX_SIZE, DOWNLOAD_URI_EXPIRY_TIME_IN_MILLIS);
    }

    /**
     * Picks the request by asking the lookup whether the resource is external, then reduces the
     * response to a Uri by the case rules below.
     */
    private Uri requestAndUpdatedInDbDownloadUri(Resource resource) throws SmartDriveException {

        // Default result when a response arrives but carries no usable download uri; that default
        // is returned without being cached.
        Uri downloadUri = Uri.parse("");

        ResponseInfo responseInfo = null;

        if (externalShareContextLookup.isResourceExternal(resource)) {
            // External resources need the share context and pin together, because the
            // share-details request takes owner id, share hash, resource id and pin.
            ExternalShareContextWithPin externalShareContextWithPin = externalShareContextLookup.getExternalResourceShareContextAndPin(resource);
            ExternalShareContext externalShareContext = externalShareContextWithPin.getExternalShareContext();
            String pin = externalShareContextWithPin.getPin();

            responseInfo = externalShareNetworkRequest.getShareDetails(externalShareContext.getOwnerId(),
                    externalShareContext.getShareHash(),
                    resource.getResourceId(),
                    pin);

        } else {
            // Non-external resources are synced against their parent id and ETag using the
            // currently selected account.
            responseInfo = onlineStorageAccountManager.getAccount(onlineStorageAccountManager.getSelectedAccountId())
                    .getRestFsClient().performResourceSync(resource.getParentResourceId(), resource.getResourceId(), resource.getETag());
        }

        // Cases: a response with a non-empty downloadURI is parsed and cached under the resource
        // id. No response but a stored download uri on the resource uses that stored uri,
        // uncached. No response and nothing stored throws NETWORK_RESPONSE_NOT_FOUND. A response
        // without a uri falls through to the default.
        if (responseInfo != null && responseInfo.meta != null && !StringUtils.isEmpty(responseInfo.meta.downloadURI)) {
            downloadUri = Uri.parse(responseInfo.meta.downloadURI);
            timedCache.put(resource.getResourceId(), downloadUri);
        } else if (responseInfo == null && !StringUtils.isEmpty(resource.getDownloadUri())) {
            downloadUri = Uri.parse(resource.getDownloadUri());
        } else if (responseInfo == null) {
            throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_NOT_FOUND);
        }
        return downloadUri;
    }

    /**
     * A cache hit skips both the file check and the network. A local file yields a file Uri that
     * is never cached, so it is checked again on each call. Only SmartDriveException is caught;
     * other exceptions reach the caller.
     */
    public Result<Uri, Exception> getDownloadUriForResource(@NonNull Resource resource) {
        try {
            Uri uri = timedCache.get(resource.getResourceId());
            if (uri == null) {
                File file = FileUtils.getFileForUri(onlineStorageAccountManager.getSelectedAccountId(), resource);

                if (file != null) {
                    uri = Uri.fromFile(file);
                } else {
                    uri = requestAndUpdatedInDbDownloadUri(resource);
                }
            }
            return new Result.Success<>(uri);
        } catch (SmartDriveException exception) {
            return new Result.Error<>(exception);
        }
    }
}
