/*
 * Sums the new mails of every available account and broadcasts the total, or zero to clear it. The
 * broadcast carries the app's package and launcher activity so a listening launcher can find the
 * icon. The count is computed fresh on each call, and nothing is cached between calls.
 */
package com.meltarix.portal.notifications.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

/**
 * The count on the app's launcher icon: the mails that arrived in all accounts since the user
 * last looked at each account. Launchers that show counts listen for the badge broadcast.
 */
public class LauncherBadge {

    /**
     * Package-private, so the rest of the package can use the same action and extra names.
     */
    static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    static final String EXTRA_BADGE_COUNT = "badge_count";
    static final String EXTRA_BADGE_PACKAGE = "badge_count_package_name";
    static final String EXTRA_BADGE_CLASS = "badge_count_class_name";

    private final Context context;
    private final MailProviderClient mailProviderClient;
    private final Preferences preferences;

    public LauncherBadge(Context context, MailProviderClient mailProviderClient, Preferences preferences) {
        this.context = context;
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
    }

    public void showShortcutBadge() {
        int count = 0;
        // Each account counts the mails newer than its own last visit. For example, 3 in one
        // account and 0 in another give 3; no accounts give 0, the same as a reset.
        for (Account account : preferences.getAvailableAccounts()) {
            count += mailProviderClient.getListOfNewMailsInSyncedFolder(account.getUuid(),
                    account.getLastTimeUserEnteredAccount()).size();
        }
        publish(count);
    }

    public void resetShortcutBadgeCount() {
        publish(0);
    }

    private void publish(int count) {
        final Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, count);
        intent.putExtra(EXTRA_BADGE_PACKAGE, context.getPackageName());
        final ComponentName launcher = getLauncherComponent();
        // If the package has no resolvable launcher activity, the class extra is left out and only
        // the count and package are sent.
        if (launcher != null) {
            intent.putExtra(EXTRA_BADGE_CLASS, launcher.getClassName());
        }
        context.sendBroadcast(intent);
    }

    private ComponentName getLauncherComponent() {
        // Limiting the query to this package keeps another app's launcher activity from being
        // named.
        final Intent launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        final ResolveInfo info = context.getPackageManager().resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null
                : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
