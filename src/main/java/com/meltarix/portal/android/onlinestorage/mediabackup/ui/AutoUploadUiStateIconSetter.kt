/*
 * Maps each upload state to a drawable and sets it on an ImageView. The chosen resource id is
 * remembered in a view tag so that repeated calls with the same state leave the image alone. This
 * keeps the uploading animation from restarting on every update. Only the uploading icon is an
 * animated vector, which is started when set.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui

import javax.inject.Inject

import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState.State
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState.State.*
import com.meltarix.portal.android.onlinestorage.module.R

class AutoUploadUiStateIconSetter @Inject constructor() {

    fun setIcon(view: ImageView, state: State) {
        val icon = getIcon(state)
        // The tag is null on the first call for a view, so the icon is always set then.
        val previousIcon = view.getTag(TAG_RESOURCE_ID) as Int?
        if (previousIcon == null || previousIcon != icon) {
            if (icon == R.drawable.cloud_avd_backing_up) {
                // create returns null if the resource cannot be loaded as an animated vector, and
                // the !! then throws.
                val avd = AnimatedVectorDrawableCompat.create(view.context, icon)!!
                view.setImageDrawable(avd)
                avd.start()
            } else {
                view.setImageResource(icon)
            }
            // The id is recorded only after the image is set, so the next call compares against
            // what is actually shown.
            view.setTag(TAG_RESOURCE_ID, icon)
        }
    }

    @DrawableRes
    private fun getIcon(state: State) =
            when (state) {
                DISABLED -> R.drawable.cloud_ic_autobackup_disabled
                ENABLED_FOR_ANOTHER_ACCOUNT -> R.drawable.cloud_ic_autobackup_cloud_outline
                PENDING -> R.drawable.cloud_ic_autobackup_pending
                UPLOADING -> R.drawable.cloud_avd_backing_up
                COMPLETED -> R.drawable.cloud_ic_autobackup_checkmark
                FAILED -> R.drawable.cloud_ic_autobackup_failed
                PAUSED -> R.drawable.cloud_ic_autobackup_paused
            }

    companion object {

        /**
         * View.setTag(int, Object) needs a key that is an app resource id, so a string resource id
         * serves as a unique key.
         */
        val TAG_RESOURCE_ID = R.string.cloud_tagPreviousIcon
    }
}
