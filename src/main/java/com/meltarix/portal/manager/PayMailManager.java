/*
 * Tracks two integer status values per account, advertisement and pay-mail, stored in a private
 * preferences file under "ad_free_<uuid>" and "paymail_<uuid>" keys and cached in two in-memory
 * maps. The setters update the cache first and then write the file; the getters use the cache and,
 * on a miss, read the file with a default of 2 and cache that result. The aggregate checks go
 * through every account listed by Preferences. The upselling checks combine the brand detected
 * from the package name with the account's brand and pay-mail status.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class PayMailManager {

    private final Context context;

    private final Preferences preferences;

    /**
     * Mode 0 passed with this name is Context.MODE_PRIVATE.
     */
    private final static String PAY_MAIL_PREFS = "AndroidMail.Paymail";

    /**
     * Both caches are keyed by the full preference key, not by the bare UUID, and they are plain
     * HashMaps with no synchronization.
     */
    private final Map<String, Integer> cachedAdvertisementStatus = new HashMap<>();

    private final Map<String, Integer> cachedPayMailStatus = new HashMap<>();

    public PayMailManager(Context context, Preferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * The cache is updated before apply, so getAdvertisementStatus sees the new value at once,
     * even before the background write finishes.
     */
    public void setAdvertisementStatus(int status, Account account) {
        Timber.d("setAdvertisementStatus(" + account.getLoginName() + ", " + status + ")");
        String keyAdFree = getAdFreeKeyFor(account.getUuid());
        cachedAdvertisementStatus.put(keyAdFree, status);
        final SharedPreferences sharedPrefs = context.getSharedPreferences(PAY_MAIL_PREFS, 0);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(keyAdFree, status);
        editor.apply();
    }

    /**
     * Returns true as soon as any account has status 2 or 0. An account with nothing stored reads
     * as 2, so with statuses {1, missing} the second account makes the result true, while {1, 1}
     * gives false.
     */
    public boolean isAdFreeCustomer() {
        for (String uuid : getAllAccountUUIDs()) {
            int status = getAdvertisementStatus(uuid);
            if (status == 2 || status == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same cache-first, then-persist order as setAdvertisementStatus, but for the pay-mail key.
     */
    public void setPayMailStatus(int status, Account account) {
        Timber.d("setPayMailStatus(" + account.getLoginName() + ", " + status + ")");
        String keyPayMail = getPayMailKeyFor(account.getUuid());
        cachedPayMailStatus.put(keyPayMail, status);
        final SharedPreferences sharedPrefs = context.getSharedPreferences(PAY_MAIL_PREFS, 0);
        if (sharedPrefs != null) {
            final SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(keyPayMail, status);
            editor.apply();
        }
    }

    public boolean isPayMailCustomer() {
        for (String uuid : getAllAccountUUIDs()) {
            if (isPayMailCustomer(uuid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only a status of exactly 1 counts; the default of 2 for a missing key means an account with
     * nothing stored is not a pay-mail customer.
     */
    private boolean isPayMailCustomer(final String uuid) {
        return uuid != null && getPayMailStatus(uuid) == 1;
    }

    /**
     * Returns false when Preferences has no account with this id.
     */
    public boolean isPayMailAccount(final long accountId) {
        final Account account = preferences.getAccount(accountId);
        boolean isPayMail = false;

        if (account != null) {
            isPayMail = getPayMailStatus(account.getUuid()) == 1;
        }

        return isPayMail;
    }

    /**
     * Clears only the advertisement cache; cached pay-mail statuses are kept.
     */
    public void invalidateAccountList() {
        cachedAdvertisementStatus.clear();
    }

    /**
     * Short-circuits in order. It needs a non-null account, an app brand of 0, 1, 2 or 5, an
     * account that may be upsold, and a BrandHelper match between the account brand and the app
     * brand.
     */
    public boolean isUpsellingPossible(final Account account) {
        final int detectedBrand = BrandHelper.detectBrand(context.getPackageName());
        return account != null && isUpsellingBrand(detectedBrand) && isUpsellableAccount(account)
                && BrandHelper.isAppBrandMatchingBrand(account.getBrand(), detectedBrand);
    }

    /**
     * An account may be upsold only if its brand is 1, 2 or 5 and its pay-mail status is not 1.
     */
    private boolean isUpsellableAccount(final Account account) {
        // do not show upselling for other brands than this one
        return isUpsellableBrand(account)
                // and paymail customers
                && !isPayMailCustomer(account.getUuid());
    }

    /**
     * Same chain as isUpsellingPossible but with the stricter storage check below.
     */
    public boolean isStorageUpsellingPossible(final Account account) {
        final int detectedBrand = BrandHelper.detectBrand(context.getPackageName());
        return account != null && isUpsellingBrand(detectedBrand) && isStorageUpsellableAccount(account)
                && BrandHelper.isAppBrandMatchingBrand(account.getBrand(), detectedBrand);
    }

    /**
     * Adds one rule to isUpsellableAccount: accounts where isMailcom() is true are excluded.
     */
    private boolean isStorageUpsellableAccount(final Account account) {
        // do not show upselling for other brands
        return isUpsellableBrand(account)
                // and mail.com accounts
                && !account.isMailcom()
                // and PayMail customers
                && !isPayMailCustomer(account.getUuid());
    }

    /**
     * Calls getBrand up to three times; the accepted set {1, 2, 5} is narrower than the app-brand
     * set in isUpsellingBrand, which also allows 0.
     */
    private boolean isUpsellableBrand(final Account account) {
        return account.getBrand() == 2 || account.getBrand() == 5 || account.getBrand() == 1;
    }

    private String getAdFreeKeyFor(String uuid) {
    	return String.format(Locale.US, "ad_free_%s", uuid);
    }

    private String getPayMailKeyFor(String uuid) {
    	return String.format(Locale.US, "paymail_%s", uuid);
    }

    /**
     * Package-private. It returns the UUIDs in the same order as preferences.getAccounts(), and an
     * empty array when there are no accounts.
     */
    String[] getAllAccountUUIDs() {
        Account[] accounts = preferences.getAccounts();
        String[] uuids = new String[accounts.length];

        for (int i=0; i < accounts.length; i++) {
            uuids[i] = accounts[i].getUuid();
        }

        return uuids;
    }

    /**
     * On a cache miss it reads the file once and caches the result, including the default of 2, so
     * later writes made to the file by other means are not seen until the cache is cleared.
     */
    int getAdvertisementStatus(final String uuid) {
        final String keyAdFree = getAdFreeKeyFor(uuid);
        int status;

        if (!cachedAdvertisementStatus.containsKey(keyAdFree)) {
            final SharedPreferences sharedPrefs = context
                    .getSharedPreferences(PAY_MAIL_PREFS, 0);

            status = sharedPrefs.getInt(keyAdFree, 2);
            cachedAdvertisementStatus.put(keyAdFree, status);
        } else {
            status = cachedAdvertisementStatus.get(keyAdFree);
        }

        return status;
    }

    /**
     * Same lookup as getAdvertisementStatus but for pay-mail. No method here clears this cache, so
     * values set through setPayMailStatus, or read once, stay for the life of the instance.
     */
    public int getPayMailStatus(final String uuid) {
        final String keyPayMail = getPayMailKeyFor(uuid);
        int status;

        if (!cachedPayMailStatus.containsKey(keyPayMail)) {
            final SharedPreferences sharedPrefs = context
                    .getSharedPreferences(PAY_MAIL_PREFS, 0);

            status = sharedPrefs.getInt(keyPayMail, 2);
            cachedPayMailStatus.put(keyPayMail, status);
        } else {
            status = cachedPayMailStatus.get(keyPayMail);
        }

        return status;
    }

	/**
	 * Brands of the app itself that allow upselling at all; the account's brand is checked
	 * separately in isUpsellableBrand.
	 */
	private boolean isUpsellingBrand(final int detectedBrand) {
		return detectedBrand == 1
				|| detectedBrand == 0
				|| detectedBrand == 5
				|| detectedBrand == 2;
	}
}
