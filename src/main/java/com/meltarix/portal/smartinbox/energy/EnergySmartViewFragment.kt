/*
 * Shows the energy smart-inbox header. onCreate injects the view-model factory, reads the account
 * ID and provider class from the arguments that newInstance built, and copies them into the view
 * model. onViewCreated then asks the view model for the header state. A link click sends tracking
 * and opens a fixed URL in a Custom Tab, while a label click only sends tracking. onPageVisible
 * and onPageInvisible toggle isMailVisible so the shown-header tracking fires once for each time
 * the page becomes visible.
 */
package com.meltarix.portal.smartinbox.energy

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderView
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback

import de.web.mobile.android.mail.R

import javax.inject.Inject

import timber.log.Timber

class EnergySmartViewFragment : Fragment(), SmartInboxViewTrackingCallback {

    companion object {

        private const val ENERGY_PROVIDER_CLASS_KEY = "energyProviderClass"
        private const val ACCOUNT_ID_KEY = "accountId"
        /**
         * Sentinel for "no account": the view model's getHeaderState treats it as not eligible for
         * the link and never queries the feature manager for it.
         */
        const val INVALID_ACCOUNT_ID = -42L

        fun newInstance(accountId: Long, energyProviderClass: String?): EnergySmartViewFragment {
            val arguments = Bundle()

            arguments.putString(ENERGY_PROVIDER_CLASS_KEY, energyProviderClass)
            arguments.putLong(ACCOUNT_ID_KEY, accountId)

            val fragment = EnergySmartViewFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    @Inject
    internal lateinit var energySmartViewFragmentViewModelFactory: EnergySmartViewFragmentViewModelFactory

    private lateinit var smartInboxHeaderView: SmartInboxHeaderView
    private lateinit var viewModel: EnergySmartViewFragmentViewModel
    private var isMailVisible: Boolean = false
    /**
     * Stays INVALID_ACCOUNT_ID when the fragment has no arguments; with arguments but no account
     * key, getLong yields 0 instead.
     */
    private var accountId: Long = INVALID_ACCOUNT_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the ViewModelProvider call below, because the lateinit factory is only
        // set by this injection.
        ComponentProvider.getApplicationComponent().inject(this)

        viewModel = ViewModelProvider(this, energySmartViewFragmentViewModelFactory).get(EnergySmartViewFragmentViewModel::class.java)
        var energyProviderClass: String? = null
        // Without arguments, energyProviderClass stays null; a null stored value comes back as the
        // "" default. Either way the view model adds no energy type to tracking.
        arguments?.let {
            energyProviderClass = it.getString(ENERGY_PROVIDER_CLASS_KEY, "")
            accountId = it.getLong(ACCOUNT_ID_KEY)
        }
        viewModel.accountId = accountId
        viewModel.energyProviderClass = energyProviderClass

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.energy_smart_view_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smartInboxHeaderView = view.findViewById(R.id.smartInboxHeaderView)
        // The header state is chosen once, when the view is created; the listener passed in is
        // used only if the state is a link.
        smartInboxHeaderView.setState(viewModel.getHeaderState(View.OnClickListener { view: View ->
            startEnergyUrl(view)
        }))

        smartInboxHeaderView.setOnLabelClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Timber.d("onLabelClicked")
                viewModel.sendTrackingForSmartCategoryClick()
            }
        })
    }

    private fun startEnergyUrl(view: View) {
        viewModel.sendTrackingForLinkClick()
        val activity = requireActivity()
        val colorInt = ResourcesCompat.getColor(resources, R.color.customChromeTabActionBarColor, activity.theme)
        CustomTabsIntent.Builder()
            .setToolbarColor(colorInt)
            .build()
            .launchUrl(requireContext(), Uri.parse(getString(R.string.smartview_energy_link_url)))
    }

    /**
     * For example, two visible callbacks in a row track once, and visible, invisible, visible
     * tracks twice; this relies on onViewCreated having set smartInboxHeaderView.
     */
    override fun onPageVisible() {
        if (!isMailVisible) {
            viewModel.sendTrackingForShowingSmartHeader(smartInboxHeaderView.isDisplayingLink)
            isMailVisible = true
        }
    }

    override fun onPageInvisible() {
        isMailVisible = false
    }
}
