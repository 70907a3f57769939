/*
 * A Glide URL whose cache key is built from a numeric identifier and the URL's fragment, and which
 * sends User-Agent and X-UI-APP headers taken from a HeaderProvider when it is constructed.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.glide;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.meltarix.portal.android.lib.rest.HeaderProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CachingGlideUrl extends GlideUrl {

    private static final String CLOUD_CACHE_PREFIX = "cloud_";

    private final String cacheKey;
    private final String url;

    private final Map<String, String> headersMap = new HashMap<>();

    public CachingGlideUrl(
            HeaderProvider headerProvider,
            String url,
            int cacheIdentifier) {

        super(url);
        // Example: identifier 3 and a URL ending in "#abc" give "cloud_3_abc". Uri.getFragment
        // returns null when there is no fragment, giving "cloud_3_null". The rest of the URL does
        // not affect the key, so URLs with the same identifier and fragment share one cache entry.
        this.cacheKey = CLOUD_CACHE_PREFIX + cacheIdentifier + "_" + Uri.parse(url).getFragment();

        // The header values are read once here; later changes in the provider do not reach this
        // instance.
        headersMap.put("User-Agent", headerProvider.getUserAgent());
        headersMap.put("X-UI-APP", headerProvider.getXuiAppHeader());
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public String toString() {
        // Logs show the cache key instead of the full URL.
        return cacheKey;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the same mutable map on each call.
        return headersMap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CachingGlideUrl)) {
            return false;
        }
        // Equality needs GlideUrl's own check plus a matching key and url; hashCode uses the same
        // parts, so equal objects hash alike.
        if (!super.equals(o)) {
            return false;
        }
        CachingGlideUrl that = (CachingGlideUrl) o;
        return  Objects.equals(cacheKey, that.cacheKey) &&
                Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getCacheKey(), url);
    }
}
