/*
 * Provides a drawer panel for overriding mail sync paging: an enable checkbox, a maximum sync
 * point and a page size, stored in the private preferences file debug.targeting. onOpened fills
 * the widgets from storage, and both onClosed and onStop call storeDebugSettings to validate the
 * input and write it back. Invalid input is reported with a toast instead of being stored.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

import timber.log.Timber;

public class MailSyncModule implements DebugModule {

    public static final String PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT = "mail_sync_debug_max_sync_point";

    public static final String PREF_MAIL_SYNC_DEBUG_PAGE_SIZE = "mail_sync_debug_page_size";

    public static final String PREF_MAIL_SYNC_DEBUG_ENABLED = "mail_sync_debug_override";

    public static final String MAIL_SYNC_DEBUG_PREFS = "debug.targeting";

    private final SharedPreferences preferences;
    /**
     * Needed only for the toast shown when parsing fails.
     */
    private Context context;

    private EditText maxSyncPointOverride;

    private EditText pageSizeOverride;

    private CheckBox debugMailSyncOverrideCheckbox;

    public MailSyncModule(Context context) {
        preferences = context.getSharedPreferences(MAIL_SYNC_DEBUG_PREFS, Context.MODE_PRIVATE);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        final View container = layoutInflater.inflate(R.layout.debug_module_mail_sync_content, viewGroup, false);

        debugMailSyncOverrideCheckbox = container.findViewById(R.id.debug_mail_sync_override);
        maxSyncPointOverride = container.findViewById(R.id.debug_mail_sync_max_sync_point);
        pageSizeOverride = container.findViewById(R.id.debug_mail_sync_page_size);

        return container;
    }

    @Override
    public void onOpened() {
        // Stored ints are shown as text, with 100 and 10 as the defaults when nothing has been
        // saved yet.
        maxSyncPointOverride.setText(String.valueOf(preferences.getInt(PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT,
                100)));
        pageSizeOverride.setText(String.valueOf(preferences.getInt(PREF_MAIL_SYNC_DEBUG_PAGE_SIZE,
                10)));

        debugMailSyncOverrideCheckbox.setChecked(preferences.getBoolean(PREF_MAIL_SYNC_DEBUG_ENABLED, false));
    }

    @Override
    public void onClosed() {
        storeDebugSettings();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        storeDebugSettings();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Parses both fields before writing anything, so one bad field leaves all three settings
     * unchanged.
     */
    private void storeDebugSettings() {
        try {
            // Empty text, non-digits or a value beyond int range all throw NumberFormatException
            // and land in the catch block.
            final int pageSize = Integer.parseInt(pageSizeOverride.getText().toString());
            final int maxSyncPoint = Integer.parseInt(maxSyncPointOverride.getText().toString());

            // Only stored when the max sync point lies beyond a single page
            if (maxSyncPoint > pageSize) {
                // Example: page size 10 and max 100 saves all three values; page size 50 and max
                // 50 saves nothing, not even the checkbox, and shows no message.
                preferences.edit()
                        .putBoolean(PREF_MAIL_SYNC_DEBUG_ENABLED, debugMailSyncOverrideCheckbox.isChecked())
                        .putInt(PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT, maxSyncPoint)
                        .putInt(PREF_MAIL_SYNC_DEBUG_PAGE_SIZE, pageSize)
                        .apply();
            }
        } catch (NumberFormatException e) {
            // Logged at debug level together with the exception, then the tester gets a long
            // toast.
            Timber.d(e, "MailSync debug settings failed");
            Toast.makeText(context, "You should enter a valid number for MailSync debug settings",
                    Toast.LENGTH_LONG).show();
        }
    }
}
