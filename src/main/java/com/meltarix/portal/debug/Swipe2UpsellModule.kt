/*
 * Shows a debug drawer panel for the swipe-to-upsell debug preferences: a check box for the
 * override plus fields for variant, target URL and swipe count. onCreateView injects the
 * preferences, binds the views and fills them from the stored values. Only then does it attach the
 * listeners that write each edit straight back. The fields are filled once per created view, and
 * onOpened is empty, so stored values changed elsewhere afterwards are not shown.
 */
package com.meltarix.portal.debug

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences

import de.web.mobile.android.mail.R

import io.palaima.debugdrawer.base.DebugModule

import javax.inject.Inject

/**
 * Debug drawer panel that switches swipe-to-upsell on by hand and sets its variant, target URL
 * and number of swipes.
 */
class Swipe2UpsellModule : DebugModule {

    @Inject
    lateinit var swipe2UpsellDebugPreferences: Swipe2UpsellDebugPreferences

    private lateinit var enabledCheckBox: CheckBox
    private lateinit var variantText: EditText
    private lateinit var targetUrlText: EditText
    private lateinit var numberOfSwipesText: EditText

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        ComponentProvider.getApplicationComponent().inject(this)

        val view = inflater.inflate(R.layout.debug_module_swipe2upsell, parent, false)
        enabledCheckBox = view.findViewById(R.id.debug_swipe2upsell_enabled)
        variantText = view.findViewById(R.id.debug_swipe2upsell_variant)
        targetUrlText = view.findViewById(R.id.debug_swipe2upsell_target_url)
        numberOfSwipesText = view.findViewById(R.id.debug_swipe2upsell_number_of_swipes)

        // The stored values are shown before the listeners are attached, so showing them saves
        // nothing.
        showStoredValues()

        enabledCheckBox.setOnCheckedChangeListener { _, isChecked ->
            swipe2UpsellDebugPreferences.setSwipe2UpsellDebugOverride(isChecked)
        }
        // The text is saved on every edit, so each step is stored along the way. For example,
        // typing "abc" stores "a", then "ab", then "abc". The target URL field works the same way.
        variantText.addTextChangedListener(AfterTextChanged { swipe2UpsellDebugPreferences.setVariant(it) })
        targetUrlText.addTextChangedListener(AfterTextChanged { swipe2UpsellDebugPreferences.setTargetUrl(it) })
        // Clearing the field or typing "1a" keeps the last stored count. "-3" parses and is
        // stored, because toIntOrNull accepts a sign.
        numberOfSwipesText.addTextChangedListener(AfterTextChanged { text ->
            // Only whole numbers are stored; other input is ignored.
            text.toIntOrNull()?.let { swipe2UpsellDebugPreferences.setNumberOfSwipes(it) }
        })
        return view
    }

    private fun showStoredValues() {
        enabledCheckBox.isChecked = swipe2UpsellDebugPreferences.isSwipe2UpsellEnabled()
        variantText.setText(swipe2UpsellDebugPreferences.getVariant())
        targetUrlText.setText(swipe2UpsellDebugPreferences.getTargetUrl())
        // The count is shown as decimal text, and the watcher below parses that text back.
        numberOfSwipesText.setText(swipe2UpsellDebugPreferences.getNumberOfSwipes().toString())
    }

    override fun onOpened() {}

    override fun onClosed() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStart() {}

    override fun onStop() {}

    /**
     * Adapts TextWatcher to a single callback that receives the text after each change. A null
     * Editable becomes the empty string, so the callback always gets a non-null value.
     */
    private class AfterTextChanged(private val onChanged: (String) -> Unit) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onChanged(s?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
