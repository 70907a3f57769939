/*
 * Renders one onboarding step. The model arrives through the fragment arguments, its image
 * resource is loaded with Glide into the image view, and its text resource is set on the text
 * view.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.meltarix.portal.android.onlinestorage.module.R

class OnboardingPage : Fragment() {

    lateinit var model: OnboardingPageModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws if no arguments were set. Reading the model from arguments lets the system
        // recreate the page with the same model.
        model = requireArguments()[KEY_MODEL] as OnboardingPageModel

        val view = inflater.inflate(R.layout.cloud_fragment_onboarding_page, container, false)

        // Skipping the disk and memory caches means each image is decoded fresh from its resource
        // every time.
        Glide.with(view)
            .load(model.largeImage)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .fitCenter()
            .into(view.findViewById<ImageView>(R.id.image))

        val text: TextView = view.findViewById(R.id.text)
        text.setText(getText(model.text))

        return view
    }

    companion object {

        const val KEY_MODEL = "KEY_MODEL"

        /**
         * Passing the model as a parcelable argument keeps the no-argument constructor that
         * fragment recreation needs.
         */
        fun getInstance(model: OnboardingPageModel): OnboardingPage {
            val fragment = OnboardingPage()
            val arguments = Bundle()
            arguments.putParcelable(KEY_MODEL, model)
            fragment.arguments = arguments
            return fragment
        }
    }
}
