/*
 * Shows one cell of a timeline grid: a thumbnail image with an optional video play icon and
 * selection checkmark, drawn as layers on a LayeredImageView. The adapter calls bind for each
 * item. For resources, bind starts a Glide load keyed by eTag, so rebinding the same eTag skips
 * the load. Two request listeners watch each load: one reports a suspicious thumbnail URL once per
 * process, and the other retries a failed load once on the main thread. The eTag and retry counter
 * are shared by bind, loadThumbnail, the retry listener and onRecycle, which clears the eTag so
 * the next bind reloads.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.meltarix.portal.android.onlinestorage.adapter.OnRecycleListener
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemDetails

import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("CheckResult")
class TimelineViewHolder private constructor(
    itemView: View,
    private val requestBuilderProvider: ListGlideRequestBuilderProvider,
    private val drawableLoader: ViewHolderDrawableLoader,
    onItemClickListener: OnItemClickListener
) : RecyclerView.ViewHolder(itemView), OnRecycleListener,
    SelectionItemDetailsLookup.ItemDetailsExtractor {

    /**
     * Counts retries for the current binding; bind resets it to 0, and with MAX_RETRY = 1 only the
     * first failure after a bind triggers a reload.
     */
    private var imageLoadRetryCounter: AtomicInteger = AtomicInteger(0)

    /**
     * The inflated root view must be a LayeredImageView, otherwise this cast throws when the
     * holder is built.
     */
    private val layeredImageView: LayeredImageView = itemView as LayeredImageView

    /**
     * Clicks are ignored while the holder has no adapter position (NO_POSITION) or holds a
     * non-resource item.
     */
    private val onItemClickedListener: (View) -> Unit = {
        val adapterPosition = adapterPosition

        if (adapterPosition != RecyclerView.NO_POSITION && timelineItem is TimelineItem.Resource) {
            onItemClickListener.onItemClicked(adapterPosition, timelineItem)
        }
    }

    var timelineItem: TimelineItem? = null
    /**
     * Holds the eTag of the last requested thumbnail, not necessarily a finished one. Null forces
     * the next loadThumbnail to issue a new request.
     */
    var eTagOfCurrentlyLoadedImage: String? = null
    /**
     * The retry listener uses this handler to run the reload as a later main-thread message
     * instead of inside the failure callback.
     */
    val mainThreadHandler: Handler = Handler(Looper.getMainLooper())

    init {
        itemView.setOnClickListener(onItemClickedListener)
    }

    fun bind(timelineItem: TimelineItem, isActivated: Boolean) {
        this.timelineItem = timelineItem
        // Resetting here gives each newly bound item its own single retry.
        imageLoadRetryCounter.set(0)


        if (timelineItem is TimelineItem.Resource) {
            val resourceLight = timelineItem.resource
            setupThumbnail(resourceLight)

            layeredImageView.contentDescription = resourceLight.name
        } else {
            layeredImageView.contentDescription = ""

            toggleVideoPlayIcon(false)
            // Clears any pending or finished Glide load so an image for the previous item cannot
            // land in this cell. Resetting the eTag then lets a later resource bind load again.
            requestBuilderProvider.requestManager.clear(layeredImageView)
            eTagOfCurrentlyLoadedImage = null
            layeredImageView.setImageResource(requestBuilderProvider.placeholderResId)
        }

        // Runs on every bind because selection mode can change between binds of a recycled holder.
        fixSelectionLibBugPassingThroughClicksInSelectionMode(isActivated)
        toggleSelectionMode(isActivated)
    }

    private fun fixSelectionLibBugPassingThroughClicksInSelectionMode(isInSelectionMode: Boolean) {
        // In selection mode the item gets no click listener, so clicks are left to the selection lib.
        val clickListener = if (isInSelectionMode) null else onItemClickedListener

        itemView.setOnClickListener(clickListener)
    }

    private fun setupThumbnail(resource: ResourceLight) {
        if (!TextUtils.isEmpty(resource.thumbnailUri)) {
            loadThumbnail(resource)
        } else {
            toggleVideoPlayIcon(false)
        }
    }

    @VisibleForTesting
    fun loadThumbnail(resourceLight: ResourceLight) {
        // Skips duplicate loads of the same image, for example a rebind after a selection change.
        // Only a changed eTag, a failure, a recycle or a non-resource bind clears this guard.
        if (eTagOfCurrentlyLoadedImage == resourceLight.eTag) {
            return
        }

        // Removes any play icon left by the previous item before deciding again below.
        toggleVideoPlayIcon(false)
        eTagOfCurrentlyLoadedImage = resourceLight.eTag

        // Listeners run in the order added: the URL check first, then the retry. Both return
        // false, so Glide still shows the error placeholder.
        requestBuilderProvider.provideGlideRequestBuilderWithLowResThumbnail(
            resourceLight.toResource(),
            false
        )
            .transition(DrawableTransitionOptions.withCrossFade())
            .addListener(createDebugAndUrlValidationRequestListener(resourceLight))
            .addListener(createRetryingRequestListener())
            .error(requestBuilderProvider.placeholderResId)
            .dontAnimate()
            .into(layeredImageView)

        val mimeType = resourceLight.mimeType
        // Any mime type containing "video", such as "video/mp4", gets the play icon layer.
        if (mimeType.contains("video")) {
            toggleVideoPlayIcon(true)
        }
    }

    private fun createRetryingRequestListener(): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Clearing the eTag lets the posted loadThumbnail pass its duplicate check for the
                // same resource.
                eTagOfCurrentlyLoadedImage = null
                reloadThumbnailWithNewResource()
                return false
            }

            private fun reloadThumbnailWithNewResource() {
                // Counter 0 passes and becomes 1, so the reload happens. A second failure reads 1,
                // which is not below MAX_RETRY, so loading stops.
                if (imageLoadRetryCounter.getAndIncrement() < MAX_RETRY) {
                    val timelineItem = timelineItem

                    // Reads the item at failure time, so a holder rebound to a non-resource item
                    // does not retry.
                    if (timelineItem is TimelineItem.Resource) {
                        mainThreadHandler.post { loadThumbnail(timelineItem.resource) }
                    }
                }
            }

            override fun onResourceReady(
                resource2: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }
    }

    private fun createDebugAndUrlValidationRequestListener(resourceLight: ResourceLight): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                reportPotentiallyMalformedUrl()

                return false
            }

            private fun reportPotentiallyMalformedUrl() {
                // The URI is flagged when it has more than this many characters found in
                // SLASHES_STRING, for example three of them.
                val validNumberOfSlashes = 2

                val thumbnailUri = resourceLight.thumbnailUri
                var count = 0

                if (thumbnailUri != null) {
                    for (i in 0 until thumbnailUri.length) {
                        val c: Char = thumbnailUri[i]

                        if (SLASHES_STRING.contains(c)) {
                            count++
                        }
                    }
                }

                // Only the first malformed url gets reported, with its digits masked.
                if (count > validNumberOfSlashes && DEBUG_HANDLE_CRASH_COUNTER++ < 1) {
                    val malformedUrl = resourceLight.thumbnailUri ?: ""
                    // Every digit becomes "0" before submission, for example "a12b3" is sent as
                    // "a00b0".
                    val obfuscatedMalformedUrl = malformedUrl.replace(Regex("[0-9]"), "0")

                    CrashInfo.submitHandledCrash(
                        IllegalArgumentException("Thumbnail url is probably malformed"),
                        obfuscatedMalformedUrl
                    )
                }
            }

            override fun onResourceReady(
                resource2: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }
    }

    private fun toggleVideoPlayIcon(on: Boolean) {
        // The play drawable is fetched only when turning on, so the non-null assertion runs only
        // in that branch.
        val drawablePlay =
            if (on) drawableLoader.getBitmapFromVectorDrawable(R.drawable.cloud_ic_play_circle_filled) else null

        if (on) {
            layeredImageView.addLayers(ImageWithZIndex(Z_POS_VIDEO_IMAGE_TYPE, Image(drawablePlay!!)))
        } else {
            // Layers are removed by the same z-index keys used when adding them.
            layeredImageView.removeLayers(Z_POS_VIDEO_IMAGE_TYPE)
        }

    }

    /**
     * Adds the selection background shape (scaled to FILL) and the checkmark at z-indexes 1 and 2.
     * Turning it off removes both.
     */
    private fun toggleSelectionMode(on: Boolean) {
        if (on) {
            val innerShape =
                drawableLoader.getBitmapFromVectorDrawable(R.drawable.cloud_shape_timeline_selection_background)
            val checkmark = drawableLoader.getBitmapFromVectorDrawable(R.drawable.cloud_ic_done)

            layeredImageView.addLayers(
                ImageWithZIndex(
                    Z_POS_INNER_SHAPE_TYPE,
                    Image(innerShape, ScaleType.FILL)
                ),
                ImageWithZIndex(Z_POS_CHECK_MARK_TYPE, Image(checkmark))
            )
        } else {
            layeredImageView.removeLayers(Z_POS_INNER_SHAPE_TYPE, Z_POS_CHECK_MARK_TYPE)
        }
    }

    override fun onRecycle(glideRequestBuilderProvider: ListGlideRequestBuilderProvider) {
        // Uses the provider passed in by the caller, then clears the eTag so a rebind to the same
        // resource reloads instead of keeping a cleared view.
        glideRequestBuilderProvider.requestManager.clear(layeredImageView)
        eTagOfCurrentlyLoadedImage = null
    }

    override fun extractItemDetails(): ItemDetailsLookup.ItemDetails<String> {
        // Passes adapterPosition as is, which can be NO_POSITION if the holder is no longer bound
        // to a position.
        return TimelineItemDetails(adapterPosition, timelineItem)
    }

    interface OnItemClickListener {
        fun onItemClicked(position: Int, timelineItem: TimelineItem?)
    }

    companion object {

        private const val DEBUG_LOG = false
        private const val MAX_RETRY = 1

        private const val Z_POS_VIDEO_IMAGE_TYPE = 0
        private const val Z_POS_INNER_SHAPE_TYPE = 1
        private const val Z_POS_CHECK_MARK_TYPE = 2

        private const val SLASHES_STRING = "?"

        /**
         * Internal and mutable, so code in the same module can reset it to allow another report.
         */
        internal var DEBUG_HANDLE_CRASH_COUNTER: Int = 0

        fun create(
            parent: ViewGroup, requestBuilderProvider: ListGlideRequestBuilderProvider,
            viewHolderDrawableLoader: ViewHolderDrawableLoader,
            onItemClickListener: OnItemClickListener
        ): TimelineViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself. The parent
            // is still used for layout parameters.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.cloud_item_timeline_cell,
                        parent,
                        false
                    )
            return TimelineViewHolder(
                view,
                requestBuilderProvider,
                viewHolderDrawableLoader,
                onItemClickListener
            )
        }
    }
}
