/*
 * Shows the onboarding pager with a row of dot indicators and two buttons. onCreate injects the
 * factory and obtains the view model, onCreateView inflates and binds the views, and initViews
 * wires the adapter, page listener and clicks, then draws the state for page 0. Each page
 * selection sets the dots' alpha and swaps Next for Login on the last page. Login passes the
 * activity to the view model to end onboarding.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import javax.inject.Inject

class OnboardingFragment : Fragment() {

    lateinit var adapter: OnboardingAdapter
    @Inject
    internal lateinit var onboardingViewModelFactory: OnboardingViewModelFactory

    private lateinit var viewPager: ViewPager
    private lateinit var pageIndicatorViewGroup: ViewGroup
    private lateinit var btnNext: Button
    private lateinit var btnLogin: Button
    private lateinit var viewModel: OnboardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (ComponentProvider.getApplicationComponent()).inject(this)

        // Injection must come first because the factory field is lateinit. The view model is
        // scoped to this fragment and survives configuration changes.
        viewModel = ViewModelProviders
            .of(this, onboardingViewModelFactory)
            .get(OnboardingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cloud_fragment_onboarding, container, false)

        viewPager = view.findViewById(R.id.cloud_viewpager)
        pageIndicatorViewGroup = view.findViewById(R.id.viewgroup_indicator)
        btnNext = view.findViewById(R.id.btn_next)
        btnLogin = view.findViewById(R.id.btn_login)

        // Needs every view field bound above, since initViews reads all of them.
        initViews()

        return view
    }

    private fun initViews() {
        // childFragmentManager keeps the page fragments nested inside this fragment rather than
        // the activity.
        adapter = OnboardingAdapter(childFragmentManager)
        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updatePageIndicator(position)
                updateButtons(position)
            }

        })

        btnNext.setOnClickListener {
            // Next is hidden on the last page, so clicks come only from earlier pages.
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }

        btnLogin.setOnClickListener {
            viewModel.endOnboarding(requireActivity())
        }
        // The dots must exist before updatePageIndicator walks them. The listener does not fire
        // for the initial page, so page 0 is drawn here by hand.
        initPageIndicator(adapter.count)
        updatePageIndicator(0)
        updateButtons(0)
    }

    private fun updateButtons(selectedIndex: Int) {
        val numberOfPages = adapter.count
        // With three pages, index 2 is last, so Login shows and Next hides; indexes 0 and 1 do the
        // reverse.
        val isLastPage = selectedIndex == numberOfPages - 1
        btnLogin.visibility = if (isLastPage) View.VISIBLE else View.GONE
        btnNext.visibility = if (isLastPage) View.GONE else View.VISIBLE
    }

    private fun updatePageIndicator(selectedIndex: Int) {
        val pageCount = pageIndicatorViewGroup.childCount
        for (i in 0 until pageCount) {
            val pageIndicator = pageIndicatorViewGroup.getChildAt(i)
            // The selected dot is fully opaque and the others are dimmed to 0.2.
            pageIndicator.alpha = if (selectedIndex == i) 1f else 0.2f
        }
    }

    private fun initPageIndicator(pageCount: Int) {
        // Clearing first leaves exactly pageCount dots in the group.
        pageIndicatorViewGroup.removeAllViews()
        for (i in 0 until pageCount) {
            val pageIndicatorImageView = ImageView(pageIndicatorViewGroup.context).apply {
                setImageResource(R.drawable.cloud_onboarding_selection_indicator)
            }
            pageIndicatorViewGroup.addView(pageIndicatorImageView)
        }
    }

    companion object {
        fun getInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }
}
