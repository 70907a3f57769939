/*
 * Shows the help and feedback screen. After dependency injection it sets up the toolbar, observes
 * the view model's row list and its two compose events, and then asks the view model to load FAQs.
 * Each emitted row list replaces the RecyclerView adapter. The adapter calls back into
 * onClickFeedbackItem, which either sends the feedback action to the view model or opens the
 * action string as a link. The compose events carry an account uuid that opens either the new or
 * the old feedback compose flow.
 */
package com.meltarix.portal.helpandfeedback.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackRecyclerViewAdapter.OnClickFeedbackItem
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.compose.MailFeedbackIntentHelper

import de.web.mobile.android.mail.R

import javax.inject.Inject

class HelpAndFeedbackActivity : AppCompatActivity(), OnClickFeedbackItem {

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var helpAndFeedbackViewModelFactory: HelpAndFeedbackViewModelFactory

    @Inject
    lateinit var tracker: Tracker

    /**
     * The view model is lazy so the injected factory is read only on first use, after inject() in
     * onCreate; earlier access would throw because the lateinit property is unset.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, helpAndFeedbackViewModelFactory)[HelpAndFeedbackViewModel::class.java]
    }

    /**
     * The RecyclerView is lazy because findViewById only finds it after setContentView has run.
     */
    private val feedbackRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.helpAndFeedbackRecyclerView)
    }

    private fun setUpViewModel() {
        // Every list emission builds a fresh adapter instead of updating the existing one, passing
        // this activity as the click listener the adapter requires.
        viewModel.feedbackItemsLiveData.observe(
            this,
            Observer { list ->
                feedbackRecyclerView.adapter = HelpAndFeedbackRecyclerViewAdapter(this, list)
            }
        )

        viewModel.openNewComposeLiveData.observe(
            this,
            Observer { content ->
                content?.contentIfNotHandled?.let { accountUuid ->
                    startActivity(MailFeedbackIntentHelper().getFeedbackIntent(this, accountUuid))
                }
            }
        )
        viewModel.openOldComposeLiveData.observe(
            this,
            Observer { content ->
                content?.contentIfNotHandled?.let { accountUuid ->
                    Interactions.startFeedback(this, accountUuid)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the view model, factory or tracker are touched below.
        ComponentProvider.getApplicationComponent().inject(this)

        setContentView(R.layout.activity_help_and_feedback)
        val toolbar: Toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_close)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.feedback_feature_toolbar)
        }
        // Observers are attached before loading starts, and LiveData delivers the latest value
        // once the activity is started.
        setUpViewModel()
        viewModel.loadFaqs()

        tracker.callTracker(MailTrackerSections.HELP_AND_FEEDBACK_OPEN)
    }

    override fun onClickFeedbackItem(action: String) {
        // Only the exact string "OPEN_FEEDBACK_EMAIL" is treated as a command; any other action,
        // such as an FAQ link, is opened as a URI. If there is no default account, the tap does
        // nothing.
        when {
            action == "OPEN_FEEDBACK_EMAIL" -> {
                ComponentProvider.getApplicationComponent().preferences.defaultAccount?.let {
                    viewModel.startComposeFeedbackMail(it.uuid)
                }
            }
            else -> startBrowserForLink(action)
        }
    }

    private fun startBrowserForLink(helpLink: String) {
        // Custom Tabs extras: a browser that supports them shows the link with a tinted toolbar
        val bundle = Bundle()
        // Including the session key, even as null, is what asks a supporting browser to treat this
        // view intent as a Custom Tab.
        bundle.putString(CustomTabsIntent.EXTRA_SESSION, null)
        bundle.putInt(
            CustomTabsIntent.EXTRA_TOOLBAR_COLOR,
            ContextCompat.getColor(this, R.color.customChromeTabActionBarColor)
        )

        // Uri.parse does not validate the string; if no installed app handles the URI,
        // startActivity throws ActivityNotFoundException.
        val intent = Intent("android.intent.action.VIEW", Uri.parse(helpLink))
        intent.putExtras(bundle)
        startActivity(intent)
    }

    companion object {

        /**
         * JvmStatic lets Java callers write HelpAndFeedbackActivity.getIntent(context).
         */
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, HelpAndFeedbackActivity::class.java)
        }
    }
}
