/*
 * Shows the detail screen for one Resource passed in the launching Intent, and closes at once when
 * none arrives. onCreate injects dependencies, reads the extra, sets the layout and places a
 * MediaDetailFragment in the container. Callers start it through showWithResult so that their
 * requestCode comes back with the result.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * The details of a photo or video (date, file, camera, folder, share, place), opened from the media
 * viewer; hands an edited resource back as its result.
 */
class MediaDetailActivity : AccountStateAwareActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before anything else, so injected members are set even on the early
        // finish below.
        ComponentProvider.getApplicationComponent().inject(this)
        val resource: Resource? = intent.getParcelableExtra(EXTRA_RESOURCE)
        // The screen has nothing to show without a resource, so it finishes before the layout is
        // ever set.
        if (resource == null) {
            finish()
            return
        }
        setContentView(R.layout.cloud_activity_media_detail)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.media_detail_container, MediaDetailFragment.newInstance(resource))
                .commit()
        }
    }

    companion object {
        /**
         * Intent extra key, used both for writing the resource in showWithResult and for reading
         * it in onCreate.
         */
        private const val EXTRA_RESOURCE = "MediaDetailActivity.resource"

        /**
         * JvmStatic lets Java callers write MediaDetailActivity.showWithResult without going
         * through Companion.
         */
        @JvmStatic
        fun showWithResult(activity: Activity, resource: Resource, requestCode: Int) {
            // The resource goes into the Intent as a Parcelable, and the caller receives
            // requestCode again with the result.
            activity.startActivityForResult(
                Intent(activity, MediaDetailActivity::class.java).putExtra(EXTRA_RESOURCE, resource),
                requestCode
            )
        }
    }
}
