package com.meltarix.portal.database.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.meltarix.portal.account.Account;

import java.io.FileNotFoundException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("Registered")
@SuppressWarnings("java:S5164")
public class TokenBasedAttachmentProvider extends AttachmentProvider {
    /**
     * Token URIs must have exactly one path segment, the attachment id.
     */
    private static final int ATTACHMENT_URI_REST_SIZE = 1;
    private static final SecureRandom random = new SecureRandom();
    /**
     * Token lifetime of 15 minutes in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private static final int TOKEN_EXPIRE_TIME = 15 * 60 * 1000;
    /**
     * Static and in memory, so all tokens are lost when the process dies. It is a HashMap guarded
     * by the class lock, so every access goes through a synchronized static method.
     */
    private static final Map<Uri, Long> authorizedUris = new HashMap<>();

    /**
     * The attachment URI has segments id, account and RAW, so the token URI built from it has
     * three segments and query below refuses it.
     */
    public Uri createAuthorizedUriForAttachment(Context context, Account account, long attachmentId) {
        Uri attachmentUri = AttachmentProvider.getAttachmentUri(account, attachmentId);
        return createAuthorizedUri(context, attachmentUri);
    }

    public Uri createAuthorizedUriForLocalAttachment(Context context, Uri localUri) {
        return createAuthorizedUri(context, localUri);
    }

    /**
     * Creates a content URI that contains a security token so the attachment can be accessed by
     * other applications.
     *
     * @param uri URI to which the access token should be added.
     * @return The URI with an access token.
     */
    public static synchronized Uri createAuthorizedUri(Context context, Uri uri) {
        Uri.Builder tokenBasedUri = getTokenBasedContentUri(context).buildUpon();
        // The token is a random long from SecureRandom; only the exact URI including it is
        // accepted.
        String token = String.valueOf(random.nextLong());
        // Uses elapsedRealtime, so wall-clock changes do not affect expiry, and the deadline does
        // not survive a reboot.
        long expires = SystemClock.elapsedRealtime() + TOKEN_EXPIRE_TIME;

        // Only the path is copied; the original authority and query are replaced by the token
        // authority and the token.
        tokenBasedUri.path(uri.getPath());
        tokenBasedUri.appendQueryParameter("token", token);
        uri = tokenBasedUri.build();

        // The whole URI is the key, so a lookup must match scheme, authority, path and token
        // exactly.
        authorizedUris.put(uri, expires);

        return uri;
    }

    private static Uri getTokenBasedContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".tokenaccess" + ".attachmentprovider");
    }

    /**
     * Check if a {@link Uri} was passed to {@link #createAuthorizedUri(Context, Uri)} and has not
     * yet expired.
     *
     * @param uri The URI to check.
     * @return {@code true} if the URI is still valid, {@code false} otherwise.
     */
    public static synchronized boolean isAuthorized(Uri uri) {
        // Expired entries are removed before the lookup, so an expired URI never passes, even if
        // nothing else has cleaned up.
        disableExpiredUris();

        return authorizedUris.containsKey(uri);
    }

    private static void disableExpiredUris() {
        long now = SystemClock.elapsedRealtime();
        List<Uri> expiredUris = new ArrayList<>();
        // Expired keys are collected first and removed afterwards; removing them during the loop
        // would throw ConcurrentModificationException.
        for (Map.Entry<Uri, Long> entry : authorizedUris.entrySet()) {
            Uri uri = entry.getKey();
            long expireTime = entry.getValue();
            if (expireTime < now) {
                expiredUris.add(uri);
            }
        }

        for (Uri uri : expiredUris) {
            authorizedUris.remove(uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // getType does no token check, so any caller can learn the type of any id.
        return super.getType(translateUri(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!isAuthorized(uri)) {
            throw new SecurityException("URI does not contain a valid access token.");
        } else if (!mode.equalsIgnoreCase("r")) {
            throw new SecurityException("Only read access (r) is allowed as mode (Mode: " + mode + ")");
        }

        return super.openFile(translateUri(uri), mode);
    }

    @Override
    @SuppressWarnings("ObviousNullCheck")
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final ParcelFileDescriptor fd = openFile(uri, mode);
        if (fd != null) {
            // Length -1 means the descriptor's length is unknown, so the whole file is readable
            // from offset 0.
            return new AssetFileDescriptor(fd, 0, -1);
        }
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        String mode = "r";

        // The wildcard filter skips the type lookup and opens directly.
        if ("*/*".equals(mimeTypeFilter)) {
            return openAssetFile(uri, mode);
        }

        String baseType = getType(uri);
        if (baseType != null && compareMimeTypes(baseType, mimeTypeFilter)) {
            return openAssetFile(uri, mode);
        }

        throw new FileNotFoundException("Can't open " + uri + " as type " + mimeTypeFilter);
    }

    /**
     * Converts a <em>tokenized</em> URI to a "regular" URI that can be used to fetch the data from
     * the parent class.
     *
     * @param tokenUri The <em>tokenized</em> URI.
     * @return The "regular" URI.
     */
    private Uri translateUri(Uri tokenUri) {
        // Swaps in the plain provider authority and drops the token query, keeping the path so the
        // id stays the first segment.
        Uri.Builder uriBuilder = getContentURI().buildUpon();
        uriBuilder.path(tokenUri.getPath());
        tokenUri = uriBuilder.build();
        return tokenUri;
    }

    @Override
    public Cursor query(Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        if (!isAuthorized(uri)) {
            throw new SecurityException("URI does not contain a valid access token.");
        } else {
            final List<String> uriSegments = uri.getPathSegments();

            if (!isUriSegmentsSizeValid(uriSegments)) {
                throw new SecurityException("URI is required to contain database name and attachment id.");
            }
        }

        // The caller's selection and sort order are dropped; only the id in the path decides the
        // row.
        return super.query(uri, projection, null, null, null);
    }

    protected boolean isUriSegmentsSizeValid(List<String> uriSegments) {
        return uriSegments.size() == ATTACHMENT_URI_REST_SIZE;
    }

    /**
     * Compares {@code mimeType} to {@code mimeTypeFilter} taking wildcards into account.
     *
     * @param mimeType The first MIME type.
     * @param mimeTypeFilter The second MIME type, potentially containing wildcards.
     * @return {@code true} if {@code mimeType} matches {@code mimeTypeFilter}, {@code false} otherwise.
     */
    @SuppressWarnings("ObviousNullCheck")
    private static boolean compareMimeTypes(String mimeType, String mimeTypeFilter) {
        final int typeLength = mimeTypeFilter.length();
        if (typeLength == 3 && mimeTypeFilter.equals("*/*")) {
            return true;
        } else {
            int slashpos = mimeTypeFilter.indexOf('/');
            if (slashpos > 0) {
                if (typeLength == slashpos + 2 && mimeTypeFilter.charAt(slashpos + 1) == '*') {
                    if (mimeTypeFilter.regionMatches(0, mimeType, 0, slashpos + 1)) {
                        return true;
                    }
                } else if (mimeTypeFilter.equals(mimeType)) {
                    return true;
                }
            }
            return false;
        }
    }
}
