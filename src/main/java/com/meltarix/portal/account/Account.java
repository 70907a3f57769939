/*
 * Keeps one mail account's settings in memory, loads them from and writes them to the shared
 * account preferences under keys prefixed with its uuid, and derives brand, Android account and
 * display values from them. The injected providers and context come from the application component
 * and may stay null outside it, so getContext falls back to the component and getId returns
 * NO_ACCOUNT_ID without a context. Setters only change memory; save, or the store methods that
 * call saveNow, persist them. Equality and hashing rest on the uuid alone.
 */
package com.meltarix.portal.account;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Lazy;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.notifications.NotificationSetting;
import com.meltarix.portal.ui.post.PostAviseUserState;

import de.web.mobile.android.mail.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

/**
 * One mail account of the app. Its settings live in the app's account preferences under keys
 * prefixed with its uuid; its row in the mail provider's account table (column "uid") gives
 * the id that folders, mails and identities refer to.
 */
public class Account implements HostAccount {

    /**
     * Stored in preferences by name and read back with valueOf; OAUTH2 is the default for a new
     * account or one with nothing stored.
     */
    public enum AuthenticationMethod {
        OAUTH2, LEGACY_TOKEN
    }

    public enum MessageFormat {
        TEXT, HTML
    }

    /** Id of an account that has no row in the mail provider (yet). */
    public static final long NO_ACCOUNT_ID = -100L;

    /**
     * Filled by inject(); all four stay null when no application component exists.
     */
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;
    @Inject
    MailApplication application;
    @Inject
    Context context;

    private final String uuid;
    /**
     * Cache of the mail provider row id, filled by getId once a row is found.
     */
    private long id = NO_ACCOUNT_ID;
    /**
     * -1 for a new account; load replaces it with the stored number or 0, and the first save with
     * a generated one.
     */
    private int accountNumber = -1;
    private String name;
    private String email;
    private String loginName;
    private String euebrand;
    private String storeUri;
    private String transportUri;
    private AuthenticationMethod authenticationMethod = AuthenticationMethod.OAUTH2;
    /**
     * The default when nothing is stored, the same as in load; the other special folder names
     * default to the empty string.
     */
    private String inboxFolderName = "INBOX";
    private String draftsFolderName = "";
    private String sentFolderName = "";
    private String trashFolderName = "";
    private String spamFolderName = "";
    private String archiveFolderName = "";
    private String outboxFolderName = "";
    private String foldersEtag;
    private boolean alphabeticFolderSorting;
    private boolean usingPush;
    /**
     * -1 unless set or loaded; load uses the same default.
     */
    private int automaticCheckIntervalMinutes = -1;
    private long lastAutomaticCheckTime;
    private long lastNotifiedInternalDate;
    private long lastTimeUserEnteredAccount;
    private boolean lastLoginFailed;
    private boolean inDeleteProcess;
    private boolean canUseContactSync;
    private boolean hasAndroidAccount;
    private String signature = "";
    private boolean signatureUse;
    private boolean loadExternalContentEnabled;
    private String spamSettingMode;
    private long spamSettingNextCheck;
    private String interceptionUrl;
    private long interceptionShownTimestamp;
    private long interceptionOttTimestamp;
    private PostAviseUserState postAviseUserState;
    private boolean trackAndTraceActive;
    private boolean ordersCategoryActive;
    private boolean smartInboxNewsletterActive;
    private boolean smartInboxEnergyActive;
    private boolean conversationCategoryActive;
    private boolean socialMediaCategoryActive;
    private boolean smartInboxFoldersCollapsed;
    /**
     * Keeps insertion order and is copied into a fresh set on save.
     */
    private final Set<String> testgroups = new LinkedHashSet<>();
    private final Set<Capability> capabilities = EnumSet.noneOf(Capability.class);
    private String tcString;
    private String acString;
    private String countryCodeIso = "";
    private String firstName;
    private String lastName;
    private String fullName;
    private String mobileContextEndpoint;
    private String restServiceId;
    private String uasHost;
    private String ottLoginUrl;
    private String ottServiceId;
    private boolean remoteUserData;
    private boolean serverSideIdentities;
    /**
     * Kept and stored as a plain int; getTgpOptOutValue does not read it but asks MobsiManager.
     */
    private int optOutFlag;
    /**
     * Null for a new account until setMailQuota; load always creates one, and save writes it only
     * when present.
     */
    private MailAccountQuota mailaccountQuota;
    /**
     * Final and loaded in place, with its keys under the account prefix plus notification.
     */
    private final NotificationSetting notificationSetting = new NotificationSetting();

    /**
     * A new account with a fresh uuid; it is stored by {@link #save(Preferences, boolean)}.
     */
    public Account() {
        // A random uuid makes the account distinct before anything is stored; nothing is written
        // until save.
        this.uuid = UUID.randomUUID().toString();
        inject();
    }

    /**
     * The stored account of the given uuid.
     */
    public Account(Preferences preferences, String uuid) {
        this.uuid = uuid;
        inject();
        // Loads after injection; any value missing from preferences takes the default given in
        // load.
        load(preferences);
    }

    private void inject() {
        try {
            ComponentProvider.getApplicationComponent().inject(this);
        } catch (RuntimeException e) {
            // no application graph (plain unit use): the account works on its stored values
        }
    }

    private String key(String name) {
        // Example: uuid u and name email give u.email. delete removes every key with the u.
        // prefix, so every account setting must be keyed through here to be removed with the
        // account.
        return uuid + "." + name;
    }

    private void load(Preferences preferences) {
        SharedPreferences p = preferences.getPreferences();
        // A missing value gives 0 here, unlike the -1 of a new account.
        accountNumber = p.getInt(key("accountNumber"), 0);
        name = p.getString(key("description"), null);
        email = p.getString(key("email"), null);
        // With no stored loginName the stored email is used.
        loginName = p.getString(key("loginName"), email);
        euebrand = p.getString(key("euebrand"), null);
        storeUri = p.getString(key("storeUri"), null);
        transportUri = p.getString(key("transportUri"), null);
        // valueOf needs a stored name that is an AuthenticationMethod constant; any other string
        // throws IllegalArgumentException.
        authenticationMethod = AuthenticationMethod.valueOf(
                p.getString(key("authenticationMethod"), AuthenticationMethod.OAUTH2.name()));
        // Folder defaults match the field initializers, so a new and a loaded account agree.
        inboxFolderName = p.getString(key("inboxFolderName"), "INBOX");
        draftsFolderName = p.getString(key("draftsFolderName"), "");
        sentFolderName = p.getString(key("sentFolderName"), "");
        trashFolderName = p.getString(key("trashFolderName"), "");
        spamFolderName = p.getString(key("spamFolderName"), "");
        archiveFolderName = p.getString(key("archiveFolderName"), "");
        outboxFolderName = p.getString(key("outboxFolderName"), "");
        foldersEtag = p.getString(key("foldersEtag"), null);
        alphabeticFolderSorting = p.getBoolean(key("alphabeticFolderSorting"), false);
        usingPush = p.getBoolean(key("usingPush"), false);
        automaticCheckIntervalMinutes = p.getInt(key("automaticCheckIntervalMinutes"), -1);
        lastAutomaticCheckTime = p.getLong(key("lastAutomaticCheckTime"), 0);
        lastNotifiedInternalDate = p.getLong(key("lastNotifiedInternalDate"), 0);
        lastTimeUserEnteredAccount = p.getLong(key("lastTimeUserEnteredAccount"), 0);
        lastLoginFailed = p.getBoolean(key("lastLoginFailed"), false);
        inDeleteProcess = p.getBoolean(key("inDeleteProcess"), false);
        canUseContactSync = p.getBoolean(key("canUseContactSync"), false);
        hasAndroidAccount = p.getBoolean(key("hasAndroidAccount"), false);
        signature = p.getString(key("signature"), "");
        signatureUse = p.getBoolean(key("signatureUse"), false);
        loadExternalContentEnabled = p.getBoolean(key("loadExternalContent"), false);
        spamSettingMode = p.getString(key("spamSettingMode"), null);
        spamSettingNextCheck = p.getLong(key("spamSettingNextCheck"), 0);
        interceptionUrl = p.getString(key("interceptionUrl"), null);
        interceptionShownTimestamp = p.getLong(key("interceptionShownTimestamp"), 0);
        interceptionOttTimestamp = p.getLong(key("interceptionOttTimestamp"), 0);
        String postAvise = p.getString(key("postAviseUserState"), null);
        // A missing value stays null instead of becoming a default state.
        postAviseUserState = postAvise == null ? null : PostAviseUserState.valueOf(postAvise);
        trackAndTraceActive = p.getBoolean(key("trackAndTraceActive"), false);
        ordersCategoryActive = p.getBoolean(key("ordersCategoryActive"), false);
        smartInboxNewsletterActive = p.getBoolean(key("smartInboxNewsletterActive"), false);
        smartInboxEnergyActive = p.getBoolean(key("smartInboxEnergyActive"), false);
        conversationCategoryActive = p.getBoolean(key("conversationCategoryActive"), false);
        socialMediaCategoryActive = p.getBoolean(key("socialMediaCategoryActive"), false);
        smartInboxFoldersCollapsed = p.getBoolean(key("smartInboxFoldersCollapsed"), false);
        testgroups.clear();
        // Copies the stored set into the field's own set, so later changes never touch the
        // instance that preferences returned.
        testgroups.addAll(p.getStringSet(key("testgroups"), Collections.<String>emptySet()));
        capabilities.clear();
        for (String capability : p.getStringSet(key("capabilities"), Collections.<String>emptySet())) {
            // Each stored name must match a Capability constant, or valueOf throws.
            capabilities.add(Capability.valueOf(capability));
        }
        tcString = p.getString(key("tcString"), null);
        acString = p.getString(key("acString"), null);
        // Defaults to the empty string, matching the field and the setter.
        countryCodeIso = p.getString(key("countryCodeIso"), "");
        firstName = p.getString(key("firstName"), null);
        lastName = p.getString(key("lastName"), null);
        fullName = p.getString(key("fullName"), null);
        mobileContextEndpoint = p.getString(key("mobileContextEndpoint"), null);
        restServiceId = p.getString(key("restServiceId"), null);
        uasHost = p.getString(key("uasHost"), null);
        ottLoginUrl = p.getString(key("ottLoginUrl"), null);
        ottServiceId = p.getString(key("ottServiceId"), null);
        remoteUserData = p.getBoolean(key("remoteUserData"), false);
        serverSideIdentities = p.getBoolean(key("serverSideIdentities"), false);
        optOutFlag = p.getInt(key("optOutFlag"), 0);
        // The quota reads its own values from the same preferences under the quota key.
        mailaccountQuota = new MailAccountQuota(key("quota"), p);
        notificationSetting.load(p, key("notification."));
    }

    public void save(Preferences preferences) {
        // Uses apply, so it returns before the values reach disk; callers that need them written
        // first use save(preferences, true).
        save(preferences, false);
    }

    /**
     * Writes every setting of this account.
     *
     * @param commit true writes at once (commit), false in the background (apply).
     */
    public synchronized void save(Preferences preferences, boolean commit) {
        // Every field is written on each save; for a null string putString removes the key, so
        // load then falls back to its default.
        SharedPreferences p = preferences.getPreferences();
        SharedPreferences.Editor e = p.edit();
        // A missing accountNumber key marks an account saved for the first time: it gets a new
        // number from preferences and its uuid is appended to accountUuids.
        if (!p.contains(key("accountNumber"))) {
            accountNumber = preferences.generateAccountNumber();
            String uuids = p.getString("accountUuids", "");
            // Example: an empty list becomes just the uuid, and a becomes a,uuid.
            e.putString("accountUuids", uuids.isEmpty() ? uuid : uuids + "," + uuid);
        }
        // Written after the first-save branch, so a newly assigned number goes into this same
        // edit.
        e.putInt(key("accountNumber"), accountNumber);
        e.putString(key("description"), name);
        e.putString(key("email"), email);
        e.putString(key("loginName"), loginName);
        e.putString(key("euebrand"), euebrand);
        e.putString(key("storeUri"), storeUri);
        e.putString(key("transportUri"), transportUri);
        e.putString(key("authenticationMethod"), authenticationMethod.name());
        e.putString(key("inboxFolderName"), inboxFolderName);
        e.putString(key("draftsFolderName"), draftsFolderName);
        e.putString(key("sentFolderName"), sentFolderName);
        e.putString(key("trashFolderName"), trashFolderName);
        e.putString(key("spamFolderName"), spamFolderName);
        e.putString(key("archiveFolderName"), archiveFolderName);
        e.putString(key("outboxFolderName"), outboxFolderName);
        e.putString(key("foldersEtag"), foldersEtag);
        e.putBoolean(key("alphabeticFolderSorting"), alphabeticFolderSorting);
        e.putBoolean(key("usingPush"), usingPush);
        e.putInt(key("automaticCheckIntervalMinutes"), automaticCheckIntervalMinutes);
        e.putLong(key("lastAutomaticCheckTime"), lastAutomaticCheckTime);
        e.putLong(key("lastNotifiedInternalDate"), lastNotifiedInternalDate);
        e.putLong(key("lastTimeUserEnteredAccount"), lastTimeUserEnteredAccount);
        e.putBoolean(key("lastLoginFailed"), lastLoginFailed);
        e.putBoolean(key("inDeleteProcess"), inDeleteProcess);
        e.putBoolean(key("canUseContactSync"), canUseContactSync);
        e.putBoolean(key("hasAndroidAccount"), hasAndroidAccount);
        e.putString(key("signature"), signature);
        e.putBoolean(key("signatureUse"), signatureUse);
        e.putBoolean(key("loadExternalContent"), loadExternalContentEnabled);
        e.putString(key("spamSettingMode"), spamSettingMode);
        e.putLong(key("spamSettingNextCheck"), spamSettingNextCheck);
        e.putString(key("interceptionUrl"), interceptionUrl);
        e.putLong(key("interceptionShownTimestamp"), interceptionShownTimestamp);
        e.putLong(key("interceptionOttTimestamp"), interceptionOttTimestamp);
        e.putString(key("postAviseUserState"), postAviseUserState == null ? null : postAviseUserState.name());
        e.putBoolean(key("trackAndTraceActive"), trackAndTraceActive);
        e.putBoolean(key("ordersCategoryActive"), ordersCategoryActive);
        e.putBoolean(key("smartInboxNewsletterActive"), smartInboxNewsletterActive);
        e.putBoolean(key("smartInboxEnergyActive"), smartInboxEnergyActive);
        e.putBoolean(key("conversationCategoryActive"), conversationCategoryActive);
        e.putBoolean(key("socialMediaCategoryActive"), socialMediaCategoryActive);
        e.putBoolean(key("smartInboxFoldersCollapsed"), smartInboxFoldersCollapsed);
        // Passes a copy so the editor never holds the live field set.
        e.putStringSet(key("testgroups"), new LinkedHashSet<>(testgroups));
        Set<String> capabilityNames = new LinkedHashSet<>();
        for (Capability capability : capabilities) {
            capabilityNames.add(capability.name());
        }
        // Capabilities are stored by enum name, the form load parses back with valueOf.
        e.putStringSet(key("capabilities"), capabilityNames);
        e.putString(key("tcString"), tcString);
        e.putString(key("acString"), acString);
        e.putString(key("countryCodeIso"), countryCodeIso);
        e.putString(key("firstName"), firstName);
        e.putString(key("lastName"), lastName);
        e.putString(key("fullName"), fullName);
        e.putString(key("mobileContextEndpoint"), mobileContextEndpoint);
        e.putString(key("restServiceId"), restServiceId);
        e.putString(key("uasHost"), uasHost);
        e.putString(key("ottLoginUrl"), ottLoginUrl);
        e.putString(key("ottServiceId"), ottServiceId);
        e.putBoolean(key("remoteUserData"), remoteUserData);
        e.putBoolean(key("serverSideIdentities"), serverSideIdentities);
        e.putInt(key("optOutFlag"), optOutFlag);
        // Notification settings share this editor, so the same commit or apply writes them.
        notificationSetting.save(e, key("notification."));
        // commit blocks until written and apply writes in the background; the quota below is
        // written separately in both cases.
        if (commit) {
            e.commit();
        } else {
            e.apply();
        }
        // Null for an account that never loaded or got a quota; writeQoutaToPreferences works on
        // the preferences directly, outside this editor.
        if (mailaccountQuota != null) {
            mailaccountQuota.writeQoutaToPreferences(key("quota"), p);
        }
    }

    /**
     * Removes every stored setting of this account.
     */
    synchronized void delete(Preferences preferences) {
        SharedPreferences p = preferences.getPreferences();
        SharedPreferences.Editor e = p.edit();
        // Scans all keys because the account's keys are known only by their uuid prefix.
        for (String k : p.getAll().keySet()) {
            if (k.startsWith(uuid + ".")) {
                e.remove(k);
            }
        }
        StringBuilder remaining = new StringBuilder();
        // Rebuilds the comma list without this uuid and without empty entries. Example: a,u,b with
        // uuid u becomes a,b.
        for (String other : p.getString("accountUuids", "").split(",")) {
            if (!other.isEmpty() && !other.equals(uuid)) {
                remaining.append(remaining.length() == 0 ? "" : ",").append(other);
            }
        }
        e.putString("accountUuids", remaining.toString());
        // Committed synchronously, so the account is gone from preferences when delete returns.
        e.commit();
    }

    public void setMailQuota(Preferences preferences, MailAccountQuota mailQuota) {
        // Unlike the setters, this writes the quota to preferences at once.
        this.mailaccountQuota = mailQuota;
        mailQuota.writeQoutaToPreferences(key("quota"), preferences.getPreferences());
    }

    public MailAccountQuota getMailaccountQuota() {
        return mailaccountQuota;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    /**
     * The row id of this account in the mail provider, looked up by uuid and then kept.
     */
    public synchronized long getId() {
        // Looks the row up by uuid on first use. Without a context, or when no row exists yet, it
        // returns NO_ACCOUNT_ID and tries again on the next call; once found, the id is kept.
        if (id == NO_ACCOUNT_ID) {
            Context ctx = getContext();
            if (ctx == null) {
                return id;
            }
            // Queries the mail provider's account table for the row with this uuid.
            Cursor cursor = new com.meltarix.portal.database.providers.clients.AccountProviderClient(ctx).getAccount(uuid);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the cursor has no _id column.
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return id;
    }

    private Context getContext() {
        // The injected context first, then the application component's; null when neither exists.
        if (context != null) {
            return context;
        }
        try {
            // The component lookup throws when no component exists, which turns into null here.
            return ComponentProvider.getApplicationComponent().getApplicationContext();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getAccountNumber() {
        return accountNumber;
    }

    /**
     * On an account not yet saved, the first save replaces this with a generated number.
     */
    void setAccountNumber(int accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public String getHashedAccountId() {
        // Hashes the lower-cased login name, or the uuid when there is none, so User@x and user@x
        // give the same id.
        String source = loginName != null ? loginName.toLowerCase(Locale.ROOT) : uuid;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 32 digest bytes becomes two lowercase hex digits, giving a
                // 64-character string; byte 0x0a becomes 0a.
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** The content uri of this account, used to tell its pending intents apart. */
    public Uri getContentUri() {
        // One uri per uuid, under the package name plus .account; it reads the injected context
        // directly.
        return Uri.parse("content://" + context.getPackageName() + ".account/" + uuid);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getEuebrand() {
        return euebrand;
    }

    public void setEuebrand(String euebrand) {
        this.euebrand = euebrand;
    }

    /**
     * The brand id: 0 GMX, 1 WEB.DE, 2 mail.com, 3 1&amp;1, 5 GMX (Germany), 6 GMX (international),
     * 4 when no brand is known.
     */
    @Override
    public int getBrand() {
        // Without euebrand, the brand comes from the lower-cased email's domain suffix; a null
        // email is treated as empty and, like any unknown domain, gives 4.
        if (euebrand == null) {
            String mail = email == null ? "" : email.toLowerCase(Locale.ROOT);
            if (mail.endsWith("@web.de")) {
                return 1;
            }
            if (mail.endsWith("@gmx.net") || mail.endsWith("@gmx.de")) {
                return 5;
            }
            if (mail.endsWith("@gmx.com")) {
                return 6;
            }
            if (mail.endsWith("@mail.com")) {
                return 2;
            }
            return 4;
        }
        // With euebrand set, its lower-cased value picks the brand, and any unmatched value gives
        // 3, never 4. Example: a euebrand written with capitals matches the same case as its
        // lower-case form.
        switch (euebrand.toLowerCase(Locale.ROOT)) {
            case "webde":
                return 1;
            case "gmxnet":
            case "gmxde":
                return 5;
            case "gmx":
                return 0;
            case "gmxcom":
                return 6;
            case "mailcom":
                return 2;
            default:
                return 3;
        }
    }

    public boolean isWEBDE() {
        return getBrand() == 1;
    }

    public boolean isGMXNet() {
        int brand = getBrand();
        // Both brand 5 and brand 0 count here.
        return brand == 5 || brand == 0;
    }

    public boolean isGMXCom() {
        return getBrand() == 6;
    }

    public boolean isMailcom() {
        return getBrand() == 2;
    }

    public boolean isEue() {
        // Brand 3 comes only from an unmatched euebrand.
        return getBrand() == 3;
    }

    /** Germany, Austria or Switzerland. */
    public boolean isDach() {
        // Brands 1, 5 and 0 always count; other accounts depend on countryCodeIso, compared
        // case-insensitively. Example: AT becomes at, which matches.
        if (isWEBDE() || isGMXNet()) {
            return true;
        }
        String country = countryCodeIso == null ? "" : countryCodeIso.toLowerCase(Locale.ROOT);
        return country.equals("de") || country.equals("at") || country.equals("ch");
    }

    public boolean supportsMyAccount() {
        // Every brand but 3, including 4 for an unknown brand.
        return !isEue();
    }

    public boolean supportsUpSelling() {
        int brand = getBrand();
        // The same brands as isWEBDE or isGMXNet.
        return brand == 1 || brand == 5 || brand == 0;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public boolean isUsingRestStore() {
        // True only for a store uri that starts with the exact lower-case prefix rest.
        return storeUri != null && storeUri.startsWith("rest");
    }

    public AuthenticationMethod getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(AuthenticationMethod authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getInboxFolderName() {
        return inboxFolderName;
    }

    public void setInboxFolderName(String inboxFolderName) {
        this.inboxFolderName = inboxFolderName;
    }

    public String getDraftsFolderName() {
        return draftsFolderName;
    }

    public void setDraftsFolderName(String draftsFolderName) {
        this.draftsFolderName = draftsFolderName;
    }

    public String getSentFolderName() {
        return sentFolderName;
    }

    public void setSentFolderName(String sentFolderName) {
        this.sentFolderName = sentFolderName;
    }

    public String getTrashFolderName() {
        return trashFolderName;
    }

    public void setTrashFolderName(String trashFolderName) {
        this.trashFolderName = trashFolderName;
    }

    public String getSpamFolderName() {
        return spamFolderName;
    }

    public void setSpamFolderName(String spamFolderName) {
        this.spamFolderName = spamFolderName;
    }

    public String getArchiveFolderName() {
        return archiveFolderName;
    }

    public void setArchiveFolderName(String archiveFolderName) {
        this.archiveFolderName = archiveFolderName;
    }

    public String getOutboxFolderName() {
        return outboxFolderName;
    }

    public void setOutboxFolderName(String outboxFolderName) {
        this.outboxFolderName = outboxFolderName;
    }

    public String getFoldersEtag() {
        return foldersEtag;
    }

    public void setFoldersEtag(String foldersEtag) {
        this.foldersEtag = foldersEtag;
    }

    public boolean isAlphabeticSortingEnabled() {
        return alphabeticFolderSorting;
    }

    public void setAlphabeticFolderSorting(boolean alphabeticFolderSorting) {
        this.alphabeticFolderSorting = alphabeticFolderSorting;
    }

    public boolean isUsingPush() {
        return usingPush;
    }

    public void setUsingPush(boolean usingPush) {
        this.usingPush = usingPush;
    }

    public int getAutomaticCheckIntervalMinutes() {
        return automaticCheckIntervalMinutes;
    }

    public void setAutomaticCheckIntervalMinutes(int automaticCheckIntervalMinutes) {
        this.automaticCheckIntervalMinutes = automaticCheckIntervalMinutes;
    }

    public long getmLastAutomaticCheckTime() {
        return lastAutomaticCheckTime;
    }

    public void setLastAutomaticCheckTime(long lastAutomaticCheckTime) {
        this.lastAutomaticCheckTime = lastAutomaticCheckTime;
    }

    public long getLastNotifiedInternalDate() {
        return lastNotifiedInternalDate;
    }

    public void setLastNotifiedInternalDate(long lastNotifiedInternalDate) {
        this.lastNotifiedInternalDate = lastNotifiedInternalDate;
    }

    public long getLastTimeUserEnteredAccount() {
        return lastTimeUserEnteredAccount;
    }

    public void setLastTimeUserEnteredAccount(long lastTimeUserEnteredAccount) {
        this.lastTimeUserEnteredAccount = lastTimeUserEnteredAccount;
    }

    public boolean isLastLoginFailed() {
        return lastLoginFailed;
    }

    public void setLastLoginFailed(boolean lastLoginFailed) {
        this.lastLoginFailed = lastLoginFailed;
    }

    public boolean isInDeleteProcess() {
        return inDeleteProcess;
    }

    public void setInDeleteProcess(boolean inDeleteProcess) {
        this.inDeleteProcess = inDeleteProcess;
    }

    /** Notifications are shown for an account that is not being deleted and has them enabled. */
    public boolean shouldShowNotifications() {
        return !inDeleteProcess && notificationSetting.isMailNotificationEnabled();
    }

    public NotificationSetting getNotificationSetting() {
        return notificationSetting;
    }

    /**
     * Channel and group ids are per uuid, so each account gets its own notification channel.
     */
    public String getNotificationChannelId() {
        return "mail_channel_" + uuid;
    }

    public String getNotificationChannelGroupId() {
        return "mail_group_" + uuid;
    }

    public boolean canUseContactSync() {
        return canUseContactSync;
    }

    public void setCanUseContactSync(boolean canUseContactSync) {
        this.canUseContactSync = canUseContactSync;
    }

    /** Calendar sync comes with the same accounts as contact sync. */
    public boolean canUseCalendarSync() {
        return canUseContactSync;
    }

    public boolean hasAndroidAccount() {
        return hasAndroidAccount;
    }

    private String getAndroidAccountType(Context ctx) {
        return ctx.getString(R.string.account_type);
    }

    /** The Android account of this account, without asking the AccountManager whether it exists. */
    public android.accounts.Account getShallowAndroidAccount(Context ctx) {
        // Uses loginName as the account name and the type from the account_type resource;
        // android.accounts.Account throws when that name is null or empty.
        return new android.accounts.Account(loginName, getAndroidAccountType(ctx));
    }

    /** The Android account of this account; the AccountManager gets it if it does not hold it yet. */
    public android.accounts.Account getAndroidAccount(Context ctx) {
        android.accounts.Account shallow = getShallowAndroidAccount(ctx);
        // Returns the AccountManager's own instance when one equal to the shallow account exists.
        for (android.accounts.Account existing : AccountManager.get(ctx).getAccountsByType(shallow.type)) {
            if (existing.equals(shallow)) {
                return existing;
            }
        }
        // Adds the account with no password and no user data, then returns the shallow instance.
        AccountManager.get(ctx).addAccountExplicitly(shallow, null, null);
        return shallow;
    }

    @Override
    public android.accounts.Account getAndroidAccount() {
        // Null only when no context can be found.
        Context ctx = getContext();
        return ctx == null ? null : getAndroidAccount(ctx);
    }

    /**
     * The Android account of this account on demand: {@code get()} adds it to the AccountManager
     * if it is not there yet.
     */
    public Lazy<android.accounts.Account> getLazyAndroidAccount(final Context ctx) {
        return () -> {
            // The work, including any add, happens on each get(), not when the Lazy is made.
            android.accounts.Account androidAccount = getAndroidAccount(ctx);
            if (androidAccount == null) {
                androidAccount = getShallowAndroidAccount(ctx);
                AccountManager.get(ctx).addAccountExplicitly(androidAccount, null, null);
            }
            return androidAccount;
        };
    }

    /**
     * Adds the Android account and makes it syncable for contacts, with automatic sync as given.
     */
    public void initializeContactSync(Context ctx, boolean enabledForContacts) {
        // get() adds the Android account when the AccountManager does not hold it yet.
        android.accounts.Account androidAccount = getLazyAndroidAccount(ctx).get();
        // Marks the contacts authority syncable (1) and sets automatic sync as asked.
        ContentResolver.setIsSyncable(androidAccount, ContactsContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(androidAccount, ContactsContract.AUTHORITY, enabledForContacts);
        // Only in memory; save must follow for hasAndroidAccount to survive a reload.
        hasAndroidAccount = true;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isSignatureUse() {
        return signatureUse;
    }

    public void setSignatureUse(boolean signatureUse) {
        this.signatureUse = signatureUse;
    }

    public boolean isLoadExternalImagesEnabled() {
        return loadExternalContentEnabled;
    }

    public void setLoadExternalContentEnabled(boolean loadExternalContentEnabled) {
        this.loadExternalContentEnabled = loadExternalContentEnabled;
    }

    public SpamSetting.SpamMode getSpamSettingMode() {
        // Stored as the enum's name; valueOf needs a known SpamMode name.
        return spamSettingMode == null ? null : SpamSetting.SpamMode.valueOf(spamSettingMode);
    }

    public void setSpamSettingMode(SpamSetting.SpamMode spamSettingMode) {
        this.spamSettingMode = spamSettingMode == null ? null : spamSettingMode.name();
    }

    public long getSpamSettingNextCheck() {
        return spamSettingNextCheck;
    }

    public void setSpamSettingNextCheck(long spamSettingNextCheck) {
        this.spamSettingNextCheck = spamSettingNextCheck;
    }

    public String getInterceptionUrl() {
        return interceptionUrl;
    }

    public void storeInterceptionUrl(String interceptionUrl) {
        this.interceptionUrl = interceptionUrl;
        // Persists at once, writing every field of the account, not only this one.
        saveNow();
    }

    public void cleanInterceptionUrl() {
        // Stores null, which removes the key, so a later load reads null again.
        storeInterceptionUrl(null);
    }

    public long getInterceptionShownTimestamp() {
        return interceptionShownTimestamp;
    }

    public void storeInterceptionShownTimestamp(long timestamp) {
        this.interceptionShownTimestamp = timestamp;
        saveNow();
    }

    public long getInterceptionOttTimestamp() {
        return interceptionOttTimestamp;
    }

    public void storeInterceptionOttTimestamp(long timestamp) {
        this.interceptionOttTimestamp = timestamp;
        saveNow();
    }

    public PostAviseUserState getPostAviseUserState() {
        return postAviseUserState;
    }

    public void storePostAviseState(PostAviseUserState postAviseUserState) {
        this.postAviseUserState = postAviseUserState;
        saveNow();
    }

    private void saveNow() {
        // Needs the application component; writes with commit, so it blocks until done.
        save(ComponentProvider.getApplicationComponent().getPreferences(), true);
    }

    public boolean isTrackAndTraceActive() {
        return trackAndTraceActive;
    }

    public void setIsTrackAndTraceActive(boolean trackAndTraceActive) {
        this.trackAndTraceActive = trackAndTraceActive;
    }

    public boolean isOrdersCategoryActive() {
        return ordersCategoryActive;
    }

    public void setOrdersCategoryActive(boolean ordersCategoryActive) {
        this.ordersCategoryActive = ordersCategoryActive;
    }

    public boolean isSmartInboxNewsletterActive() {
        return smartInboxNewsletterActive;
    }

    public void setSmartInboxNewsletterActive(boolean active) {
        this.smartInboxNewsletterActive = active;
    }

    public boolean isSmartInboxEnergyActive() {
        return smartInboxEnergyActive;
    }

    public void setSmartInboxEnergyActive(boolean active) {
        this.smartInboxEnergyActive = active;
    }

    public boolean isConversationCategoryActive() {
        return conversationCategoryActive;
    }

    public void setConversationCategoryActive(boolean active) {
        this.conversationCategoryActive = active;
    }

    public boolean isSocialMediaCategoryActive() {
        return socialMediaCategoryActive;
    }

    public void setSocialMediaCategoryActive(boolean active) {
        this.socialMediaCategoryActive = active;
    }

    public boolean isSmartInboxFoldersCollapsed() {
        return smartInboxFoldersCollapsed;
    }

    public void setSmartInboxFoldersCollapsed(boolean collapsed) {
        this.smartInboxFoldersCollapsed = collapsed;
    }

    public void addTestgroup(String testgroup) {
        // A set, so adding an existing group changes nothing.
        testgroups.add(testgroup);
    }

    public void cleanTestgroups() {
        testgroups.clear();
    }

    public Set<String> getTestgroups() {
        // A read-only view that reflects later addTestgroup and cleanTestgroups calls.
        return Collections.unmodifiableSet(testgroups);
    }

    /** The cloud comes with every brand except 1&amp;1. */
    public void initCapabilities() {
        capabilities.clear();
        // Rebuilds from scratch, so capabilities set earlier are dropped; only brand 3 gets none.
        if (!isEue()) {
            capabilities.add(Capability.CLOUD);
        }
    }

    @Override
    public Set<Capability> getCapabilities() {
        // A read-only view of the live set.
        return Collections.unmodifiableSet(capabilities);
    }

    public String getTcString() {
        return tcString;
    }

    public void setTcString(String tcString) {
        this.tcString = tcString;
    }

    public String getAcString() {
        return acString;
    }

    public void setAcString(String acString) {
        this.acString = acString;
    }

    public String getCountryCodeIso() {
        return countryCodeIso;
    }

    public void setCountryCodeIso(String countryCodeIso) {
        // Null is stored as the empty string.
        this.countryCodeIso = countryCodeIso == null ? "" : countryCodeIso;
    }

    /** The first name, "" when unknown (the cloud module reads it as text). */
    @Override
    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /** The last name, "" when unknown. */
    @Override
    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        // An explicit full name wins; with neither first nor last name it falls back to name;
        // otherwise the parts are joined and trimmed. Example: first name Ann with no last name
        // gives Ann.
        if (fullName != null) {
            return fullName;
        }
        if (firstName == null && lastName == null) {
            return name;
        }
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /** The endpoint set for this account, else its brand's (where the mail communicator gets its context too). */
    @Override
    public String getMobileContextEndpoint() {
        // Returns the stored endpoint when it is set, and also (possibly null) when euebrand is
        // null or empty; only otherwise is the brand's OAuth2 client factory built to read its
        // context endpoint, on every call.
        return mobileContextEndpoint != null || android.text.TextUtils.isEmpty(getEuebrand()) ? mobileContextEndpoint
                : new com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory(
                        new com.meltarix.portal.authenticator.OAuthCredentialStore()).oAuth2ClientFactory(getEuebrand()).contextEndpoint();
    }

    public void setMobileContextEndpoint(String mobileContextEndpoint) {
        this.mobileContextEndpoint = mobileContextEndpoint;
    }

    @Override
    public String getRestServiceId() {
        return restServiceId;
    }

    public void setRestServiceId(String restServiceId) {
        this.restServiceId = restServiceId;
    }

    @Override
    @Deprecated
    public String getLoginToken() {
        // Always null.
        return null;
    }

    @Override
    @Deprecated
    public String getUasHost() {
        return uasHost;
    }

    public void setUasHost(String uasHost) {
        this.uasHost = uasHost;
    }

    public String getOTTLoginUrl() {
        return ottLoginUrl;
    }

    public void setOTTLoginUrl(String ottLoginUrl) {
        this.ottLoginUrl = ottLoginUrl;
    }

    public String getOTTServiceId() {
        return ottServiceId;
    }

    public void setOTTServiceId(String ottServiceId) {
        this.ottServiceId = ottServiceId;
    }

    public boolean hasRemoteUserData() {
        return remoteUserData;
    }

    public void setRemoteUserData(boolean remoteUserData) {
        this.remoteUserData = remoteUserData;
    }

    public boolean hasServerSideIdentities() {
        return serverSideIdentities;
    }

    public void setServerSideIdentities(boolean serverSideIdentities) {
        this.serverSideIdentities = serverSideIdentities;
    }

    /**
     * The account's targeting opt-out as the user data service reported it (MobsiManager.OPT_OUT or
     * NO_OPT_OUT), or defaultValue when none was stored yet.
     */
    public int getTgpOptOutValue(int defaultValue) {
        // A new MobsiManager is made for this account on each call.
        return new MobsiManager(this).getTGPOptOut(defaultValue);
    }

    public int getOptOutFlag() {
        return optOutFlag;
    }

    public void setOptOutFlag(int optOutFlag) {
        this.optOutFlag = optOutFlag;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and the hash use the uuid alone, so two instances loaded for the same uuid are
        // equal even when their other fields differ.
        return o instanceof Account && ((Account) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        // The name, or the email when no name is set.
        return name != null ? name : email;
    }
}
