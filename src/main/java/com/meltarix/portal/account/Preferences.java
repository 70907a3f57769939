/*
 * Keeps the mail accounts and app-wide settings in one private SharedPreferences store, and
 * answers account lookups from an in-memory map. That map is built lazily from a comma-separated
 * uuid list on the first lookup, then cached per store in a static weak map. Adding or deleting an
 * account copies the map, changes the copy and swaps it in under the class lock, so readers walk a
 * map that never changes under them. The default and last-used account sit as plain keys beside
 * the uuid list.
 */
package com.meltarix.portal.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's accounts and the shared settings they are stored in. Accounts are kept in the order
 * they were added; each one is loaded once and then shared by every Preferences of the same
 * settings store (the app makes a new Preferences wherever one is injected).
 */
public class Preferences {

    static final String PREFERENCES_NAME = "com.meltarix.portal.account.preferences";
    private static final String KEY_ACCOUNT_UUIDS = "accountUuids";
    private static final String KEY_DEFAULT_ACCOUNT = "defaultAccountUuid";
    private static final String KEY_LAST_USED_ACCOUNT_ID = "lastUsedAccountId";

    private final SharedPreferences sharedPreferences;
    private final AccountProviderClient accountProviderClient;
    /**
     * The accounts of each settings store, loaded from it: one state for every Preferences of that store. A change
     * replaces the map, so a reader iterates the map it got without a lock.
     */
    private static final Map<SharedPreferences, Map<String, Account>> accountsOfStore = new WeakHashMap<>();

    public Preferences(MailApplication application, AccountProviderClient accountProviderClient) {
        // The cast selects the package-private Context constructor; without it, this call would
        // name the constructor it is in.
        this((Context) application, accountProviderClient);
    }

    Preferences(Context context, AccountProviderClient accountProviderClient) {
        // Context.getSharedPreferences returns the same object for the same name within a process,
        // so every instance keys into the same entry of the static account map.
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.accountProviderClient = accountProviderClient;
    }

    /** The settings store the accounts and other app-wide values live in. */
    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    /**
     * Writes through the returned editor take effect only once the caller commits or applies it.
     */
    public SharedPreferences.Editor edit() {
        return sharedPreferences.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Holds the class lock, the same lock addNewAccount and deleteAccount take, so it reenters
     * when they call it and the first load runs once. The new map is registered before it is
     * filled, but other callers wait on the lock. A stored list "a,b,,c" gives a, b and c in that
     * order; empty pieces are skipped.
     */
    private static synchronized Map<String, Account> loadAccounts(Preferences preferences) {
        SharedPreferences sharedPreferences = preferences.sharedPreferences;
        Map<String, Account> accounts = accountsOfStore.get(sharedPreferences);
        if (accounts == null) {
            accounts = new LinkedHashMap<>();
            accountsOfStore.put(sharedPreferences, accounts);
            String uuids = sharedPreferences.getString(KEY_ACCOUNT_UUIDS, "");
            for (String uuid : uuids.split(",")) {
                if (!uuid.isEmpty()) {
                    accounts.put(uuid, new Account(preferences, uuid));
                }
            }
        }
        return accounts;
    }

    /** Every stored account, in the order they were added. */
    public Account[] getAccounts() {
        // A fresh array, so callers may change it without touching the map.
        return loadAccounts(this).values().toArray(new Account[0]);
    }

    /** The accounts that can be used: those not being deleted. */
    public List<Account> getAvailableAccounts() {
        // A new list on each call, in stored order.
        List<Account> available = new ArrayList<>();
        for (Account account : loadAccounts(this).values()) {
            if (!account.isInDeleteProcess()) {
                available.add(account);
            }
        }
        return available;
    }

    public Account getAccount(String uuid) {
        // A null uuid, as when no default is stored, gives null without loading the map.
        if (uuid == null) {
            return null;
        }
        return loadAccounts(this).get(uuid);
    }

    /** The account whose row in the mail provider has this id, or null. */
    public Account getAccount(long accountId) {
        // A linear scan; if two accounts report the same id, the first in stored order wins.
        for (Account account : loadAccounts(this).values()) {
            if (account.getId() == accountId) {
                return account;
            }
        }
        return null;
    }

    /**
     * The account with this e-mail or login name (case-insensitive), or null.
     *
     * @param uuidToSkip an account not to return, or null.
     */
    public Account getAccountByName(String name, String uuidToSkip) {
        if (name == null) {
            return null;
        }
        // A null uuidToSkip skips nothing, since no uuid equals null. An account with no e-mail or
        // login name never matches on that field.
        for (Account account : loadAccounts(this).values()) {
            if (account.getUuid().equals(uuidToSkip)) {
                continue;
            }
            if (name.equalsIgnoreCase(account.getEmail()) || name.equalsIgnoreCase(account.getLoginName())) {
                return account;
            }
        }
        return null;
    }

    /** The account whose Android account has this name, or null. */
    public Account getAccountByAndroidAccount(android.accounts.Account androidAccount) {
        return androidAccount == null ? null : getAccountByName(androidAccount.name, null);
    }

    /** Adds an account (set up and saved by the caller); adding the same account twice keeps one. */
    public void addNewAccount(Account account) {
        // Readers holding the old map keep an unchanged snapshot. Re-adding a uuid replaces the
        // object but keeps its place, because LinkedHashMap keeps insertion order on re-insert:
        // [a, b] plus a new a stays [a, b].
        synchronized (Preferences.class) {
            Map<String, Account> changed = new LinkedHashMap<>(loadAccounts(this));
            changed.put(account.getUuid(), account);
            accountsOfStore.put(sharedPreferences, changed);
        }
    }

    /** Removes the account and its stored settings; its rows in the mail provider stay. */
    public void deleteAccount(Account account) {
        // The account leaves the map before its settings are deleted, so lookups stop finding it
        // from here on.
        synchronized (Preferences.class) {
            Map<String, Account> changed = new LinkedHashMap<>(loadAccounts(this));
            changed.remove(account.getUuid());
            accountsOfStore.put(sharedPreferences, changed);
        }
        account.delete(this);
        // With the default cleared, getDefaultAccount picks the first remaining account next time;
        // commit writes synchronously.
        if (account.getUuid().equals(sharedPreferences.getString(KEY_DEFAULT_ACCOUNT, null))) {
            sharedPreferences.edit().remove(KEY_DEFAULT_ACCOUNT).commit();
        }
    }

    /** The chosen default account, else the first account (which then becomes the default). */
    public Account getDefaultAccount() {
        // When the stored uuid is missing or unknown, the first account not being deleted is
        // chosen and saved. With none, null is returned and nothing is saved.
        Account account = getAccount(sharedPreferences.getString(KEY_DEFAULT_ACCOUNT, null));
        if (account == null) {
            List<Account> available = getAvailableAccounts();
            if (!available.isEmpty()) {
                account = available.get(0);
                setDefaultAccount(account);
            }
        }
        return account;
    }

    public void setDefaultAccount(Account account) {
        // apply updates the in-memory store at once and writes to disk in the background, so an
        // immediate getDefaultAccount already sees the change.
        sharedPreferences.edit().putString(KEY_DEFAULT_ACCOUNT, account.getUuid()).apply();
    }

    public long getLastUsedAccountId(long defValue) {
        // defValue comes back when no id has been saved yet.
        return sharedPreferences.getLong(KEY_LAST_USED_ACCOUNT_ID, defValue);
    }

    public void setLastUsedAccountId(long accountId) {
        sharedPreferences.edit().putLong(KEY_LAST_USED_ACCOUNT_ID, accountId).apply();
    }

    /** The lowest account number no stored account uses. */
    int generateAccountNumber() {
        // Only accounts with a stored number count. Used numbers 0, 1 and 3 give 2; with no
        // accounts the result is 0.
        List<Integer> used = new ArrayList<>();
        for (Account account : loadAccounts(this).values()) {
            if (sharedPreferences.contains(account.getUuid() + ".accountNumber")) {
                used.add(account.getAccountNumber());
            }
        }
        int number = 0;
        while (used.contains(number)) {
            number++;
        }
        return number;
    }

    AccountProviderClient getAccountProviderClient() {
        return accountProviderClient;
    }
}
