/*
 * Builds, in code, a preference screen with one switch that shows and edits CloudPush's stored
 * push-enabled flag. CloudPush is injected in onCreate, before the view exists. onViewCreated
 * builds the screen only on a first creation, styled by a theme wrapper resolved from
 * preferenceTheme. Each toggle writes the new value at once, and onStop asks CloudPush to bring
 * the push subscription in line with it.
 */
package com.meltarix.portal.android.onlinestorage.preferences.notifications

import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.push.CloudPush

import javax.inject.Inject

class NotificationPreferencesFragment : PreferenceFragmentCompat() {

    companion object {
        const val TAG = "NotificationPreferencesFragment"

        fun newInstance(): NotificationPreferencesFragment {
            return NotificationPreferencesFragment()
        }
    }

    @Inject
    lateinit var cloudPush: CloudPush

    /**
     * This is resolved on first use from the host activity's theme, so it needs the fragment to be
     * attached.
     */
    private val contextWrapper: ContextThemeWrapper by lazy {
        val typedValue = TypedValue()
        requireActivity().theme.resolveAttribute(R.attr.preferenceTheme, typedValue, true)
        ContextThemeWrapper(activity, typedValue.resourceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The preference screen is built in onViewCreated.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) createPreferenceScreen()
    }

    private fun createPreferenceScreen() {
        val preferenceScreen = preferenceManager.createPreferenceScreen(contextWrapper)

        val switchPreferenceCompat = SwitchPreference(contextWrapper)
        switchPreferenceCompat.title = getString(R.string.cloud_preferences_notifications_share_updates)
        // For a SwitchPreference the new value is a Boolean. Returning true accepts the change, so
        // the switch updates its checked state.
        switchPreferenceCompat.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            onCheckedChanged(newValue as Boolean)
            true
        }
        switchPreferenceCompat.icon = AppCompatResources.getDrawable(contextWrapper, R.drawable.cloud_ic_notification)
        // The initial state is read from the stored flag before the screen is attached.
        switchPreferenceCompat.isChecked = cloudPush.isPushEnabled()
        // The icon assigned two lines above is what gets tinted here.
        switchPreferenceCompat.icon.setTint(resources.getColor(R.color.general_grey_C_L15))
        preferenceScreen.addPreference(switchPreferenceCompat)
        this.preferenceScreen = preferenceScreen
    }

    private fun onCheckedChanged(isChecked: Boolean) {
        cloudPush.setPushEnabled(isChecked)
    }

    override fun onStop() {
        // This is called on every stop. CloudPush compares the flag with the value it read when it
        // was constructed, so toggling twice in one visit leaves nothing to do.
        cloudPush.updatePushSubscriptionIfNeeded()
        super.onStop()
    }
}
