/*
 * Supplies ViewPager pages that each show one testimony, cycling through the list without end.
 * instantiateItem inflates a testimony layout, fills its photo, name and text views from the list
 * entry chosen by the page position, and adds it to the container. destroyItem removes that same
 * view again. isViewFromObject compares by identity because the returned page key is the view
 * itself.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import de.web.mobile.android.mail.R

class TestimonialPagerAdapter(private val data: List<Testimony>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val testimonialItem = LayoutInflater.from(collection.context)
                .inflate(R.layout.track_and_trace_testimony_item, collection, false) as ViewGroup
        // Position wraps around the list, e.g. position 7 with 3 testimonies shows index 1; an
        // empty list makes the modulo throw ArithmeticException.
        setUpTestimonialIn(testimonialItem, data[position % data.size])
        collection.addView(testimonialItem)
        return testimonialItem
    }

    private fun setUpTestimonialIn(testimonialItem: View, testimonial: Testimony) {
        with(testimonialItem) {
            findViewById<ImageView>(R.id.onboarding_testimonial_photo)
                    .apply {
                        if (testimonial.hasPhoto) {
                            visibility = View.VISIBLE
                            setImageResource(testimonial.photoRes)
                        } else {
                            // INVISIBLE keeps the photo's space reserved, unlike the name view
                            // below, which uses GONE and frees it.
                            visibility = View.INVISIBLE
                        }
                    }
            findViewById<TextView>(R.id.onboarding_testimonial_name)
                    .apply {
                        if (testimonial.hasName) {
                            visibility = View.VISIBLE
                            text = testimonial.name
                        } else {
                            visibility = View.GONE
                        }
                    }
            findViewById<TextView>(R.id.onboarding_testimonial_text)
                    .apply {
                        if (testimonial.hasText) {
                            visibility = View.VISIBLE
                            text = testimonial.text
                        } else {
                            visibility = View.INVISIBLE
                        }
                    }
        }
    }

    /**
     * A near-unbounded count lets the user keep swiping; every position maps back onto the list
     * through the modulo in instantiateItem.
     */
    override fun getCount(): Int = Integer.MAX_VALUE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
