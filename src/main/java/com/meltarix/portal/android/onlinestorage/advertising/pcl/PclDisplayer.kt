package com.meltarix.portal.android.onlinestorage.advertising.pcl

import androidx.fragment.app.FragmentManager

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.ui.PCLActionDelegate
import com.meltarix.android.pcl.ui.PCLBigTeaserFragment
import com.meltarix.android.pcl.ui.PCLItemView
import com.meltarix.android.pcl.ui.UriBuilderWrapper
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R

import javax.inject.Inject

/**
 * Class responsible to display a PCL.
 * Dependencies are injected on construction; simply call [displayPcl].
 **/
class PclDisplayer @Inject constructor() {

    @Inject
    internal lateinit var pclProvider: PCLProvider

    @Inject
    internal lateinit var hostApi: HostApi

    init {
        // Field injection runs in the constructor, so both lateinit fields are set before any
        // caller can reach displayPcl.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * @param pclMessage the Pcl message to display
     * @param onlineStoragePclActionExecutor the executor to receive click actions (pclMessage is set up on it here)
     * @param childFragmentManager the fragment manager to use to display the fragment in case of BIG (If we are in a fragment, must be the childFragmentManager)
     * @param pclItemView the pclItem view to display in the case of a SMALL
     * @param updateDisplayCount to indicate if we must update the PCL count internally or not
     */
    fun displayPcl(
        pclMessage: PCLMessage,
        onlineStoragePclActionExecutor: OnlineStoragePclActionExecutor,
        childFragmentManager: FragmentManager,
        pclItemView: PCLItemView,
        updateDisplayCount: Boolean
    ) {
        // The executor is given the message and the OTT jump handler before the delegate is built,
        // so any click it forwards already has both.
        onlineStoragePclActionExecutor.setAssociatedPclMessage(pclMessage)
        // The account is read on every call, so a jump handler always targets whichever account is
        // selected when the PCL is shown.
        val hostAccount = hostApi.getCurrentSelectedAccount()
        onlineStoragePclActionExecutor.setOttJumpHandler(
            OTTJumpHandler(
                hostAccount,
                childFragmentManager
            )
        )

        val actionDelegate = PCLActionDelegate(
            pclProvider,
            onlineStoragePclActionExecutor,
            UriBuilderWrapper()
        )

        // The display count is recorded before the view or fragment is set up, and for every type,
        // including ones neither branch below handles.
        updateDisplayCount(updateDisplayCount, actionDelegate, pclMessage)

        // 3 = small PCL, 1 = big teaser PCL
        when (pclMessage.type) {
            PCLMessage.TYPE_LIST_ITEM -> setSmallPclMessage(
                pclMessage,
                actionDelegate,
                pclItemView
            )
            PCLMessage.TYPE_FULLSCREEN -> setBigPclMessage(pclMessage, childFragmentManager)
        }
    }

    private fun updateDisplayCount(
        updateDisplayCount: Boolean,
        actionDelegate: PCLActionDelegate,
        pclMessage: PCLMessage
    ) {
        if (updateDisplayCount) {
            actionDelegate.setShown(pclMessage)
        }
    }

    private fun setBigPclMessage(
        pclMessage: PCLMessage,
        childFragmentManager: FragmentManager
    ) {
        // The tag lookup keeps a second big teaser from stacking when displayPcl runs again, for
        // example after recreation; the existing one is left as is.
        if (childFragmentManager.findFragmentByTag("PCLBigTeaserFragment") == null) {
            // The database name passed here must be the one PclSetup reports, so the fragment
            // reads the same store the messages were saved to.
            val pclFragment = PCLBigTeaserFragment.newInstance(
                pclMessage,
                PclSetup.PCL_DB_NAME,
                R.drawable.cloud_default_bg_teaser_big,
                R.color.cloud_pcl_teaser_circle_background,
                R.color.cloud_pcl_teaser_circle_text,
                R.color.cloud_pcl_teaser_settings_button_text
            )
            // The tag here must match the lookup above or the duplicate check never finds the
            // fragment.
            pclFragment.show(childFragmentManager, "PCLBigTeaserFragment")
        }
    }

    private fun setSmallPclMessage(
        pclMessage: PCLMessage,
        actionDelegate: PCLActionDelegate,
        pclItemView: PCLItemView
    ) {
        pclItemView.setPCLMessage(actionDelegate, pclMessage)
    }

}
