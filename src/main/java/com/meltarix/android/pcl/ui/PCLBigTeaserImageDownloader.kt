/*
 * Fills the image views of a big teaser: a remote picture, a remote icon, or a drawn circle badge.
 * Each constructor resource is the fallback or colour for the method that uses it, and the circle
 * badge reuses both default drawables.
 */
package com.meltarix.android.pcl.ui

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.meltarix.android.pcl.R
import com.meltarix.android.pcl.textbadgedrawable.CircleTextBadgeCreator

/**
 * Loads the image, the icon and the circle badge of a big teaser.
 */

class PCLBigTeaserImageDownloader(@DrawableRes private val defaultBgImageRes: Int,
                                  @DrawableRes private val defaultBgIconRes: Int =
                                          R.drawable.ic_teaser_photoupload_white_96dp,
                                  @ColorRes private val circleBgColor: Int =
                                          R.color.pcl_teaser_circle_background_default,
                                  @ColorRes private val circleTextColor: Int =
                                          R.color.pcl_teaser_circle_text_default) {
    /**
     * With a URL, Glide loads it at a square size equal to the view's larger side and shows the
     * default background while loading; without a URL, the default background is set directly.
     */
    fun loadImage(imageView: ImageView, imageUrl: String?) {
        imageUrl?.let {
            // For example, a view 200 wide and 120 high gives 200.
            val resize = maxOf(imageView.height, imageView.width)
            Glide.with(imageView).load(imageUrl).override(resize).placeholder(defaultBgImageRes).fitCenter().into(
                    imageView)
        } ?: imageView.setImageResource(defaultBgImageRes)
    }

    /**
     * Works like loadImage but with no size override or placeholder, and a null URL shows the
     * default icon.
     */
    fun loadIcon(imageView: ImageView, iconUrl: String?) {
        iconUrl?.let { Glide.with(imageView).load(iconUrl).fitCenter().into(imageView) }
                ?: imageView.setImageResource(defaultBgIconRes)
    }

    /**
     * The radius is truncated to whole pixels before drawing, so 47.8 becomes 47.
     */
    fun drawCircle(imageView: ImageView, circleRadius: Float) {
        imageView.setImageDrawable(
                CircleTextBadgeCreator(imageView.context,
                        R.string.teaser_circle_text,
                        defaultBgImageRes,
                        circleBgColor,
                        circleTextColor,
                        defaultBgIconRes).createBigTeaserImage(imageView.resources, circleRadius.toInt()))
    }
}
