/*
 * Maps the user info answer into nested parts. Account, Quotas and Settings can also be built from
 * a database cursor, so the same object serves fresh and stored data. Aliases gathers every key of
 * "aliases" through an any-setter, and Quotas files each named quota in an EnumMap by type.
 * Lookups fall back instead of returning null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import org.chalup.microorm.annotations.Column;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the server tells about the user (the RestFS "userinfo" resource): account data, the ids of
 * the system folders, limits, quotas and settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Userinfo {

    @JsonProperty("account")
    private Account account;

    /**
     * Starts non-null, so getAliases().getRoot() works even when the answer has no "aliases" key.
     * account, limits, quotas and settings stay null in that case.
     */
    @JsonProperty("aliases")
    private Aliases aliases = new Aliases();

    @JsonProperty("limits")
    private Limits limits;

    @JsonProperty("quotas")
    private Quotas quotas;

    @JsonProperty("settings")
    private Settings settings;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Aliases getAliases() {
        return aliases;
    }

    public void setAliases(Aliases aliases) {
        this.aliases = aliases;
    }

    public Limits getLimits() {
        return limits;
    }

    public Quotas getQuotas() {
        return quotas;
    }

    public void setQuotas(Quotas quotas) {
        this.quotas = quotas;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Account {
        @Column("osServiceId")
        @JsonProperty("osServiceId")
        public String osServiceId;

        @Column("schemaVersion")
        @JsonProperty("schemaVersion")
        public long schemaVersion;

        @Column("lastAccessMillis")
        @JsonProperty("lastAccessMillis")
        public long lastAccessMillis;

        @Column("language")
        @JsonProperty("language")
        public String language;

        @Column("systemVersion")
        @JsonProperty("systemVersion")
        public String systemVersion;

        public String getOsServiceId() {
            return osServiceId;
        }

        /**
         * Reads only the cursor's current row, so the caller must have moved onto one. A missing
         * column or a NULL value gives null for text and 0 for numbers.
         */
        public static Account fromCursor(Cursor cursor) {
            Account account = new Account();
            account.osServiceId = string(cursor, "osServiceId");
            account.schemaVersion = number(cursor, "schemaVersion");
            account.lastAccessMillis = number(cursor, "lastAccessMillis");
            account.language = string(cursor, "language");
            account.systemVersion = string(cursor, "systemVersion");
            return account;
        }
    }

    /**
     * Resource ids of the system folders, keyed by the folder's name (ROOT, TRASH, ...).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Aliases {
        @JsonIgnore
        public final Map<String, String> definedSysFolders = new LinkedHashMap<>();

        @JsonAnySetter
        public void setAlias(String key, String resourceId) {
            // Jackson calls this for every key of the "aliases" object, since the class declares
            // no properties. A folder name the server adds is stored without any code change.
            definedSysFolders.put(key, resourceId);
        }

        @JsonIgnore
        public String getRoot() {
            return getResourceKey(Contract.SystemFolder.ROOT);
        }

        @JsonIgnore
        public String getTrash() {
            return getResourceKey(Contract.SystemFolder.TRASH);
        }

        public boolean isFeatureEnabled(Contract.SystemFolder systemFolder) {
            // Only the key's presence counts: a listed folder is enabled even with a null id. An
            // unlisted one is not, though getResourceKey still yields an id for it.
            return definedSysFolders.containsKey(systemFolder.name());
        }

        /**
         * @return the folder's id from the server, or its alias id when the server named none.
         */
        public String getResourceKey(Contract.SystemFolder systemFolder) {
            String key = definedSysFolders.get(systemFolder.name());
            // If the server sent {"ROOT": "resource/12"}, ROOT gives "resource/12". A folder that
            // is absent, or listed with null, gives systemFolder.getResourceId() instead.
            return key != null ? key : systemFolder.getResourceId();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Limits {
        /**
         * Filled only from JSON; there is no cursor path for limits. Missing values read 0.
         */
        @Column("fileSize")
        @JsonProperty("fileSize")
        public long fileSize;

        @Column("pathLength")
        @JsonProperty("pathLength")
        public long pathLength;

        @Column("resourcesPerContainer")
        @JsonProperty("resourcesPerContainer")
        public long resourcesPerContainer;

        @Column("maxGuestsPerRequest")
        @JsonProperty("maxGuestsPerRequest")
        public long maxGuestsPerRequest;
    }

    /**
     * The user's quotas by type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Quotas {
        /**
         * Holds one quota per type. A later setter or row for the same type replaces the earlier
         * one.
         */
        @JsonIgnore
        private final Map<Contract.QUOTA_TYPES, QuotaDefinition> quotas = new EnumMap<>(Contract.QUOTA_TYPES.class);

        public Quotas() {
        }

        /**
         * Reads every row of a quota table cursor (one a type), from its first row.
         */
        public Quotas(Cursor cursor) {
            // moveToFirst rewinds the cursor, so rows already passed are read too. An empty cursor
            // leaves the map empty, and rows whose "quota" text gives null from fromString are
            // skipped.
            if (cursor.moveToFirst()) {
                do {
                    Contract.QUOTA_TYPES type = Contract.QUOTA_TYPES.fromString(string(cursor, "quota"));
                    if (type != null) {
                        quotas.put(type, new QuotaDefinition(cursor));
                    }
                } while (cursor.moveToNext());
            }
        }

        /**
         * Each JSON quota key has its own setter, which Jackson calls by property name to file the
         * quota under its type. A quota key without a setter is ignored.
         */
        @JsonProperty("contentSize")
        public void setContentSize(QuotaDefinition quota) {
            quotas.put(Contract.QUOTA_TYPES.CONTENT_SIZE, quota);
        }

        @JsonProperty("guestTraffic")
        public void setGuestTraffic(QuotaDefinition quota) {
            quotas.put(Contract.QUOTA_TYPES.GUEST_TRAFFIC, quota);
        }

        @JsonProperty("userTrafficUpload")
        public void setTrafficUpload(QuotaDefinition quota) {
            quotas.put(Contract.QUOTA_TYPES.TRAFFIC_UPLOAD, quota);
        }

        @JsonProperty("userTrafficDownload")
        public void setTrafficDownload(QuotaDefinition quota) {
            quotas.put(Contract.QUOTA_TYPES.TRAFFIC_DOWNLOAD, quota);
        }

        @JsonProperty("numberResource")
        public void setNumberResources(QuotaDefinition quota) {
            quotas.put(Contract.QUOTA_TYPES.NUMBER_RESOURCES, quota);
        }

        /**
         * @return the quota of that type; an empty one (0 of 0) when the server sent none.
         */
        public QuotaDefinition get(Contract.QUOTA_TYPES type) {
            QuotaDefinition quota = quotas.get(type);
            // Never returns null, so callers can read an absent quota as zero. The empty object is
            // new on every call and is not stored.
            return quota != null ? quota : new QuotaDefinition();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Settings {
        @JsonProperty("ui:geo")
        public UiGeoSettings uiGeo;

        public static Settings fromCursor(Cursor cursor) {
            Settings settings = new Settings();
            settings.uiGeo = new UiGeoSettings();
            // A nonzero value gives true; 0, NULL or a missing column gives false. On this path
            // the flag is never null, as it can be from JSON.
            settings.uiGeo.reverseGeocodingFullyIndexed = number(cursor, "reverseGeocodingFullyIndexed") != 0;
            return settings;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UiGeoSettings {
        @JsonProperty("reverseGeocodingFullyIndexed")
        public Boolean reverseGeocodingFullyIndexed;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for an unknown column. Checking it and isNull before reading
        // turns an absent value into null.
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Same checks as string, but an absent value becomes 0, so a stored 0 and a missing value
        // read alike.
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0;
    }
}
