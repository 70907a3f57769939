/*
 * Shows a debug drawer panel that overrides the rating type. A check box turns the override on,
 * and a spinner picks the overriding type. Both write straight to the injected config block.
 * onCreateView must run first, because it injects the block and binds the views that onOpened
 * later refreshes from the stored values. The spinner is enabled only while the override is on.
 */
package com.meltarix.portal.debug

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.RatingType
import com.meltarix.portal.manager.RatingTypeConfigBlock

import de.web.mobile.android.mail.R

import io.palaima.debugdrawer.base.DebugModule

import javax.inject.Inject

/**
 * Debug drawer panel that overrides the rating type from the configuration.
 */
class RatingTypeModule(private val context: Context) : DebugModule {

    @Inject
    lateinit var ratingTypeConfigBlock: RatingTypeConfigBlock

    private lateinit var overrideCheckBox: CheckBox
    private lateinit var ratingTypeSpinner: Spinner

    /**
     * The spinner entries are the enum constant names in declaration order. A list position maps
     * to a name by index, and a stored name maps back to a position with indexOf.
     */
    private val ratingTypes = RatingType.values().map { it.name }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        ComponentProvider.getApplicationComponent().inject(this)

        val view = inflater.inflate(R.layout.debug_module_rating_type, parent, false)
        overrideCheckBox = view.findViewById(R.id.debug_rating_type_override)
        ratingTypeSpinner = view.findViewById(R.id.debug_rating_type_spinner)

        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, ratingTypes)
        ratingTypeSpinner.adapter = adapter
        // indexOf gives -1 for a stored name that is not in the list, and coerceAtLeast turns that
        // into the first entry. The selection listener is attached only after this call.
        ratingTypeSpinner.setSelection(ratingTypes.indexOf(ratingTypeConfigBlock.debugRatingType).coerceAtLeast(0), false)

        // Each toggle stores the override flag at once and enables or disables the spinner to
        // match it.
        overrideCheckBox.setOnCheckedChangeListener { _, isChecked ->
            ratingTypeConfigBlock.setDebugOverride(isChecked)
            ratingTypeSpinner.isEnabled = isChecked
        }
        ratingTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes ratingTypes, so the constant's name is stored as a string.
                ratingTypeConfigBlock.setDebugRatingType(ratingTypes[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        return view
    }

    /**
     * The views show the stored values each time the drawer opens.
     */
    override fun onOpened() {
        // Setting isChecked fires the check listener only when the state actually changes, and the
        // listener writes the same flag back. The next line sets the spinner's enabled state for
        // the unchanged case too.
        overrideCheckBox.isChecked = ratingTypeConfigBlock.isDebugOverrideEnabled
        ratingTypeSpinner.isEnabled = overrideCheckBox.isChecked
        ratingTypeSpinner.setSelection(ratingTypes.indexOf(ratingTypeConfigBlock.debugRatingType).coerceAtLeast(0))
    }

    override fun onClosed() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStart() {}

    override fun onStop() {}
}
