package com.meltarix.portal.interception;

import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class InterceptionController {

    /**
     * Interface definition for a callback to be invoked when
     * Anzeigenschaltung link is fetched from backend.
     */
    public interface OnInterceptionUrlCheckedListener {
        /**
         * Called when interception initialize request was performed
         */
        void onInterceptionUrlChecked();
    }

    /**
     * Lifetime of a fetched interception one-time token, in milliseconds; 25000 means a stored url
     * stays usable for 25 seconds after it was fetched.
     */
    static final int OTT_TIME_TO_LIVE = 25000;

    /**
     * Use this method to decide if ANZEIGE should be shown to a user. Depends on feature toggle
     * and frequency capping.
     */
    public static boolean isInterceptionAllowed(Account account) {
        return ConfigHandler.isInterceptionEnabled() && isFrequencyCappingOvercome(account);
    }

    /**
     * Checks if one time password for authentication in given account is still valid.
     */
    public static boolean isInterceptionOttAlive(long interceptionOttTimestamp) {
        // Strict comparison, so a timestamp exactly 25000 ms old already counts as expired; a
        // timestamp in the future yields a negative age and counts as alive.
        return System.currentTimeMillis() - interceptionOttTimestamp < OTT_TIME_TO_LIVE;
    }

    /**
     * Checks if there is a valid interception for at least one account of user
     */
    public static boolean areThereValidInterceptions() {
        for (Account account : ComponentProvider.getApplicationComponent().getPreferences().getAvailableAccounts()) {
            if (isThereValidInterception(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An interception is valid only when both a non-empty url is stored and its token timestamp is
     * younger than the lifetime.
     */
    static boolean isThereValidInterception(Account account) {
        long interceptionOttTimestamp = account.getInterceptionOttTimestamp();
        return !TextUtils.isEmpty(account.getInterceptionUrl()) &&
                isInterceptionOttAlive(interceptionOttTimestamp);
    }

    /**
     * Tries to get authenticated interception url from backend
     * for every account whose frequency capping is overcome.
     * @param listener listener
     */
    public static void checkForInterceptions(final OnInterceptionUrlCheckedListener listener) {
        RxCommandExecutor executor = new RxCommandExecutor();
        // Each qualifying account gets its own asynchronous command, so results arrive
        // independently and the listener may fire once per account, in any order.
        for (final Account account : ComponentProvider.getApplicationComponent().getPreferences().getAvailableAccounts()) {
            if (isFrequencyCappingOvercome(account)) {
                GetInterceptionUrlCommand getInterceptionUrlCommand = new GetInterceptionUrlCommand(account.getUuid());
                executor.execute(getInterceptionUrlCommand,
                        uri -> handleInterceptionUrl(account, listener, uri),
                        throwable ->  {
                            // Failures with a cause are logged as errors; a bare throwable is
                            // logged only at debug level, treating it as the ordinary
                            // no-interception case.
                            if (throwable.getCause() != null) {
                                Timber.e(throwable.getCause(), "No interception found.");
                            } else {
                                Timber.d(throwable, "No interception found.");
                            }
                        });

            }
        }
    }

    private static void handleInterceptionUrl(Account account, OnInterceptionUrlCheckedListener listener, Uri uri) {
        // A null or empty result clears any previously stored url, so a stale interception is not
        // shown later.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            account.cleanInterceptionUrl();
        } else {
            Timber.d("Got authenticated interception url: %s", uri);
            account.storeInterceptionUrl(uri.toString());
            // The same timestamp is stored on the account and posted in the event, so both agree
            // on when the token's lifetime started.
            long currentTimeMillis = System.currentTimeMillis();
            account.storeInterceptionOttTimestamp(currentTimeMillis);
            // Sticky post lets subscribers that register after the fetch still receive the latest
            // interception.
            EventBus.getDefault().postSticky(new InterceptionFetchedEvent(uri.toString(), currentTimeMillis, account.getUuid()));
        }
        // The listener is notified whether or not a url was found, but never on the error path.
        if (listener != null) {
            listener.onInterceptionUrlChecked();
        }
    }

    static boolean isFrequencyCappingOvercome(Account account) {
        int frequencyCap = ConfigHandler.getInterceptionFrequencyCap();
        long previousShowTime = account.getInterceptionShownTimestamp();
        long now = System.currentTimeMillis();
        // Elapsed time is truncated to whole hours and must exceed the cap; with a cap of 24,
        // 24h59m does not pass and 25h does. An account never shown (timestamp 0) passes at once.
        return TimeUnit.MILLISECONDS.toHours(now - previousShowTime) > frequencyCap;
    }

}
