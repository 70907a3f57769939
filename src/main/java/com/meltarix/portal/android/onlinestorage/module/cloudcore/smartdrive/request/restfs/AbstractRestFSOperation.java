/*
 * Describes one RestFS request and handles everything after it is sent. onResponse records the
 * status and ETag and stops at 304. It turns error statuses into SmartDriveException and parses
 * the body with the shared Jackson mapper into the subclass's response type. It then rewrites
 * server URIs into internal ids and lets the subclass write the database, usually through execute,
 * rolling back when that fails. Subclasses supply the body builder, response type, URI conversion
 * and sync. Only the request fields are parceled, so status, result and header ETag do not survive
 * a trip through a Parcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import org.chalup.microorm.MicroOrm;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * One request to the RestFS API: where it goes (a path relative to the API entry point, with
 * "__RESID__" standing for the resource id), its method and body, how its answer is read, and how
 * the answer is written to the local resource database. SmartDriveCommunicator sends it and hands
 * the response to {@link #onResponse(Context, Response)}.
 *
 * @param <T> the type the response body is read into
 */
public abstract class AbstractRestFSOperation<T> implements Parcelable {

    public enum Method {
        GET, POST, PUT, PATCH, DELETE,
        /** local operations: nothing is sent */
        NONE
    }

    /**
     * getSubstitutedPath replaces every occurrence with the resource id, so a path may use it more
     * than once.
     */
    static final String RESOURCE_ID_PLACEHOLDER = "__RESID__";

    /**
     * Shared by all operations. The mapper ignores unknown JSON fields, so extra server properties
     * do not break parsing, and the Kotlin module lets it build Kotlin classes.
     */
    private static final MicroOrm ORM = new MicroOrm();
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModule(new KotlinModule());

    private final String relativeUrl;
    private final Method method;
    private final AccountId accountId;
    private final String resourceId;
    /**
     * The ETag the client already has, sent as If-None-Match; headerETag holds the one the server
     * returned.
     */
    private String oldETag;
    private String headerETag;
    private int statusCode;
    private T result;
    /**
     * When false, onResponse still parses and converts the answer but leaves the database alone
     * and sends no notification.
     */
    private boolean shouldSync = true;
    private Uri notificationOnSyncURI;

    protected AbstractRestFSOperation(String relativeUrl, Method method, String oldETag, AccountId accountId, String resourceId) {
        // Null path and id become empty strings, so the replacement in getSubstitutedPath and
        // toString never meet null.
        this.relativeUrl = relativeUrl != null ? relativeUrl : "";
        this.method = method;
        this.oldETag = oldETag;
        this.accountId = accountId;
        this.resourceId = resourceId != null ? resourceId : "";
    }

    protected AbstractRestFSOperation(String relativeUrl, Method method, AccountId accountId) {
        this(relativeUrl, method, null, accountId, "");
    }

    protected AbstractRestFSOperation(Method method, AccountId accountId) {
        this("", method, null, accountId, "");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; subclasses read their own
     * fields after calling this. Status, result and header ETag are not restored.
     */
    protected AbstractRestFSOperation(Parcel in) {
        relativeUrl = in.readString();
        method = Method.valueOf(in.readString());
        oldETag = in.readString();
        accountId = in.readParcelable(AccountId.class.getClassLoader());
        resourceId = in.readString();
        shouldSync = in.readInt() != 0;
        notificationOnSyncURI = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relativeUrl);
        dest.writeString(method.name());
        dest.writeString(oldETag);
        dest.writeParcelable(accountId, flags);
        dest.writeString(resourceId);
        dest.writeInt(shouldSync ? 1 : 0);
        dest.writeParcelable(notificationOnSyncURI, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the body builder of this request.
     */
    public abstract AbstractBodyBuilder builder();

    /**
     * @return the type the response body is read into, or null when the body is not read.
     */
    public abstract JavaType getResponseType(TypeFactory factory);

    /**
     * Rewrites the server's relative URIs in the response ("../resource/12") to resource ids
     * ("resource/12").
     */
    public abstract void convertURLsToInternalIds(T responseWithRelativePaths);

    /**
     * Writes the answer to the local database.
     */
    public abstract void syncLocalDB(Context context, T response, Map<String, String> headers)
            throws LocalDataSyncFailedException;

    /**
     * Called before the request is sent, off the main thread.
     */
    public void onPrepare(Context context) throws PrepareOperationException {
    }

    /**
     * Called when {@link #syncLocalDB} failed, to put the local data back into a sound state.
     */
    public void rollbackSync(Context context) {
    }

    public boolean requiresNetwork() {
        return method != Method.NONE;
    }

    /**
     * @return the request path relative to the API entry point, with the resource id filled in.
     */
    protected String getSubstitutedPath() {
        // For example, "__RESID__/children" with resource id "resource/12" gives
        // "resource/12/children".
        return relativeUrl.replace(RESOURCE_ID_PLACEHOLDER, resourceId);
    }

    public String getRequestPath() {
        return getSubstitutedPath();
    }

    /**
     * @return the headers of the request; the ETag the client knows goes as If-None-Match.
     */
    public Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "application/json");
        // An empty ETag is treated like none, so no conditional header is sent and the server
        // answers in full.
        if (oldETag != null && !oldETag.isEmpty()) {
            headers.put("If-None-Match", oldETag);
        }
        return headers;
    }

    /**
     * Reads the server's answer: an error status becomes a {@link SmartDriveException}, 304 (not
     * modified) leaves the result empty and the database as it is, any other answer is read,
     * converted to internal ids and, unless switched off, synced to the database.
     */
    public void onResponse(Context context, Response response) throws LocalDataSyncFailedException, SmartDriveException {
        // Status and ETag are stored first, so they are available even when the method returns
        // early at 304 or throws.
        statusCode = response.code();
        headerETag = response.header("ETag");
        // A 304 leaves result untouched and skips both sync and notification; callers see it only
        // through getStatusCode.
        if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            Timber.d("%s: not modified", getClass().getSimpleName());
            return;
        }
        // isSuccessful covers 2xx only, so every other 3xx answer and all 4xx and 5xx answers
        // become exceptions here.
        if (!response.isSuccessful()) {
            throw SmartDriveException.createFromOkHttpResponse(response);
        }
        try {
            result = parseResponse(response);
        } catch (IOException e) {
            // A body that cannot be read or parsed also becomes a SmartDriveException, so callers
            // handle one exception type for server problems.
            throw new SmartDriveException(com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR, e);
        }
        // Runs before sync, so syncLocalDB sees internal ids. It may receive a null result when
        // there was no body or no response type.
        convertURLsToInternalIds(result);
        if (shouldSync) {
            // Headers are flattened into a map; header(name) keeps only the last value of a
            // repeated header.
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            try {
                syncLocalDB(context, result, headers);
            } catch (LocalDataSyncFailedException e) {
                // Rollback happens before rethrowing, so the local data is restored by the time
                // the caller sees the failure.
                rollbackSync(context);
                throw e;
            }
            // Observers of this URI hear of the change only after the sync succeeded.
            if (notificationOnSyncURI != null) {
                context.getContentResolver().notifyChange(notificationOnSyncURI, null);
            }
        }
    }

    /**
     * @return the body read into {@link #getResponseType}, or null when there is no body or no type.
     */
    protected T parseResponse(Response response) throws IOException {
        JavaType type = getResponseType(OBJECT_MAPPER.getTypeFactory());
        ResponseBody body = response.body();
        // Operations that need no parsing return null from getResponseType; a blank body also
        // gives null.
        if (type == null || body == null) {
            return null;
        }
        // string() reads the whole body into memory and can be called only once per body.
        String json = body.string();
        if (json.trim().isEmpty()) {
            return null;
        }
        return OBJECT_MAPPER.readValue(json, type);
    }

    /**
     * Runs the operations in one batch and checks each result.
     *
     * @throws LocalDataSyncFailedException when the batch fails or an operation touched an
     *                                      unexpected number of rows
     */
    protected ContentProviderResult[] execute(ContentResolver resolver, List<ContentProviderOperationWrapper> operations)
            throws LocalDataSyncFailedException {
        // An empty list skips applyBatch entirely and returns no results.
        if (operations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(operations.size());
        for (ContentProviderOperationWrapper wrapper : operations) {
            batch.add(wrapper.getOperation());
        }
        ContentProviderResult[] results;
        try {
            results = resolver.applyBatch(Contract.getProviderAuthority(), batch);
        } catch (OperationApplicationException | RemoteException | RuntimeException e) {
            throw new LocalDataSyncFailedException("Batch of " + batch.size() + " operations failed", e);
        }
        // Each wrapper judges the result at its own index; a missing result is passed as null and
        // the wrapper decides. The batch has already been applied when this throws.
        for (int i = 0; i < operations.size(); i++) {
            ContentProviderResult r = i < results.length ? results[i] : null;
            if (!operations.get(i).isExpected(r)) {
                throw new LocalDataSyncFailedException("Unexpected result " + r + " of " + operations.get(i));
            }
        }
        return results;
    }

    /**
     * Tells the observers of this account's resources that the resource's folder content changed.
     */
    protected void notifyParent(Context context) {
        // Notifies the URI of the whole account rather than that of one folder.
        context.getContentResolver().notifyChange(Contract.getURI(accountId), null);
    }

    /**
     * @return the resource id a server URI names: its last two path segments ("../../resource/12"
     * gives "resource/12"), without a query; null stays null.
     */
    public static String convertToResourceId(String uri) {
        // Strips a query and trailing slashes, then keeps the last two segments. For example,
        // "../resource/12/?x=1" becomes "../resource/12" and then "resource/12". A single segment
        // such as "12" is returned as it is.
        if (uri == null) {
            return null;
        }
        String path = uri;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String[] segments = path.split("/");
        if (segments.length < 2) {
            return path;
        }
        return segments[segments.length - 2] + "/" + segments[segments.length - 1];
    }

    protected MicroOrm getOrm() {
        return ORM;
    }

    public Method getMethod() {
        return method;
    }

    public AccountId getAccountId() {
        return accountId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getOldETag() {
        return oldETag;
    }

    /**
     * Changing the ETag after construction affects the If-None-Match header of later getHeaders
     * calls, and the new value is parceled.
     */
    public void setOldETag(String oldETag) {
        this.oldETag = oldETag;
    }

    public String getHeaderETag() {
        return headerETag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResult() {
        return result;
    }

    public boolean getShouldSync() {
        return shouldSync;
    }

    public void setShouldSync(boolean shouldSync) {
        this.shouldSync = shouldSync;
    }

    public Uri getNotificationOnSyncURI() {
        return notificationOnSyncURI;
    }

    /**
     * Set before sending. onResponse notifies this URI after a successful sync, and it is parceled
     * with the operation.
     */
    public void setNotificationOnSyncURI(Uri notificationOnSyncURI) {
        this.notificationOnSyncURI = notificationOnSyncURI;
    }

    @Override
    public String toString() {
        // Shows the method and the path with the id filled in, such as "GET resource/12/children"
        // after the class name.
        return getClass().getSimpleName() + "{" + method + " " + getSubstitutedPath() + "}";
    }
}
