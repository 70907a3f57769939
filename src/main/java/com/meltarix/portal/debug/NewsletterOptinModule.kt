/*
 * Builds a debug drawer panel where a developer picks the newsletter opt-in variant, resets the
 * stored opt-in state and edits a trusted sender string. Each control writes straight into the
 * injected NewsletterOptInDebugPreferences. onCreateView must run before onOpened, because it
 * fills the lateinit views and the preferences that onOpened reads. onOpened then moves the
 * spinner to the variant already stored.
 */
package com.meltarix.portal.debug

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences
import com.meltarix.portal.ui.smartinbox.PermissionStatus

import de.web.mobile.android.mail.R

import io.palaima.debugdrawer.base.DebugModule

import javax.inject.Inject

class NewsletterOptinModule(private val context: Context) : DebugModule {

    private lateinit var debugNewsletterOptInResetButton: Button
    private lateinit var variantsSpinner: Spinner
    private lateinit var trustedSenderText: EditText
    /**
     * Spinner positions follow this list's order (A, B, NONE). onOpened selects by enum ordinal,
     * so this order has to match the enum's declaration order.
     */
    private val variants = arrayListOf(
        NewsletterOptInVariant.VARIANT_A.toString(),
        NewsletterOptInVariant.VARIANT_B.toString(),
        NewsletterOptInVariant.NONE.toString()
    )
    @Inject lateinit var newsletterOptInDebugPreferences: NewsletterOptInDebugPreferences

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.debug_module_newsletter, parent, false)

        // Injection has to happen before the preferences are read a few lines below. Otherwise the
        // lateinit field throws.
        ComponentProvider.getApplicationComponent().inject(this)

        debugNewsletterOptInResetButton = view.findViewById(R.id.debug_newsletter_optin_switch)
        variantsSpinner = view.findViewById(R.id.variants_spinner)
        trustedSenderText = view.findViewById(R.id.trusted_sender_text)
        // The stored sender is filled in before the TextWatcher is attached, so this initial text
        // is not written back as an edit.
        trustedSenderText.setText(newsletterOptInDebugPreferences.trustedSender)

        val arrayAdapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, variants)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        variantsSpinner.adapter = arrayAdapter
        // The first selection callback comes from setting the adapter, not from the user, so it is skipped
        var defaultSelection = true
        variantsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Once the flag is cleared, any later selection is persisted. That includes the
                // one onOpened makes when it changes the position, which just writes back the
                // value it read.
                if (!defaultSelection) {
                    newsletterOptInDebugPreferences.optInDebugVariant = parent?.selectedItem.toString()
                }
                defaultSelection = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        debugNewsletterOptInResetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the opt-in state goes back to UNKNOWN. The chosen variant and the trusted
                // sender keep their values.
                newsletterOptInDebugPreferences.setDebugOptInState(PermissionStatus.UNKNOWN)
                Toast.makeText(
                    context, "NewsletterOptIn debug state reset to PermissionStatus.UNKNOWN",
                    Toast.LENGTH_LONG
                ).show()
            }
        })

        trustedSenderText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The value is saved on every keystroke, so clearing the field stores an empty
                // string.
                newsletterOptInDebugPreferences.trustedSender = s.toString()
            }

        })
        return view
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onOpened() {
        variantsSpinner.setSelection(
            NewsletterOptInVariant.valueOf(newsletterOptInDebugPreferences.optInDebugVariant).ordinal
        )
    }

    override fun onClosed() {
    }

    companion object {
        /**
         * These are preference key strings, and none of them is read inside this class.
         */
        const val DEBUG_NEWSLETTER_OPT_IN_STATE = "debug.newsletter.opt.in.state"
        const val DEBUG_NEWSLETTER_OPT_IN_PREFERENCES = "debug.newsletter.opt.in.preference"
        const val DEBUG_NEWSLETTER_OPT_IN_VARIANT = "debug.feature.newsletter.opt.in.variant"
        const val DEBUG_NEWSLETTER_OPT_IN_TRUSTED_SENDER = "debug.feature.newsletter.opt.in.trusted.sender"
    }
}
