/*
 * Debug screen that shows the stored onboarding wizard config document as pretty-printed JSON in
 * an editable field, with buttons to save, reload or discard edits. Loading reads the document
 * from the shared-preferences wrapper and serializes it with Jackson into the EditText. Saving
 * parses the text back with Jackson and persists it, and the screen closes only if parsing
 * succeeded.
 */
package com.meltarix.portal.debug

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import de.web.mobile.android.mail.R
import java.io.IOException
import kotlin.LazyThreadSafetyMode
import javax.inject.Inject

class DebugSmartInboxWizardConfigActivity : AppCompatActivity() {

    @Inject
    lateinit var onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper

    /**
     * Looked up on first access, which happens after setContentView in onCreate; NONE skips
     * locking because only UI callbacks read it.
     */
    private val smartInboxWizardConfigEditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.smartInboxWizardConfigEditText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_smart_inbox_wizard_config)

        // Must run before loadConfigDocumentInUi, which reads the lateinit wrapper.
        ComponentProvider.getApplicationComponent().inject(this)
        loadConfigDocumentInUi()
    }

    private fun loadConfigDocumentInUi() {
        val onBoardingWizardConfigDocument = onboardingWizardConfigSharedPrefWrapper.getOnBoardingWizardConfigDocument()
        val objectMapper = ObjectMapper()
        val json = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(onBoardingWizardConfigDocument)
        smartInboxWizardConfigEditText.setText(json)
    }

    /**
     * Parses the user input back into a config document object and
     * persists it in the [OnboardingWizardConfigSharedPrefWrapper]
     */
    @Throws(IOException::class)
    private fun persistJsonString() {
        val mapper = ObjectMapper()
        // Malformed JSON or fields that don't map to the document class make Jackson throw a
        // subclass of IOException, and then nothing is persisted.
        val configDocument = mapper.readValue(
            smartInboxWizardConfigEditText.text.toString(), OnboardingWizardConfigDocument::class.java
        )
        onboardingWizardConfigSharedPrefWrapper.persistConfiguration(configDocument)
    }

    /**
     * If parsing fails, the error is shown on the text field and the screen is not closed.
     */
    @Throws(IOException::class)
    fun onDoneClicked(applyButtonView: View) {
        try {
            persistJsonString()
        } catch (e: IOException) {
            smartInboxWizardConfigEditText.error = e.message
            return
        }
        // Reached only after a successful save, and it leaves the screen.
        onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onReloadClicked(cancelButtonView: View) {
        // Throws away unsaved edits by replacing the text with the stored document.
        loadConfigDocumentInUi()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onCancelClicked(cancelButtonView: View) {
        // Leaves without persisting anything.
        onBackPressed()
    }
}
