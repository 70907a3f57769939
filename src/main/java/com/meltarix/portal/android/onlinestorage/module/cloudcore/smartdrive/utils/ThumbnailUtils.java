package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.lib.string.StringHashUtils;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

public class ThumbnailUtils {

    public static final int MAX_SIZE = 1920;

    /**
     * Square thumbnail: the same size is used for width and height.
     */
    public static String buildThumbnailUrl(Resource resource, int size) {
        return buildThumbnailUrl(resource, size, size);
    }

    /**
     * Creates the thumbnail URL based on resource and width and height.
     * @param resource - the resource.
     * @param maxWidth - the requested thumbnail width.
     * @param maxHeight - the requested thumbnail height.
     * @return the thumbnail URL, or null if the resource has no thumbnail URI.
     */
    public static String buildThumbnailUrl(Resource resource, int maxWidth, int maxHeight) {
        String thumbnailUrl = null;
        if (!StringUtils.isEmpty(resource.getThumbnailUri())) {
            // The hash covers width, height and ETag, so a new size or a changed file yields a
            // different fragment and a separate cache key; the fragment is not sent to the server.
            String etagHash = StringHashUtils.md5(String.valueOf(maxWidth) + String.valueOf(maxHeight) + resource.getETag());
            String url = resource.getThumbnailUri()
                    + "&cmd=scale&width=" + maxWidth + "&height=" + maxHeight;
            // Example: width 200, height 100 and ETag "x" hash the string "200100x".
            thumbnailUrl = url + "#" + etagHash;
        }
        return thumbnailUrl;
    }
}
