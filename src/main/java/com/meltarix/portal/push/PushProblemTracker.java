/*
 * Counts how many pushes arrived for each folder id string, in a private SharedPreferences file
 * where each key is a folder id and each value an int. pushReceived adds one, folderRefreshed
 * deletes the key, and getFolderIdSet reads every key back with its count. All three methods catch
 * and log any exception instead of throwing it.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;
import javax.inject.Inject;

public class PushProblemTracker {
    private static final String PUSH_PROBLEM_TRACKER_PREFS = "PushProblemTrackerPrefs";

    private final SharedPreferences pushProblemTrackerPrefs;

    @Inject
    public PushProblemTracker(Context context) {
        pushProblemTrackerPrefs = context.getSharedPreferences(PUSH_PROBLEM_TRACKER_PREFS, Context.MODE_PRIVATE);
    }

    public void pushReceived(String folderId) {
        try {
            // Example: after two pushes for "17" the stored value is 2. A third push makes it 3,
            // and the count lasts until folderRefreshed("17") removes the key.
            int pushCount = pushProblemTrackerPrefs.getInt(folderId, 0);
            pushCount++;
            pushProblemTrackerPrefs.edit().putInt(folderId, pushCount).apply();
            Timber.d("Stored %s in PushProblemTrackerPrefs", folderId);
            Timber.d("Current count of pushes: %s", pushCount);
        } catch (Exception e) {
            Timber.e(e, "Catching all exceptions to not crash the app for any reason here.");
        }
    }

    public void folderRefreshed(String folderId) {
        try {
            pushProblemTrackerPrefs.edit().remove(folderId).apply();
            Timber.d("Removed %s in PushProblemTrackerPrefs", folderId);
        } catch (Exception e) {
            Timber.e(e, "Catching all exceptions to not crash the app for any reason here.");
        }
    }

    public Map<String, Integer> getFolderIdSet() {
        Map<String, Integer> folderIdSet = new HashMap<>();

        try {
            Set<String> pushFolderStringSet = pushProblemTrackerPrefs.getAll().keySet();
            for (String id : pushFolderStringSet) {
                // A key holding a non-int value makes getInt throw, and the catch then returns
                // only the entries copied so far.
                folderIdSet.put(id, pushProblemTrackerPrefs.getInt(id, 0));
            }
        } catch (Exception e) {
            Timber.e(e, "Catching all exceptions to not crash the app for any reason here.");
        }

        return folderIdSet;
    }
}
