package com.meltarix.portal.magazine.preferences;

import android.app.Application;

import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.manager.PayMailManager;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.inject.Inject;

/**
 * Provide methods to retrieve the account that should be used in authentication.
 *
 * Account filtering logic:
 * Get all accounts
 * Filter account for current brand
 * look for pay account
 * for each account: return the first pay account
 * if no pay account exists: return first account.
 *
 */
@Reusable
public class MagazineAccountFilter {

    private final Application application;
    private final Preferences preferences;
    private final PayMailManager payMailManager;

    @Inject
    public MagazineAccountFilter(Application application, Preferences preferences, PayMailManager payMailManager) {
        this.application = application;
        this.preferences = preferences;
        this.payMailManager = payMailManager;
    }


    /**
     * Returns null when no account matches the app's brand; otherwise returns the first active pay
     * account, or the first brand match if none is found.
     */
    public Account getBestMatchingAccountForAuthentication() {
        List<Account> brandMatchingAccounts = getBrandMatchingAccounts();
        // Checking for an empty list here keeps the get(0) below from throwing on an empty list.
        if (brandMatchingAccounts.size() <= 0) {
            return null;
        }

        Account payUser = getPayUser(brandMatchingAccounts);

        return payUser != null ? payUser : brandMatchingAccounts.get(0);
    }

    @VisibleForTesting
    List<Account> getBrandMatchingAccounts() {
        // Matches accounts by comparing brand names rather than brand values; the result keeps the
        // order of the available accounts.
        Collection<Account> availableAccounts = preferences.getAvailableAccounts();
        List<Account> brandMatchedAccount = new ArrayList<>(availableAccounts.size());
        String appBrandName = Brand.getAppBrandName(BrandHelper.detectBrand(application));
        for (Account account : availableAccounts) {
            if (StringUtils.areEqual(Brand.getAppBrandName(account.getBrand()), appBrandName)) {
                brandMatchedAccount.add(account);
            }
        }
        return brandMatchedAccount;
    }

    @VisibleForTesting
    Account getPayUser(List<Account> accounts) {
        // Stays null when no account reports status 1, including when the list is empty.
        Account payUser = null;
        for (final Account account : accounts) {
            // status 1 marks an active pay mail account
            if (payMailManager.getPayMailStatus(account.getUuid()) == 1) {
                payUser = account;
                break;
            }
        }
        return payUser;
    }
}
