/*
 * Keeps per-account profile data from the server in one private preferences file and reads it
 * back. updateDemographicData runs the download command on the calling thread, puts the fields of
 * each section the response contains into a single editor, adds a last-checked time and applies
 * everything once. Every key is the account UUID with a suffix added, so the getters read the same
 * keys back and fall back to defaults when a key is absent. cleanAccountData drops every key that
 * starts with a given UUID, which removes one account's entries without touching the others.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.mail.contracts.AccountCleaningData;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.UserDataResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class MobsiManager implements AccountDataHolder {

    /**
     * Opt-out value for callers to compare with getTGPOptOut; storeOptOut writes whatever integer
     * the server sends without checking it against these constants.
     */
    public static final int NO_OPT_OUT = 0;

    public static final int OPT_OUT = 1;

    /**
     * The file name is shared by updateDemographicData, every getter and cleanAccountData, so all
     * of them see the same keys.
     */
    public static final String MOBSI_PREFERENCES = "AndroidMail.MobSi";

    /**
     * Unlike the other suffixes, this one starts with a dot. It is written after every successful
     * download, even when every section is null, and no getter here reads it.
     */
    private static final  String PREFS_LASTCHECKED = ".lastchecked";

    private static final  String PREFS_ZIPCODE = "zipcode";
    private static final  String PREFS_REGISTEREDSINCE = "registeredSince";
    private static final  String PREFS_COUNTRYISO = "countryIso";
    private static final  String PREFS_CONTACT_COUNTRYISO = "contactCountryIso";
    private static final  String PREFS_AGE = "age";
    private static final  String PREFS_BIRTHDATE = "birthdate";
    /**
     * The value stored under this key is Gender.ordinal(), so reordering the Gender constants
     * would silently change the meaning of values already saved.
     */
    private static final  String PREFS_GENDER_ENUM = "gender_int";
    private static final  String PREFS_FIRSTNAME = "firstName";
    private static final  String PREFS_LASTNAME = "lastName";
    private static final String PREFS_HASHED_UAS_ACCOUNT_ID = "hashedUasAccountId";
    private static final String PREFS_OPTOUT = "optOut";
    /**
     * Pattern for the stored birthdate string, parsed with Locale.US; for example
     * "1990-05-17T00:00:00.000+0200" parses, with Z taking an offset of the form +0200.
     */
    private static final String BIRTHDAY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final Context context;

    /**
     * Prefix of every key this instance writes or reads, which keeps accounts apart inside one
     * shared file.
     */
    private final String accountUuid;

    /**
     * Both constructors take the application context from ComponentProvider rather than from the
     * caller, so an instance holds no Activity context.
     */
    public MobsiManager(Account account) {
        this.accountUuid = account.getUuid();
        context = ComponentProvider.getApplicationComponent().getApplicationContext();
    }

    public MobsiManager(String uuid) {
        accountUuid = uuid;
        context = ComponentProvider.getApplicationComponent().getApplicationContext();
    }

    /**
     * If doCommand throws CommandException, the method exits before an editor is created, so
     * nothing is written and the last-checked time keeps its old value.
     */
    public void updateDemographicData(Account account) throws CommandException {
        DownloadUserDataCommand downloadUserDataCommand = getDownloadUserDataCommand(account);
        final UserDataResponse response = downloadUserDataCommand.doCommand();
        Timber.d("Received user data: %s",  response.toString());
        // All writes go into one editor and reach the file together through a single apply, which
        // commits in the background.
        final SharedPreferences.Editor editor = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE).edit();
        final UserDataResponse.Details details = response.getDetails();
        // A missing section leaves the values stored earlier for its fields in place; only the
        // sections that are present overwrite anything.
        if (details != null) {
            storeAge(editor, details.getAge());
            storeBirthdate(editor, details.getBirthDate());
            storeHashedAccountId(editor, details.getHashedUasAccountId());
            storeRegisteredSince(editor, details.getRegisteredSince());
        }
        final UserDataResponse.Address address = response.getAddress();
        if (address != null) {
            storeZipcode(editor, address.getZipCode());
            storeUserAddressCountryISO(editor, address.getCountryIso());
        }

        final UserDataResponse.Contact contact = response.getContact();
        if (contact != null) {
            storeGender(editor, contact.getGender());
            storeFirstName(editor, contact.getFirstName());
            storeLastName(editor, contact.getLastName());
            storeContactCountryIso(editor, contact.getCountryIso());
        }

        final UserDataResponse.Permissions permissions = response.getPermissions();
        if (permissions != null) {
            storeOptOut(editor, permissions.getOptout());
        }

        // Stamped after the sections are written, so a response with no sections at all still
        // counts as a check.
        editor.putLong(accountUuid + PREFS_LASTCHECKED, System.currentTimeMillis());
        editor.apply();
    }

    private void storeOptOut(SharedPreferences.Editor editor, int optOut) {
        editor.putInt(accountUuid + PREFS_OPTOUT, optOut);
    }

    /**
     * A null country code leaves any earlier value in place instead of clearing it.
     */
    private void storeContactCountryIso(SharedPreferences.Editor editor, String countryIso) {
        if (countryIso != null) {
            editor.putString(accountUuid + PREFS_CONTACT_COUNTRYISO, countryIso);
        }
    }

    /**
     * Public and overridable, so a subclass can supply a different command; the command is keyed
     * by the numeric account id, not the UUID.
     */
    public DownloadUserDataCommand getDownloadUserDataCommand(Account account) {
        return new DownloadUserDataCommand(account.getId());
    }

    private void storeZipcode(SharedPreferences.Editor editor, String zipcode) {
        if (zipcode != null) {
            editor.putString(accountUuid + PREFS_ZIPCODE, zipcode);
        }
    }

    private void storeRegisteredSince(SharedPreferences.Editor editor, String registeredSince) {
        if (registeredSince != null) {
            editor.putString(accountUuid + PREFS_REGISTEREDSINCE, registeredSince);
        }
    }

    private void storeUserAddressCountryISO(SharedPreferences.Editor editor, String countryISO) {
        if (countryISO != null) {
            editor.putString(accountUuid + PREFS_COUNTRYISO, countryISO);
        }
    }

    /**
     * Age is a primitive and is always written; getAge returns -1 only when no download has
     * succeeded yet.
     */
    private void storeAge(SharedPreferences.Editor editor, int age) {
        editor.putInt(accountUuid + PREFS_AGE, age);
    }

    private void storeHashedAccountId(SharedPreferences.Editor editor, String hashedAccountId) {
        // No null check here: passing null to putString acts like remove, so a null hashed id
        // clears the key and getHashedAccountId then returns "".
        editor.putString(accountUuid + PREFS_HASHED_UAS_ACCOUNT_ID, hashedAccountId);
    }

    private void storeBirthdate(SharedPreferences.Editor editor, String birthdate) {
        // A null birthdate clears the key in the same way, and getBirthdate then fails to parse
        // and returns null.
        editor.putString(accountUuid + PREFS_BIRTHDATE, birthdate);
    }

    /**
     * Any value other than "MALE" or "FEMALE" maps to UNKNOWN. A null genderName also maps to
     * UNKNOWN.
     */
    private void storeGender(SharedPreferences.Editor editor, String genderName) {
        final Gender gender;
        // Switching on a null String would throw NullPointerException, so null is turned into a
        // value that falls through to default. Matching is case-sensitive, so "male" also gives
        // UNKNOWN.
        switch (genderName == null ? "" : genderName) {
            case "MALE":
                gender = Gender.MALE;
                break;
            case "FEMALE":
                gender = Gender.FEMALE;
                break;
            default:
                gender = Gender.UNKNOWN;
                break;
        }
        editor.putInt(accountUuid + PREFS_GENDER_ENUM, gender.ordinal());
    }

    private void storeFirstName(SharedPreferences.Editor editor, String firstName) {
        // As with the birthdate, a null first or last name removes the key, and the getter then
        // returns "".
        editor.putString(accountUuid + PREFS_FIRSTNAME, firstName);
    }

    private void storeLastName(SharedPreferences.Editor editor, String lastName) {
        editor.putString(accountUuid + PREFS_LASTNAME, lastName);
    }

    public String getZipCode() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        // Returns "_" when no zipcode has been stored; the other String getters that use "_"
        // behave the same way.
        return preferences.getString(accountUuid + PREFS_ZIPCODE, "_");
    }

    public String getRegisteredSince() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(accountUuid + PREFS_REGISTEREDSINCE, "_");
    }

    public String getAddressCountryIso() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(accountUuid + PREFS_COUNTRYISO, "_");
    }

    public String getContactCountryIso() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(accountUuid + PREFS_CONTACT_COUNTRYISO, "_");
    }

    public int getAge() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        // -1 marks that no age has ever been stored.
        return preferences.getInt(accountUuid + PREFS_AGE, -1);
    }

    public Date getBirthdate() {
        Date birthdate = null;
        try {
            final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
            // A missing key gives "", which SimpleDateFormat cannot parse, so the catch below runs
            // and null is returned.
            final String birthdateString = preferences.getString(accountUuid + PREFS_BIRTHDATE, "");
            // A new formatter is built on every call because SimpleDateFormat instances are not
            // thread-safe.
            birthdate = new SimpleDateFormat(BIRTHDAY_DATE_FORMAT, Locale.US).parse(birthdateString);
        } catch (ParseException e) {
            Timber.d(e, "getMobSiBirthdate() - could not parse Birthdate, returning null");
        }
        return birthdate;
    }

    public Gender getGender() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key gives ordinal 0, which is the first Gender constant. A stored ordinal
        // outside the enum's range would throw ArrayIndexOutOfBoundsException.
        final int genderOrdinal = preferences.getInt(accountUuid + PREFS_GENDER_ENUM, 0);
        return Gender.values()[genderOrdinal];
    }

    public String getFirstName() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(accountUuid + PREFS_FIRSTNAME, "");
    }

    public String getLastName() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(accountUuid + PREFS_LASTNAME, "");
    }

    public String getHashedAccountId() {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(accountUuid + PREFS_HASHED_UAS_ACCOUNT_ID, "");
    }

    /**
     * The caller chooses the result for a missing key, for example NO_OPT_OUT.
     */
    public int getTGPOptOut(int defaultValue) {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(accountUuid + PREFS_OPTOUT, defaultValue);
    }

    @Override
    public void cleanAccountData(Context context, AccountCleaningData cleaningData) {
        final SharedPreferences mobsiPrefs = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mobsiPrefs.edit();
        // getAll returns a snapshot map, so removing keys through the editor while looping does
        // not change the set being iterated.
        final Map<String, ?> preferenceMap = mobsiPrefs.getAll();
        final Set<String> preferences = preferenceMap.keySet();
        for (String preference : preferences) {
            if (preference.startsWith(cleaningData.getAccountUuid())) {
                editor.remove(preference);
            }
        }
        editor.apply();
    }
}
