/*
 * Read-only view of an app's version history: a list of version numbers ordered oldest to newest,
 * plus formatted version names that are joined into one display string.
 */
package com.meltarix.portal.helper.versionhistory;

import java.util.List;

public final class BasicAppVersionHistory implements AppVersionHistory {

    private final List<Integer> history;
    private final List<String> formattedVersionHistory;

    public BasicAppVersionHistory(List<Integer> history, List<String> formattedVersionHistory) {
        this.history = history;
        this.formattedVersionHistory = formattedVersionHistory;
    }

    @Override
    public int currentVersion() {
        return previousVersion(0);
    }

    @Override
    public int previousVersion() {
        return previousVersion(1);
    }

    @Override
    public int previousVersion(int n) {
        if (n < 0) {
            throw new IllegalArgumentException(String.format("n must be >=0 , but was %s", n));
        }

        // Indexes from the newest entry backwards; any n at or beyond the list size gives 0. For
        // example, with history [5, 7, 9], n=0 gives 9, n=1 gives 7 and n=3 gives 0.
        return (n < history.size()) ? history.get(history.size() - 1 - n) : 0;
    }

    @Override
    public String versionHistory() {
        StringBuilder sb = new StringBuilder();
        for (String elem : formattedVersionHistory) {
            sb.append(elem);
            sb.append(" -> ");
        }

        String ret = sb.toString();

        // The loop leaves a trailing separator, which is cut off here; for ["6.1", "6.20.2"] the
        // result is "6.1 -> 6.20.2".
        if (ret.endsWith(" -> ")) {
            ret = ret.substring(0, ret.length() - 4);
        }

        // An empty list of names yields " - " instead of an empty string.
        return ret.length() > 0 ? ret : " - ";
    }
}
