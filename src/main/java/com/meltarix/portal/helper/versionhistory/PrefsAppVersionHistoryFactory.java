/*
 * Reads and updates the version history kept in the "app_versions" shared preferences, then
 * returns it as a BasicAppVersionHistory. The numeric history is stored as a comma-separated
 * string capped at ten entries, and the current version is appended once when it differs from the
 * last entry. A separate comma-terminated list of formatted version names gains "6.20.2" the first
 * time that string is missing.
 */
package com.meltarix.portal.helper.versionhistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.ads.ApplicationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dmfs.iterables.CsvIterable;

@SuppressWarnings("WeakerAccess")
public final class PrefsAppVersionHistoryFactory implements AppVersionHistoryFactory {

    /**
     * Upper bound on stored numeric entries; the oldest entries are dropped to stay within it.
     */
    private static final int MAX_VERSIONS = 10;

    private static final String KEY_VERSIONS = "version_history";

    private static final char SEPARATOR = ',';

    private static final String KEY_VERSIONS_FORMATTED = "formatted_version_history";

    @Override
    public AppVersionHistory appVersionHistoryInfo(Context context) {
        ApplicationHelper applicationHelper = new ApplicationHelper();
        SharedPreferences preferences = context.getSharedPreferences("app_versions", Context.MODE_PRIVATE);
        // With no stored value the history starts as the single entry 0.
        String versionsString = preferences.getString(KEY_VERSIONS, "0");
        List<Integer> versions = new ArrayList<>(MAX_VERSIONS);
        Iterable<String> versionStringsIterator = new CsvIterable(versionsString, SEPARATOR);
        for (String versionString : versionStringsIterator) {
            // Drops the oldest entry before adding when the list is full, so only the newest ten
            // stored values survive parsing.
            if (versions.size() == MAX_VERSIONS) {
                versions.remove(0);
            }
            try {
                versions.add(Integer.parseInt(versionString));
            } catch (NumberFormatException exception) {
                // A single non-numeric entry makes the whole call fail instead of skipping that
                // entry.
                throw new RuntimeException("Illegal number in version history.", exception);
            }
        }
        // The int returned for the fixed version string is what gets compared with the newest
        // stored entry.
        int current = applicationHelper.generateVersionCodeInt("6.20.2");

        // Only writes when the current version is new, so repeated calls with the same version
        // leave preferences untouched. For example, stored "0" with a current value of 620 becomes
        // [0, 620] and is saved as "0,620".
        if (versions.size() == 0 || versions.get(versions.size() -1 ) != current) {
            if (versions.size() == MAX_VERSIONS) {
                versions.remove(0);
            }

            versions.add(current);

            boolean first = true;
            // The capacity is just a size hint of about seven characters per entry.
            StringBuilder sb = new StringBuilder(versions.size() * 7);
            for (Integer version : versions) {
                if (first) {
                    first = false;
                } else {
                    sb.append(SEPARATOR);
                }

                sb.append(version.toString());
            }
            // apply() saves asynchronously; the returned object uses the in-memory list.
            preferences.edit().putString(KEY_VERSIONS, sb.toString()).apply();
        }

        return new BasicAppVersionHistory(versions, getFormattedVersionHistory(preferences));
    }

    private List<String> getFormattedVersionHistory(SharedPreferences preferences) {
        String csvFormattedVersionHistory = preferences.getString(KEY_VERSIONS_FORMATTED, "");
        // The stored string ends with a comma, and String.split discards the trailing empty piece,
        // so "6.1,6.20.2," gives ["6.1", "6.20.2"].
        List<String> listVersionHistory = new ArrayList<>(Arrays.asList(csvFormattedVersionHistory.split(",")));

        // The check is a substring test on the whole stored string, not a match on list elements.
        if (!csvFormattedVersionHistory.contains("6.20.2")) {
            String csvFormattedVersionsNew = csvFormattedVersionHistory + "6.20.2" + ",";
            preferences.edit().putString(KEY_VERSIONS_FORMATTED, csvFormattedVersionsNew).apply();
            listVersionHistory.add("6.20.2");
        }

        return listVersionHistory;
    }
}
