/*
 * Runs the permission onboarding as a sequence of pages, one fragment per page, driven by an index
 * into a page list. onCreate resolves the account, builds the view model with the account and
 * campaign, and takes the page list from it (or only the smart inbox page). Accept and decline
 * hand the answer to the view model and advance; skip only advances; stepping past the last page
 * finishes the screen. The index survives recreation through the saved state, while the fragment
 * manager restores the page's fragment itself.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.trackandtrace.ui.onboarding.holder.OnBoardingPermissionHolder
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModel
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * The permission onboarding (smart inbox, parcel tracking, ads, quality): one page per permission,
 * answered with accept or decline; skippable pages can also be left for later. The account is the
 * one of the intent, else the best matching one; the campaign that opened it comes as
 * "info.layer.pcl.campaign".
 */
class OnboardingActivity : AppCompatActivity(), OnboardingActivityListener {

    @Inject
    lateinit var smartInboxSettingsAccountFilter: SmartInboxSettingsAccountFilter

    @Inject
    lateinit var onboardingTrackerHelper: OnboardingTrackerHelper

    private lateinit var accountUuid: String
    private var campaign: String? = null
    private lateinit var viewModel: OnboardingViewModel
    private var pages: List<OnBoardingPermissionHolder> = emptyList()
    private var pageIndex = 0

    /**
     * Built on first access only: a 48 by 24 bitmap filled with one colour from resources, the
     * same instance for every page of this activity.
     */
    override val newBadgeBitmap: Bitmap? by lazy {
        Bitmap.createBitmap(BADGE_WIDTH, BADGE_HEIGHT, Bitmap.Config.ARGB_8888).apply {
            eraseColor(ContextCompat.getColor(this@OnboardingActivity, R.color.onboarding_new_badge))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // An account in the intent wins and the best matching account is only a fallback; with
        // neither, the screen closes before any layout is set.
        val uuid = intent.getStringExtra(EXTRA_ACCOUNT_UUID)
            ?: smartInboxSettingsAccountFilter.getBestMatchingAccountForSmartInboxSettings()?.uuid
        if (uuid == null) {
            finish()
            return
        }
        accountUuid = uuid
        campaign = intent.getStringExtra(EXTRA_CAMPAIGN)
        setContentView(R.layout.activity_tnt_onboarding)
        // The factory carries the account and campaign; the provider keeps the same view model
        // across configuration changes, so its running uploads outlive a rotation.
        viewModel = ViewModelProvider(this, OnboardingViewModelFactory(accountUuid, campaign)).get(OnboardingViewModel::class.java)
        pages = if (intent.getBooleanExtra(EXTRA_SMART_INBOX_ONLY, false)) {
            listOf(OnBoardingPermissionHolder.SMART_INBOX)
        } else {
            viewModel.getPermissionPages()
        }
        // A fresh start begins at the first page and recreation resumes the saved index. An empty
        // list, or a saved index beyond a shorter list (say index 3 with 2 pages), closes the
        // screen at once.
        pageIndex = savedInstanceState?.getInt(KEY_PAGE_INDEX) ?: 0
        if (pageIndex >= pages.size) {
            finish()
            return
        }
        findViewById<Button>(R.id.onboarding_accept_button).setOnClickListener { answer(true) }
        findViewById<Button>(R.id.onboarding_decline_button).setOnClickListener { answer(false) }
        findViewById<Button>(R.id.onboarding_skip_button).setOnClickListener { nextPage() }
        // Only failures are shown: the page has already moved on when the result arrives, so the
        // toast is the only sign that an answer failed.
        viewModel.answerResult.observe(this) { (_, success) ->
            if (!success) Toast.makeText(this, R.string.onboarding_answer_failed, Toast.LENGTH_LONG).show()
        }
        // After recreation the fragment is already back, so only the title and skip button are set
        // again and the page view is not tracked twice.
        showPage(savedInstanceState == null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_PAGE_INDEX, pageIndex)
        super.onSaveInstanceState(outState)
    }

    /** The page in view is the one registering, so its video starts at once. */
    override fun registerBottomScrollListener(permissionData: PermissionData, fragment: OnboardingPermissionFragmentInterface) {
        fragment.playVideo()
    }

    private fun answer(accepted: Boolean) {
        viewModel.answer(pages[pageIndex].permissionType, accepted)
        nextPage()
    }

    private fun nextPage() {
        // Both skip and answer come here; from index 2 of 3 pages the index becomes 3 and the
        // screen finishes.
        pageIndex++
        if (pageIndex >= pages.size) {
            finish()
        } else {
            showPage(true)
        }
    }

    private fun showPage(addFragment: Boolean) {
        val page = pages[pageIndex]
        findViewById<TextView>(R.id.onboarding_title).setText(page.titleRes)
        // Without the skip button, a non-skippable page can only be advanced by accepting or
        // declining.
        findViewById<View>(R.id.onboarding_skip_button).visibility = if (page.skippable) View.VISIBLE else View.GONE
        if (addFragment) {
            // replace keeps a single page fragment in the container, and the page view is tracked
            // only when a fragment is actually added.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.onboarding_fragment_container,
                    OnboardingPermissionFragment.newInstance(accountUuid, campaign, page.permissionType, false)
                )
                .commit()
            viewModel.onPageShown(page.permissionType)
        }
    }

    companion object {
        private const val EXTRA_ACCOUNT_UUID = "account_uuid"
        private const val EXTRA_SMART_INBOX_ONLY = "smart_inbox_only"
        private const val EXTRA_CAMPAIGN = "info.layer.pcl.campaign"
        private const val KEY_PAGE_INDEX = "page_index"
        private const val BADGE_WIDTH = 48
        private const val BADGE_HEIGHT = 24

        /**
         * smartInboxOnly asks only for the smart inbox permission (the teaser of a newsletter mail).
         */
        @JvmStatic
        @JvmOverloads
        fun getIntent(context: Context, accountUuid: String, smartInboxOnly: Boolean = false): Intent =
            Intent(context, OnboardingActivity::class.java)
                .putExtra(EXTRA_ACCOUNT_UUID, accountUuid)
                .putExtra(EXTRA_SMART_INBOX_ONLY, smartInboxOnly)
    }
}
