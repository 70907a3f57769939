/*
 * Keeps, per account, the storage-use percentage at which the next upselling notice is due. It is
 * stored in shared preferences under a key made of a fixed prefix plus the account id's value.
 * When nothing is stored, the configured base percentage is used.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

public class UpsellingPreferences {

    private static final String PREF_LAST_NOTIFIED_PERCENTAGE = "UpsellingPreferences.PREF_LAST_NOTIFIED_PERCENTAGE_";

    @Inject
    SharedPreferences preferences;

    @Inject
    UpsellingConfig upsellingConfig;

    public UpsellingPreferences() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public int getNextPercentageToNotify(AccountId accountId) {
        return preferences.getInt(PREF_LAST_NOTIFIED_PERCENTAGE + accountId.getValue(),
                upsellingConfig.getUpsellingPercentage());
    }

    public void resetPercentage(AccountId accountId) {
        // Removing the key makes getNextPercentageToNotify fall back to the configured base again.
        preferences.edit()
                .remove(PREF_LAST_NOTIFIED_PERCENTAGE + accountId.getValue())
                .apply();

    }

    private void setNextPercentageToNotify(AccountId accountId, int percentage) {
        preferences.edit()
            .putInt(PREF_LAST_NOTIFIED_PERCENTAGE + accountId.getValue(), percentage)
            .apply();
    }

    public void setNearestPossiblePercentage(AccountId accountId, int usedStoragePercentage) {
        int possiblePercentage = upsellingConfig.getUpsellingPercentage();
        // Steps up from the base by the configured increment until it passes the used percentage
        // or reaches 106. For example, base 80, step 5 and used 87 give 80, 85, 90, and 90 is
        // stored. The loop needs a positive increment to end.
        while (possiblePercentage < 106 && possiblePercentage <= usedStoragePercentage) {
            possiblePercentage += upsellingConfig.getUpsellingPercentageIncrement();
        }
        setNextPercentageToNotify(accountId, possiblePercentage);
    }
}
