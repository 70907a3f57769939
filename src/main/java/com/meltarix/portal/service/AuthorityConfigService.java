/*
 * Answers binder requests for the sync configuration of an authority on a given Android account,
 * using the app's own stored record of that account. If the stored record has a brand, the config
 * comes from that brand's JSON-based factory for the requested authority. Any other account,
 * including one with no stored record, gets the unsyncable config.
 */
package com.meltarix.portal.service;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.meltarix.davsync.syncservice.setup.ParcelableAuthorityConfig;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.authorities.JsonAuthorityConfigFactoryFactory;
import com.meltarix.portal.authorities.UnsyncableAuthorityConfig;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * This service provides the authority config depending on the brand of the account.
 * Accounts without a brand get an unsyncable config.
 */
public final class AuthorityConfigService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same stub instance held in the field below.
        return mBinder;
    }

    private final IBinder mBinder = new com.meltarix.davsync.syncservice.AuthorityConfigService.Stub() {

        @Override
        public ParcelableAuthorityConfig authorityConfig(String authority, Account account) throws RemoteException {
            // Each call looks the account up again, so no result is kept between calls.
            Preferences prefs = ComponentProvider.getApplicationComponent().getPreferences();
            com.meltarix.portal.account.Account prefsAccount = prefs.getAccountByAndroidAccount(account);
            // Both the stored account and its brand must be non-null; an account with no brand
            // falls through to the unsyncable config.
            if (prefsAccount != null && prefsAccount.getEuebrand() != null) {

                return new ParcelableAuthorityConfig(new JsonAuthorityConfigFactoryFactory(AuthorityConfigService.this)
                        .authorityConfigFactory(prefsAccount.getEuebrand()).authorityConfig(authority));
            }

            // Also reached for accounts this app has never stored.
            return new ParcelableAuthorityConfig(UnsyncableAuthorityConfig.INSTANCE);
        }

    };

}
