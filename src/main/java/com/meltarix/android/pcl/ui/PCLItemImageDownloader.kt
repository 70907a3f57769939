package com.meltarix.android.pcl.ui

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class PCLItemImageDownloader {

    fun downloadImageUrl(view: ImageView, imageUrl: String?) {
        when {
            // Without a url the view is left untouched.
            imageUrl == null -> return

            // The "http" prefix also matches "https" URLs.
            imageUrl.startsWith("http") -> {
                Glide.with(view).load(imageUrl).into(view)
            }

            imageUrl.startsWith("local-res://") ->
                view.setImageResource(
                        view.context.getDrawableResourceId(imageUrl.removePrefix("local-res://")))
        }
    }

    /**
     * getIdentifier yields 0 when no drawable has that name.
     */
    private fun Context.getDrawableResourceId(drawableName: String): Int {
        return resources.getIdentifier(drawableName, "drawable", packageName)
    }
}
