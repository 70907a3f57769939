/*
 * Resolves which account breaking-news push is registered for. It reads the stored choice and,
 * when none exists, picks and saves the first brand-matching account from MagazineAccountFilter.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.account.Account;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class MagazinePushAccountManager {

    private MagazineAccountFilter magazineAccountFilter;
    @Inject
    public MagazinePushAccountManager(MagazineAccountFilter magazineAccountFilter) {
        this.magazineAccountFilter = magazineAccountFilter;
    }

    public long getMagazinePushAccountId(MagazinePreferenceManager magazinePreferenceManager) {
        long magazineAccountId = magazinePreferenceManager.getPushUserAccountId();
        // Stored ids of 0 or below count as unset. If no account matches, nothing is saved and the
        // stored value is returned as it is, so callers can get 0 or less.
        if (magazineAccountId <= 0) {
            //No user has been selected yet, register push to the first brand matching account
            List<Account> matchingAccounts = magazineAccountFilter
                    .getBrandMatchingAccounts();
            if (matchingAccounts.size() > 0) {
                magazineAccountId = matchingAccounts.get(0).getId();
                magazinePreferenceManager.setPushUserAccountId(magazineAccountId);
            }
        }
        return magazineAccountId;
    }
}
