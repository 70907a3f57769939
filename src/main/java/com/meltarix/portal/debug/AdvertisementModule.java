/*
 * Builds a debug drawer panel that lets a tester override interstitial ad settings, pick a PPP
 * mode and edit the IBA timeout, storing each choice in the private "debug.advertisement" shared
 * preferences. The constructor injects the config block, opens the preferences and builds both
 * spinner adapters once. onCreateView then inflates the panel, attaches listeners and restores
 * saved values. Checkbox and spinner changes are written at once through listeners, while the
 * timeout text is parsed and saved only when the drawer closes or the host stops.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.PermissionPlayOutMode;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

import javax.inject.Inject;

import timber.log.Timber;

public class AdvertisementModule implements DebugModule {

    /**
     * These are the keys this panel writes in the debug.advertisement file; they are public
     * constants, so code outside this class can look values up by the same names.
     */
    public static final String INTERSTITIALS_DEBUG_OVERRIDE = "interstitials_debug_override";
    public static final String INTERSTITIALS_DEBUG_SOURCE = "interstitials_debug_source";
    public static final String INTERSTITIALS_DEBUG_CAPPING = "interstitials_debug_capping";
    public static final String IBA_DEBUG_TIMEOUT_DEBUG = "iba_debug_timeout";
    public static final String PPP_DEBUG_MODE = "ppp_debug_mode";

    public static final String ADVERTISEMENT_DEBUG_PREFERENCES = "debug.advertisement";

    @Inject
    protected AdvertisementConfigBlock advertisementConfigBlock;

    /**
     * The source listener uses the spinner position as an index here, so position 1 stores
     * "doubleclick"; the adapter shows this same array, so both keep the same order.
     */
    private final String[] sourceItems = {"adition", "doubleclick"};
    /**
     * Follows the enum's declaration order, so a spinner position equals the mode's ordinal, which
     * initPPPDebugSettings relies on when restoring the selection.
     */
    private final PermissionPlayOutMode[] pppModeItems = PermissionPlayOutMode.values();

    private final SharedPreferences preferences;
    private EditText ibaTimeoutEditText;
    private Spinner debugInterstitialSourceSpinner;
    private final ArrayAdapter<String> sourceAdapter;
    private final ArrayAdapter<PermissionPlayOutMode> pppModeAdapter;

    public AdvertisementModule(final Context context) {
        // Injection runs first so advertisementConfigBlock is set before onCreateView reads the
        // inbox ad timeout from it.
        ComponentProvider.getApplicationComponent().inject(this);
        preferences = context.getSharedPreferences(ADVERTISEMENT_DEBUG_PREFERENCES, Context.MODE_PRIVATE);
        // The adapters are built once here and reused each time onCreateView inflates a new panel.
        sourceAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, sourceItems);
        sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pppModeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, pppModeItems);
        pppModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.advertisment_debug_module, parent, false);
        final CheckBox debugOverwriteSourceCheckbox = (CheckBox) view.findViewById(R.id.debug_interstitial_override);
        debugOverwriteSourceCheckbox.setOnCheckedChangeListener((compoundButton, b) -> onOverrideChanged(b));
        final CheckBox debugInterstitialCappingCheckbox = (CheckBox) view.findViewById(R.id.debug_interstitial_capping);
        debugInterstitialCappingCheckbox.setOnCheckedChangeListener((compoundButton, b) -> onCappingChanged(b));
        debugInterstitialSourceSpinner = (Spinner) view.findViewById(R.id.debug_interstitial_source);
        debugInterstitialSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                preferences.edit().putString(INTERSTITIALS_DEBUG_SOURCE, sourceItems[position]).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing yet
            }
        });
        ibaTimeoutEditText = (EditText) view.findViewById(R.id.debug_iba_timeout);

        debugInterstitialSourceSpinner.setAdapter(sourceAdapter);

        // When the saved value is true, restoring it fires the listener attached above, which
        // calls onOverrideChanged; that listener touches debugInterstitialSourceSpinner, which is
        // why the spinner field is assigned before this line.
        debugOverwriteSourceCheckbox.setChecked(preferences.getBoolean(INTERSTITIALS_DEBUG_OVERRIDE, false));
        debugInterstitialCappingCheckbox.setChecked(preferences.getBoolean(INTERSTITIALS_DEBUG_CAPPING, false));
        // The field starts from the config block's current timeout, not from the stored debug
        // value; it is written to preferences only by storeIBATimeout.
        ibaTimeoutEditText.setText(String.valueOf(advertisementConfigBlock.getInboxAdTimeout()));
        final String overwriteSource = preferences.getString(INTERSTITIALS_DEBUG_SOURCE, "");

        // Stays -1 when the saved string matches no entry, including the empty default; "adition"
        // gives 0 and "doubleclick" gives 1.
        int knownSource = -1;
        for (int i = 0; i < sourceItems.length; i++) {
            if (TextUtils.equals(overwriteSource, sourceItems[i])) {
                knownSource = i;
                break;
            }
        }

        // The saved source is selected before the first layout whether or not the override is on,
        // so the spinner's initial selection event stores it again instead of the first item.
        // knownSource may still be -1 here if no known source was saved.
        debugInterstitialSourceSpinner.setSelection(knownSource);
        // The spinner can only be used while the override checkbox is checked; onOverrideChanged
        // keeps the two in step after this.
        if (debugOverwriteSourceCheckbox.isChecked()) {
            debugInterstitialSourceSpinner.setEnabled(true);
        } else {
            debugInterstitialSourceSpinner.setEnabled(false);
        }

        initPPPDebugSettings(view);

        return view;
    }

    private void initPPPDebugSettings(View view) {
        Spinner pppModeSpinner = (Spinner) view.findViewById(R.id.debug_ppp_mode);
        pppModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The stored text is the mode's toString, which parseValue receives on the next
                // restore.
                preferences.edit().putString(PPP_DEBUG_MODE, pppModeItems[position].toString()).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Nothing to do
            }
        });

        pppModeSpinner.setAdapter(pppModeAdapter);

        final String pppModeString = preferences.getString(PPP_DEBUG_MODE, "");
        final PermissionPlayOutMode permissionPlayOutMode = PermissionPlayOutMode.parseValue(pppModeString);
        // Because the adapter holds values() in declaration order, the parsed mode's ordinal is
        // its spinner position, and the resulting selection event writes the mode back under
        // PPP_DEBUG_MODE.
        pppModeSpinner.setSelection(permissionPlayOutMode.ordinal());
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {
        // The timeout is saved here and again in onStop, so an edit is kept whether the drawer is
        // closed first or the host stops first.
        storeIBATimeout();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        storeIBATimeout();
    }

    private void storeIBATimeout() {
        try {
            // Text such as "5000" is stored as 5000; empty or non-numeric text throws
            // NumberFormatException, which lands in the catch and leaves the previously stored
            // value unchanged.
            final long ibaTimeout = Long.parseLong(ibaTimeoutEditText.getText().toString());
            preferences.edit().putLong(IBA_DEBUG_TIMEOUT_DEBUG, ibaTimeout).apply();
        } catch (Exception e) {
            Timber.d(e, "couldnt save timeout");
            // The tester sees the raw exception message, so a rejected timeout does not pass
            // unnoticed.
            Toast.makeText(ibaTimeoutEditText.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The spinner and the override flag change together, so a source can only be picked while the
     * override is on.
     */
    private void onOverrideChanged(boolean enabled) {
        debugInterstitialSourceSpinner.setEnabled(enabled);
        preferences.edit().putBoolean(INTERSTITIALS_DEBUG_OVERRIDE, enabled).apply();
    }

    private void onCappingChanged(boolean enabled) {
        preferences.edit().putBoolean(INTERSTITIALS_DEBUG_CAPPING, enabled).apply();
    }
}
