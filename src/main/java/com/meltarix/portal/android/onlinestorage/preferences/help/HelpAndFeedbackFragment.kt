/*
 * Builds the help and feedback list by hand as a preference screen. It holds FAQ entries from the
 * injected config and a fixed other-questions link, plus a feature-request link and a feedback
 * mail entry outside all-in-one hosts. Dependencies are injected in onCreate, and the screen is
 * built in onViewCreated only when none is set. Each click listener either hands a link string to
 * customTabsLauncher or opens a mail chooser, and it reports a tracker event. Every preference is
 * created on a context styled by the theme's preferenceTheme.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMail
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher

import javax.inject.Inject

class HelpAndFeedbackFragment : PreferenceFragmentCompat() {

    /**
     * These lateinit fields are filled by inject(this) in onCreate, and reading any of them before
     * that throws.
     */
    @Inject
    internal lateinit var hostApi: HostApi

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var faqConfig: FaqConfig

    @Inject
    internal lateinit var customTabsLauncher: CustomTabsLauncher

    @Inject
    internal lateinit var feedbackMailComposer: FeedbackMailComposer

    /**
     * Resolves preferenceTheme from the activity theme and wraps the activity with the resulting
     * style. It is lazy because requireActivity throws unless the fragment is attached. One
     * wrapper is shared by the screen, every category and every preference.
     */
    private val contextWrapper: ContextThemeWrapper by lazy {
        TypedValue().run {
            requireActivity().theme.resolveAttribute(R.attr.preferenceTheme, this, true)
            ContextThemeWrapper(activity, resourceId)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // intentionally left empty because we create the PreferenceScreen in onViewCreated. we don't want an initial
        // PreferenceScreen to be added to our fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onViewCreated reads faqConfig and hostApi.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The framework does not restore a hand-built preference screen, so it is built whenever
        // none is set yet; building it again on an existing one would duplicate the entries.
        if (preferenceScreen == null) {
            setPreferences()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a launched tab or mail app reports the screen
        // again.
        tracker.callTracker(TrackerSection.PI_HELP_AND_FEEDBACK)
    }

    /**
     * Builds the whole screen detached and assigns it once at the end. Categories appear in call
     * order: FAQ first, then feature request, then feedback.
     */
    private fun setPreferences() {
        val screen = preferenceManager.createPreferenceScreen(contextWrapper)
        val faqElements = faqConfig.faqElements
        addFrequentlyAskedQuestions(faqElements, screen)

        // feature request and feedback entries are only shown outside all-in-one hosts
        if (!hostApi.isAllInOne()) {
            addFeatureRequestLink(screen)
            addFeedbackEmail(screen)
        }

        preferenceScreen = screen
    }

    /**
     * Adds the FAQ category to the screen before filling it, so it is already attached when
     * entries arrive. Entries follow the config list order and end with the other-questions link.
     * An empty list leaves only that link.
     */
    private fun addFrequentlyAskedQuestions(faqs: List<FaqElement>, screen: PreferenceScreen) {
        val category = createPreferenceCategory(R.string.cloud_faq_category)
        screen.addPreference(category)

        // A null title throws here while the screen is built, while a null action throws only when
        // that entry is clicked. A null subtitle just shows no summary.
        for ((index, element) in faqs.withIndex()) {
            category.addPreference(createPreference(
                    title = element.title!!,
                    summary = element.subtitle,
                    icon = R.drawable.cloud_ic_chat_notes,
                    clickListener = Preference.OnPreferenceClickListener {
                        customTabsLauncher.launch(element.action!!, activity)
                        tracker.callTracker(TrackerSection.HELP_AND_FEEDBACK_FAQ_OPEN, trackerLabelForIndex(index))
                        true
                    }
            ))
        }

        // Unlike the config entries, this link and its target both come from string resources.
        val title = getString(R.string.cloud_faq_other_questions_title)
        category.addPreference(
                createPreference(
                        title = title,
                        icon = R.drawable.cloud_ic_contact_support,
                        clickListener = object : Preference.OnPreferenceClickListener {
                            override fun onPreferenceClick(preference: Preference): Boolean {
                                customTabsLauncher.launch(getString(R.string.cloud_faq_other_questions_action), activity)
                                tracker.callTracker(TrackerSection.HELP_AND_FEEDBACK_MORE_FAQ_OPEN)
                                return true
                            }
                        }
                )
        )
    }

    /**
     * Single-entry category whose click passes the featurewish action string to customTabsLauncher
     * and tracks the open.
     */
    private fun addFeatureRequestLink(screen: PreferenceScreen) {
        val category = createPreferenceCategory(R.string.cloud_faq_featurewish_category)
        screen.addPreference(category)

        val title = getString(R.string.cloud_faq_featurewish_title)
        category.addPreference(
                createPreference(
                        title = title,
                        icon = R.drawable.cloud_ic_vote,
                        clickListener = object : Preference.OnPreferenceClickListener {
                            override fun onPreferenceClick(preference: Preference): Boolean {
                                customTabsLauncher.launch(getString(R.string.cloud_faq_featurewish_action), activity)
                                tracker.callTracker(TrackerSection.HELP_AND_FEEDBACK_USERVOICE_OPEN)
                                return true
                            }
                        }
                )
        )
    }

    private fun addFeedbackEmail(screen: PreferenceScreen) {
        val category = createPreferenceCategory(R.string.cloud_faq_feedback_category)
        screen.addPreference(category)

        val title = getString(R.string.cloud_faq_feedback_title)
        category.addPreference(
                createPreference(
                        title = title,
                        icon = R.drawable.cloud_ic_feedback,
                        clickListener = object : Preference.OnPreferenceClickListener {
                            override fun onPreferenceClick(preference: Preference): Boolean {
                                // Composed fresh on every click, not when the screen is built.
                                val feedbackMail = feedbackMailComposer.compose()

                                // Tracked before the chooser starts, so the event is recorded even
                                // if the user then cancels.
                                tracker.callTracker(TrackerSection.HELP_AND_FEEDBACK_FEEDBACK_MAIL_OPEN)
                                // The chooser lists the apps that can handle the send intent,
                                // titled with the send-email string.
                                startActivity(Intent.createChooser(
                                        createEmailFeedbackIntent(feedbackMail),
                                        getString(R.string.cloud_feedback_send_email))
                                )
                                return true
                            }
                        }
                )
        )
    }

    /**
     * Converts the zero-based loop index to a one-based label: the third FAQ element gives
     * position=3.
     */
    private fun trackerLabelForIndex(index: Int): String {
        return "position=${index + 1}"
    }

    /**
     * Summary defaults to null, so the fixed links show only a title. The preference uses the
     * themed wrapper, but the icon is loaded with the fragment context through AppCompatResources,
     * which also handles vector drawables on older platforms.
     */
    private fun createPreference(title: String, summary: String? = null, @DrawableRes icon: Int,
                                 clickListener: Preference.OnPreferenceClickListener): Preference {
        return Preference(contextWrapper).apply {
            this.title = title
            this.summary = summary
            onPreferenceClickListener = clickListener
            this.icon = AppCompatResources.getDrawable(requireContext(), icon)
        }
    }

    /**
     * categoryTitle is a string resource id, and the category is styled through the shared themed
     * wrapper.
     */
    private fun createPreferenceCategory(categoryTitle: Int): PreferenceCategory {
        return PreferenceCategory(contextWrapper).apply {
            setTitle(categoryTitle)
        }
    }

    /**
     * EXTRA_EMAIL takes a String array, so the single recipient is wrapped in a one-element array.
     * The subject and body go as plain string extras.
     */
    private fun createEmailFeedbackIntent(feedbackMail: FeedbackMail): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackMail.toAddress))
            putExtra(Intent.EXTRA_SUBJECT, feedbackMail.subject)
            putExtra(Intent.EXTRA_TEXT, feedbackMail.body)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): HelpAndFeedbackFragment {
            return HelpAndFeedbackFragment()
        }
    }
}
