/*
 * Debug drawer module with one checkbox that toggles the debug news badge mode in
 * AttentionMessageSharedPreferences. onCreateView injects dependencies, inflates the view and
 * wires the listener. Each time the drawer opens, onOpened syncs the checkbox with the stored
 * flag.
 */
package com.meltarix.portal.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.modules.AttentionMessageSharedPreferences
import de.web.mobile.android.mail.R
import io.palaima.debugdrawer.base.DebugModule
import javax.inject.Inject

class BadgesModule : DebugModule {

    @Inject
    lateinit var attentionMessageSharedPreferences: AttentionMessageSharedPreferences

    private lateinit var showBadgeInNewsCheckBox: CheckBox

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Injection has to come first because the listener and onOpened use the lateinit
        // preferences field.
        ComponentProvider.getApplicationComponent().inject(this)

        val view = inflater.inflate(R.layout.debug_module_badges, parent, false)

        showBadgeInNewsCheckBox = view.findViewById(R.id.showBadgeInNewsCheckBox)
        showBadgeInNewsCheckBox.setOnCheckedChangeListener { _, isChecked: Boolean ->
            attentionMessageSharedPreferences.activateDebugNewsBadgeMode(isChecked)
        }

        return view
    }

    override fun onClosed() {}

    override fun onOpened() {
        // Depends on onCreateView having set the lateinit checkbox; if the state changes, the
        // listener fires and writes the same value back.
        showBadgeInNewsCheckBox.isChecked = attentionMessageSharedPreferences.debugNewsBadgeMode
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
