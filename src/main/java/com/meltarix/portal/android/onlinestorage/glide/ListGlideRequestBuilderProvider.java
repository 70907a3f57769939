/*
 * Builds a RequestBuilder per resource from settings fixed at construction. Those settings are the
 * fragment's RequestManager, the pixel sizes of the thumbnail and corner radius, the placeholder
 * and the decode format. Every request goes through the private request(), which sets the cache
 * key value, size, format, disk strategy and transforms. The low-res variant is the same request
 * at a quarter of the size. When monitoring data is given, each built request gets a
 * LoadTimeListener that counts it and records its time until shown.
 */
package com.meltarix.portal.android.onlinestorage.glide;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoringRawData;

/**
 * Builds the Glide requests for the thumbnails of a resource list or grid: one size, rounded
 * corners and a placeholder per list. Thumbnails are cached under the resource and its size, so a
 * new thumbnail URI of the same content is not loaded again. Slower devices decode smaller, cheaper
 * images.
 */
public class ListGlideRequestBuilderProvider {

    /**
     * For example, a 200 px thumbnail gives a 50 px low-res one.
     */
    private static final int LOW_RES_DIVIDER = 4;

    private final RequestManager requestManager;
    private final HeaderProvider headerProvider;
    private final int placeholderResId;
    private final int thumbSize;
    private final int radius;
    private final boolean highPerformingDevice;
    /**
     * Null when monitoring is off; request() adds its listener only when this is set.
     */
    private final TimelineMonitoringRawData monitoringRawData;

    public ListGlideRequestBuilderProvider(Fragment fragment, @DrawableRes int placeholderResId, @DimenRes int thumbSizeRes,
                                           @DimenRes int radiusRes, boolean highPerformingDevice) {
        this(fragment, placeholderResId, thumbSizeRes, radiusRes, highPerformingDevice, null);
    }

    /**
     * With monitoring data, the thumbnails asked for and their load times are counted into it.
     */
    public ListGlideRequestBuilderProvider(Fragment fragment, @DrawableRes int placeholderResId, @DimenRes int thumbSizeRes,
                                           @DimenRes int radiusRes, boolean highPerformingDevice,
                                           TimelineMonitoringRawData monitoringRawData) {
        this.monitoringRawData = monitoringRawData;
        // Requests follow the fragment's lifecycle: they pause when it stops and are cleared when
        // it is destroyed.
        this.requestManager = Glide.with(fragment);
        // The application context keeps the header provider from holding the fragment's activity.
        this.headerProvider = new HeaderProvider(fragment.requireContext().getApplicationContext());
        this.placeholderResId = placeholderResId;
        this.thumbSize = fragment.getResources().getDimensionPixelSize(thumbSizeRes);
        // Clamped to at least 1 because RoundedCorners refuses a radius of 0, as a 0dp dimension
        // would give.
        this.radius = Math.max(1, fragment.getResources().getDimensionPixelSize(radiusRes));
        this.highPerformingDevice = highPerformingDevice;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public RequestBuilder<Drawable> provideGlideRequestBuilder(Resource resource) {
        return request(resource, thumbSize);
    }

    /**
     * A request that shows a small, quickly loaded version of the thumbnail first; when the
     * full-size one is not wanted, the small one is all.
     */
    public RequestBuilder<Drawable> provideGlideRequestBuilderWithLowResThumbnail(Resource resource, boolean fullSize) {
        // Math.max keeps the size at least 1 px when thumbSize is under 4. The low-res flag
        // changes only which monitoring counters are used.
        RequestBuilder<Drawable> lowRes = request(resource, Math.max(1, thumbSize / LOW_RES_DIVIDER), true);
        if (!fullSize) {
            return lowRes;
        }
        // Glide loads the low-res request alongside and shows it until the full-size one is ready.
        return request(resource, thumbSize, false).thumbnail(lowRes);
    }

    private RequestBuilder<Drawable> request(Resource resource, int size) {
        return request(resource, size, false);
    }

    private RequestBuilder<Drawable> request(Resource resource, int size, final boolean lowRes) {
        // The int is the hash of id and size. For example, id "a1" at 200 px hashes "a1_200". So
        // the 50 px and 200 px versions of one resource differ, while a changed thumbnail URI
        // keeps the same value.
        CachingGlideUrl url = new CachingGlideUrl(headerProvider, resource.getThumbnailUri(),
                (resource.getResourceId() + "_" + size).hashCode());
        RequestBuilder<Drawable> builder = requestManager.load(url);
        if (monitoringRawData != null) {
            // Each call builds a new listener, so each built request is counted once and timed
            // from this point.
            builder = builder.addListener(new LoadTimeListener(lowRes));
        }
        // The placeholder shows while loading, and override decodes at exactly size by size.
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha. RESOURCE keeps only the
        // transformed thumbnail on disk, not the downloaded original. CenterCrop fills the square
        // before its corners are rounded.
        return builder
                .placeholder(placeholderResId)
                .override(size, size)
                .format(highPerformingDevice ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CenterCrop(), new RoundedCorners(radius));
    }

    /**
     * Counts a thumbnail request and, once it is shown, its load time into the monitoring data.
     */
    private final class LoadTimeListener implements RequestListener<Drawable> {
        private final boolean lowRes;
        /**
         * Taken when the request is built, so the measured time includes any wait before Glide
         * starts loading.
         */
        private final long start = SystemClock.elapsedRealtime();

        LoadTimeListener(boolean lowRes) {
            this.lowRes = lowRes;
            // Counted at construction, whether or not the load ever finishes.
            if (lowRes) {
                monitoringRawData.setNumberOfLowResThumbnailsRequests(monitoringRawData.getNumberOfLowResThumbnailsRequests() + 1);
            } else {
                monitoringRawData.setNumberOfHighResThumbnailsRequests(monitoringRawData.getNumberOfHighResThumbnailsRequests() + 1);
            }
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // A failure adds no time, and returning false leaves Glide's own failure handling in
            // place.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            // Elapsed realtime does not jump with wall clock changes. The flag picks the low-res
            // or high-res list, and returning false lets Glide still set the image on the target.
            long time = SystemClock.elapsedRealtime() - start;
            (lowRes ? monitoringRawData.getLowResThumbLoadTimes() : monitoringRawData.getHighResThumbLoadTimes()).add(time);
            return false;
        }
    }
}
