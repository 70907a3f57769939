/*
 * Shows a full-screen legal text about the newsletter opt-in, with accept and decline buttons and
 * a close icon in the toolbar. Dependencies are injected during construction, so they are ready by
 * the time onCreate reads the button labels from the text provider and renders the body from an
 * HTML string resource with clickable links. Accept records the opt-in for the account passed in
 * the launching intent, sends a tracking event and finishes. Decline only tracks and finishes. The
 * close icon tracks a dismiss and finishes without setting a result.
 */
package com.meltarix.portal.ui.maildetails

import android.app.Activity
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper
import de.web.mobile.android.mail.R
import javax.inject.Inject

@Suppress("MagicNumber")
class NewsletterLegalInfoActivity : AppCompatActivity() {

    @Inject
    lateinit var newsletterOptInTextProvider: NewsletterOptInTextProvider

    @Inject
    lateinit var newsletterOptInShowHelper: NewsletterOptInShowHelper

    @Inject
    lateinit var newsletterOptInTrackerHelper: NewsletterOptInTrackerHelper

    @Inject
    lateinit var newsletterOptInPreferences: NewsletterOptInPreferences

    /**
     * Read lazily, on the first click, from the launching intent; if the extra is missing the
     * value falls back to -333.
     */
    private val accountId by lazyUnsync {
        intent.getLongExtra("account_id_extra", -333)
    }
    /**
     * Computed once from the package name and passed with every tracking event from this screen.
     */
    private val brandInt by lazyUnsync { BrandHelper.detectBrand(packageName) }

    /**
     * Runs in the constructor, before onCreate, so every injected field is set before it is used.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newsletter_legal_info)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar;
        // tapping the up icon arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_newsletter_legal_info_close)

        val newsletterOptInContent = newsletterOptInTextProvider.getNewsletterOptInContent()

        findViewById<Button>(R.id.newsLetterLegalInfoPositiveButton).apply {
            setOnClickListener { onClickPositiveButton() }
            setText(newsletterOptInContent.positiveButtonTextResourceId)
        }
        findViewById<Button>(R.id.newsLetterLegalInfoNegativeButton).apply {
            setOnClickListener { onClickNegativeButton() }
            setText(newsletterOptInContent.negativeButtonTextResourceId)
        }

        findViewById<TextView>(R.id.newsLetterLegalInfoTextView).apply {
            text = getHtmlSpanned()
            // Without a movement method, links in the parsed HTML would be drawn but would not
            // react to taps.
            movementMethod = LinkMovementMethod()
        }

    }

    @Suppress("DEPRECATION")
    private fun getHtmlSpanned(): Spanned {
        val htmlText = getString(R.string.activity_newsletter_permission_legal_text)
        return HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun onClickPositiveButton() {
        newsletterOptInShowHelper.optInClicked(accountId)
        newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_LEGAL_PAGE_OPT_IN, brandInt)
        // Accept and decline both finish with RESULT_OK, so the caller gets the same result code
        // for either choice; only the close icon leaves the default canceled result.
        setResultAndFinish()
    }

    private fun onClickNegativeButton() {
        newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_LEGAL_PAGE_OPT_OUT, brandInt)
        setResultAndFinish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            newsletterOptInTrackerHelper.callTracker(MailTrackerSections.NEWSLETTER_OPT_IN_LEGAL_PAGE_DISMISS, brandInt)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    private fun setResultAndFinish() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
