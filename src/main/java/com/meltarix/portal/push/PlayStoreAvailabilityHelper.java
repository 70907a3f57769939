/*
 * Queries Google Play services availability on every call, without caching, and bases the checks,
 * the resolution dialog and a notification on that status code. showPlayStoreRequiredNotification
 * reads the accounts from Preferences. It posts only when Play services are unusable in a way the
 * user can resolve and at least one account uses push.
 */
package com.meltarix.portal.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Tells whether Google Play services (needed for push) are usable on this device, and helps the
 * user to fix them when they are not.
 */
public class PlayStoreAvailabilityHelper {

    /**
     * A fixed id, so posting again replaces the earlier notification instead of adding a second
     * one.
     */
    static final int PLAY_SERVICES_REQUIRED_NOTIFICATION_ID = 0x5047;
    /**
     * Passed to the error dialog; the activity receives the resolution's result under this request
     * code.
     */
    private static final int RESOLUTION_REQUEST_CODE = 9000;

    private final Preferences preferences;
    private final Context context;
    private final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

    @Inject
    public PlayStoreAvailabilityHelper(Preferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    private int status() {
        return googleApiAvailability.isGooglePlayServicesAvailable(context);
    }

    public boolean isGooglePlayServiceAvailable() {
        return status() == ConnectionResult.SUCCESS;
    }

    public boolean isGooglePlayServiceMissing() {
        return status() == ConnectionResult.SERVICE_MISSING;
    }

    /**
     * True when the user can fix the problem (install, update or enable Play services).
     */
    public boolean isUserResolvableError() {
        return googleApiAvailability.isUserResolvableError(status());
    }

    public void startErrorResolvingIntent(Activity activity) {
        final int status = status();
        // Does nothing for errors the user cannot resolve, and nothing for SUCCESS, which is not a
        // resolvable error.
        if (googleApiAvailability.isUserResolvableError(status)) {
            googleApiAvailability.showErrorDialogFragment(activity, status, RESOLUTION_REQUEST_CODE);
        }
    }

    /**
     * When an account wants push but Play services are not usable, a notification tells the user
     * that new mail comes by polling until Play services are fixed.
     */
    public void showPlayStoreRequiredNotification() {
        // Returns early both when all is well and when the user could not act on the message
        // anyway.
        if (isGooglePlayServiceAvailable() || !isUserResolvableError()) {
            return;
        }
        boolean anyPushAccount = false;
        for (Account account : preferences.getAccounts()) {
            // ORs over all accounts, so one push account is enough. With no accounts the flag
            // stays false and nothing is posted.
            anyPushAccount |= account.isUsingPush();
        }
        if (!anyPushAccount) {
            return;
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NotificationChannelManager.MISC_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_single)
                .setContentTitle(context.getString(R.string.play_services_required_title))
                .setContentText(context.getString(R.string.play_services_required_text))
                .setAutoCancel(true);
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; in that case no notification is posted.
        if (notificationManager != null) {
            notificationManager.notify(PLAY_SERVICES_REQUIRED_NOTIFICATION_ID, builder.build());
        }
    }
}
