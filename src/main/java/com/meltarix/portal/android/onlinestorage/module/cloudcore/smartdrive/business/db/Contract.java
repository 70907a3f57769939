package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import timber.log.Timber;

/**
 * Database contract for the Smartdrive client.
 */
@SuppressWarnings({ "WeakerAccess", "SameParameterValue", "unused" })
public class Contract {

    // Path segment appended by getAllTablesUri; it sits directly under the account segment, like a
    // table path.
    public static final String ALL_TABLES = "allTables";

    // Both static fields stay null until initBaseUris, so getBaseURI and getProviderAuthority
    // return null before then.
    private static Uri baseURI;
    private static String providerAuthority;

    // Limit usage
    private Contract() {
    }

    /**
     * Find the authority of our content provider.
     *
     * @param context the context to use.
     * @return the authority.
     */
    public static String getAuthority(Context context) {
        // Built from the package name, for example package com.example.app gives
        // com.example.app.restfsprovider.
        return context.getPackageName() + ".restfsprovider";
    }

    /**
     * Initialises the provider authority and the base URI once.
     *
     * @param context the context to use.
     */
    public static void initBaseUris(Context context) {

        // Runs only while either field is null, so once set the values are kept and later calls
        // with another context change nothing.
        if (providerAuthority == null || baseURI == null) {
            providerAuthority = getAuthority(context);
            baseURI = new Uri.Builder().authority(getAuthority(context)).scheme(ContentResolver.SCHEME_CONTENT).build();
        }
    }

    /**
     * This URI needs to be used for all content provider interactions
     *
     * @param accountId the accountId to use.
     * @return the URI for this account.
     */
    public static Uri getURI(AccountId accountId) {
        if (accountId == null || StringUtils.isEmpty(accountId.getValue())) {
            throw new IllegalArgumentException("accountId is empty");
        }

        return baseURI.buildUpon().appendPath(accountId.getValue()).build();
    }

    /**
     * base uri without account uuid
     *
     */
    public static Uri getBaseURI() {
        return baseURI;
    }

    public static String getProviderAuthority() {
        return providerAuthority;
    }

    public static Uri getBaseAccountUri(AccountId accountId) {
        return getURI(accountId).buildUpon().scheme(ContentResolver.SCHEME_CONTENT).appendEncodedPath(Account.PROVIDER_PATH).build();
    }

    public static Uri getBaseAliasUri(AccountId accountId) {
        return getURI(accountId).buildUpon().scheme(ContentResolver.SCHEME_CONTENT).appendEncodedPath(Aliases.PROVIDER_PATH).build();
    }

    public static Uri getBaseLimitsUri(AccountId accountId) {
        return getURI(accountId).buildUpon().scheme(ContentResolver.SCHEME_CONTENT).appendEncodedPath(Limits.PROVIDER_PATH).build();
    }

    public static Uri getBaseSettingsUri(AccountId accountId) {
        return getURI(accountId).buildUpon().scheme(ContentResolver.SCHEME_CONTENT).appendEncodedPath(Settings.PROVIDER_PATH).build();
    }

    public static Uri getBaseQuotaUri(AccountId accountId) {
        return getURI(accountId).buildUpon().scheme(ContentResolver.SCHEME_CONTENT).appendEncodedPath(Quotas.PROVIDER_PATH).build();
    }

    /*
     * Main resource related URIs
     */

    public static Uri getBaseResourceUri(AccountId accountId) {
        return getURI(accountId).buildUpon().appendEncodedPath(Resource.PROVIDER_PATH).build();
    }

    public static Uri getResourceUpsertUri(AccountId accountId) {
        // Operation URIs differ from the base only by a last segment, here upsert and insert, so
        // only that segment tells them apart.
        return getBaseResourceUri(accountId).buildUpon().appendEncodedPath("upsert").build();
    }

    public static Uri getResourceTryInsertUri(AccountId accountId) {
        return getBaseResourceUri(accountId).buildUpon().appendEncodedPath("insert").build();
    }

    public static Uri getBaseResourceMetaUri(AccountId accountId) {
        // Meta, exif and share URIs each add a two-segment resource/ path, for example
        // .../abc/resource/meta, and each has its own upsert variant.
        return getURI(accountId).buildUpon().appendEncodedPath(ResourceMeta.PROVIDER_PATH).build();
    }

    public static Uri getResourceMetaUpsertUri(AccountId accountId) {
        return getBaseResourceMetaUri(accountId).buildUpon().appendEncodedPath("upsert").build();
    }

    public static Uri getBaseResourceExifUri(AccountId accountId) {
        return getURI(accountId).buildUpon().appendEncodedPath(ResourceExif.PROVIDER_PATH).build();
    }

    public static Uri getResourceExifUpsertUri(AccountId accountId) {
        return getBaseResourceExifUri(accountId).buildUpon().appendEncodedPath("upsert").build();
    }

    public static Uri getBaseResourceShareUri(AccountId accountId) {
        return getURI(accountId).buildUpon().appendEncodedPath(ResourceShare.PROVIDER_PATH).build();
    }

    public static Uri getResourceShareUpsertUri(AccountId accountId) {
        return getBaseResourceShareUri(accountId).buildUpon().appendEncodedPath("upsert").build();
    }

    // Active and expired shares are selected by a further segment under the share path:
    // .../abc/resource/share/active or .../abc/resource/share/expired.
    public static Uri getResourceShareAllActive(AccountId accountId) {
        return getBaseResourceShareUri(accountId).buildUpon().appendEncodedPath("active").build();
    }

    public static Uri getResourceShareAllExpired(AccountId accountId) {
        return getBaseResourceShareUri(accountId).buildUpon().appendEncodedPath("expired").build();
    }

    public static Uri getBaseResourceContainerUri(AccountId accountId) {
        // The container path is the single segment "container", giving .../abc/container.
        return getURI(accountId).buildUpon().appendEncodedPath(ResourceContainer.PROVIDER_PATH).build();
    }

    public static Uri getAllTablesUri(AccountId accountId) {
        return getURI(accountId).buildUpon().appendEncodedPath(Contract.ALL_TABLES).build();
    }

    /**
     * The account information.
     */
    public static final class Account {

        // Limit creation
        private Account() {
        }

        // userinfo/account {
        public static final String TABLENAME = "userinfo_account";
        /**
         * Each PROVIDER_PATH is appended under the account URI by the matching getBase...Uri
         * method, so changing one moves every URI built from it.
         */
        public static final String PROVIDER_PATH = "userinfo/account";

        public static final String OS_SERVICE_ID = "osServiceId";
        public static final String SCHEMA_VERSION = "schemaVersion";
        public static final String LAST_ACCESS = "lastAccessMillis";
        public static final String LANGUAGE = "language";
        public static final String SYS_VERSION = "systemVersion";
        // }
    }

    /**
     * System defined special purpose folders, accessible via aliases.
     */
    public enum SystemFolder {
        /**
         * The arguments are writable, selectable, browsable and the int value. MOUNT is the only
         * folder that is neither writable nor browsable, and only ATTACHMENT and PICTURE are
         * selectable in action mode.
         */
        ROOT(true, false, true, -1),
        MOUNT(false, false, false, -2),
        TRASH(true, false, true, -3),
        ATTACHMENT(true, true, true, -4),
        PICTURE(true, true, true, -5);

        /**
         * getResourceId, isSystemFolder and valueOfResourceId all rely on this prefix; for
         * example, TRASH has the resource id "resourceAlias/TRASH".
         */
        public static final String PREFIX = "resourceAlias/"; // server used prefix (resourceId) to identify the system folder

        private final boolean mWritable;
        private final boolean mSelectable;
        private final boolean mBrowsable;
        /**
         * Negative codes from -1 to -5, one per constant, which fromIntValue maps back.
         */
        private final int value;

        SystemFolder(boolean writable, boolean selectable, boolean browsable, final int value) {
            mWritable = writable;
            mSelectable = selectable;
            mBrowsable = browsable;
            this.value = value;
        }

        public boolean isWritable() {
            return mWritable;
        }

        public boolean isBrowsable() {
            return mBrowsable;
        }

        public boolean isSelectableInActionMode() {
            return mSelectable;
        }

        public int getIntValue() {
            return value;
        }

        /**
         * The Integer is unboxed for each comparison, so null throws NullPointerException, and any
         * value outside -1 to -5 throws IllegalArgumentException.
         */
        public static SystemFolder fromIntValue(final Integer intValue) {
            if (intValue == -1) {
                return ROOT;
            } else if (intValue == -2) {
                return MOUNT;
            } else if (intValue == -3) {
                return TRASH;
            } else if (intValue == -4) {
                return ATTACHMENT;
            } else if (intValue == -5) {
                return PICTURE;
            } else {
                throw new IllegalArgumentException("There is no System Folder with int value:" + intValue);
            }
        }

        /**
         * Uses name(), so the id string follows the constant's name; valueOfResourceId maps it
         * back.
         */
        public String getResourceId() {
            return PREFIX + name();
        }

        public static boolean isSystemFolder(final String resourceId) {
            // Only checks the prefix, so "resourceAlias/UNKNOWN" counts as a system folder even
            // though valueOfResourceId rejects it; a null id throws NullPointerException.
            return resourceId.startsWith(PREFIX);
        }

        public static SystemFolder valueOfResourceId(final String resourceId) {
            if (resourceId.startsWith(PREFIX)) {
                // replaceFirst takes a regex, and the prefix has no special characters, so it
                // strips the literal prefix. valueOf is case-sensitive, so "resourceAlias/trash"
                // throws IllegalArgumentException, while a missing prefix throws
                // NoSuchElementException.
                return SystemFolder.valueOf(resourceId.replaceFirst(PREFIX, ""));
            } else {
                throw new NoSuchElementException(resourceId);
            }
        }

        public static boolean isResourceWritable(final String resourceId) {
            // Only the exact MOUNT alias id returns false, matching MOUNT's writable flag; any
            // other id, including null or an ordinary resource id, returns true.
            return !"resourceAlias/MOUNT".equals(resourceId);
        }

        /**
         * Returns the system folders which the given aliases define.
         *
         * @param userinfoAliases the aliases known to the server
         * @return array of {@link SystemFolder}
         */
        public static SystemFolder[] enabledValues(Userinfo.Aliases userinfoAliases) {
            List<SystemFolder> enabledFolders = new ArrayList<>();
            // Reads the map's values as resource ids. An entry that is not a known system folder
            // alias is logged and skipped, so the result can be shorter than the map and follows
            // the map's iteration order.
            for (Map.Entry<String, String> aliasEntry : userinfoAliases.definedSysFolders.entrySet()) {
                try {
                    enabledFolders.add(valueOfResourceId(aliasEntry.getValue()));
                } catch (NoSuchElementException | IllegalArgumentException ex) {
                    Timber.w(ex, "No definition found for " + aliasEntry.getValue() + " in SYSTEM_FOLDERS");
                }
            }
            // Empty when the map is empty or no entry matches.
            return enabledFolders.toArray(new SystemFolder[0]);
        }
    }

    /**
     * Aliases of the system folders.
     */
    public static final class Aliases {
        // userinfo/aliases {
        public static final String TABLENAME = "userinfo_aliases";
        public static final String PROVIDER_PATH = "userinfo/aliases";

        public static final String ALIAS_ID = "key";
        public static final String RESOURCE_ID = "resource";
        // }

        // Limit usage
        private Aliases() {
        }
    }

    /**
     * Current storage quota.
     */
    public static final class Quotas {
        // Limit usage
        private Quotas() {
        }

        // userinfo/quotas {
        public static final String TABLENAME = "userinfo_quotas";
        public static final String PROVIDER_PATH = "userinfo/quotas";

        public static final String JSON_KEY_CONTENT_SIZE = "contentSize";
        public static final String JSON_KEY_GUEST_TRAFFIC = "guestTraffic";
        public static final String JSON_KEY_TRAFFIC_UPLOAD = "userTrafficUpload";
        public static final String JSON_KEY_TRAFFIC_DOWNLOAD = "userTrafficDownload";
        public static final String JSON_KEY_NUMBER_RESOURCES = "numberResource";

        public static final String KEY_QUOTA_TYPE = "quota";
        public static final String KEY_CURRENT_VALUE = "current";
        public static final String KEY_MAX_VALUE = "max";
        // }
    }

    // Each constant's name string equals its enum name, so getName() and name() agree. fromString
    // matches case-insensitively, so "content_size" gives CONTENT_SIZE, while null or unknown text
    // gives null.
    public enum QUOTA_TYPES {
        CONTENT_SIZE("CONTENT_SIZE"),
        GUEST_TRAFFIC("GUEST_TRAFFIC"),
        NUMBER_RESOURCES("NUMBER_RESOURCES"),
        TRAFFIC_DOWNLOAD("TRAFFIC_DOWNLOAD"),
        TRAFFIC_UPLOAD("TRAFFIC_UPLOAD");

        private final String name;

        QUOTA_TYPES(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static QUOTA_TYPES fromString(String text) {
            if (text != null) {
                for (QUOTA_TYPES fieldToObserve : QUOTA_TYPES.values()) {
                    if (text.equalsIgnoreCase(fieldToObserve.getName())) {
                        return fieldToObserve;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Limits contract. The information how many resources etc are possible
     */
    public static final class Limits {
        // Limit usage
        private Limits() {
        }

        // userinfo/limits {
        public static final String TABLENAME = "userinfo_limts";
        public static final String PROVIDER_PATH = "userinfo/limits";

        public static final String FILESIZE = "fileSize";
        public static final String PATHLENGTH = "pathLength";
        public static final String RESOURCES_PER_CONTAINER = "resourcesPerContainer";
        public static final String MAX_GUESTS_PER_REQUEST = "maxGuestsPerRequest";
        // }
    }

    /**
     * Userinfo relevant settings.
     */
    public static final class Settings {
        // Limit usage
        private Settings() {
        }

        public static final String TABLENAME = "userinfo_settings";
        /**
         * Settings keeps one column, REVERSE_GEOCODING_FULLY_INDEXED, under userinfo/settings,
         * whose URI getBaseSettingsUri builds.
         */
        public static final String PROVIDER_PATH = "userinfo/settings";

        public static final String REVERSE_GEOCODING_FULLY_INDEXED = "reverseGeocodingFullyIndexed";
    }

    public static final class ResourceShare {
        public static final String TABLENAME = "resource_share";
        /**
         * ResourceShare, ResourceExif and ResourceMeta each have a resource_id column, while
         * Resource names its id column resourceURI.
         */
        public static final String PROVIDER_PATH = "resource/share";

        private ResourceShare() {
        }

        public static final String SHARE_ID = "shareUri";
        public static final String RESOURCE_ID = "resource_id";
        public static final String EXPIRATION_MILLIS = "expirationMillis";
        public static final String WRITABLE = "writable";
        public static final String HAS_PIN = "hasPin";
        public static final String PIN = "pin";
        public static final String NOTIFICATIONS_ENABLED = "notificationsEnabled";
        public static final String ID = "resource_share_id";
    }

    public static final class ResourceExif {

        private ResourceExif() {
        }

        public static final String TABLENAME = "resource_exif";
        public static final String PROVIDER_PATH = "resource/exif";

        public static final String RESOURCE_ID = "resource_id";
        public static final String EXIF_TAG_HEX = "exif_tag_hex";
        public static final String EXIF_VALUE = "exif_value";
    }

    public static final class ResourceMeta {

        private ResourceMeta() {
        }

        public static final String TABLENAME = "resource_meta";
        public static final String PROVIDER_PATH = "resource/meta";

        public static final String RESOURCE_ID = "resource_id";
        public static final String THUMBNAIL_URI = "thumbnailURI";
        public static final String DOWNLOAD_URI = "downloadURI";
        public static final String UPLOAD_URI = "uploadURI";
    }

    public static final class ResourceContainer {

        private ResourceContainer() {
        }

        public static final String TABLENAME = "resource_container";
        /**
         * Unlike the other resource tables, its provider path is the top-level "container" rather
         * than a resource/ sub-path.
         */
        public static final String PROVIDER_PATH = "container";

        public static final String PARENT_ID = "parent_id";
        public static final String CHILD_ID = "child_id";
    }

    /**
     * The resource information like the name, size, synced_etag etc
     */
    public static final class Resource {
        private Resource() {
        }

        public static final String TABLENAME = "resource_info";
        /**
         * "resource" is also the first segment of the meta, exif and share paths, so those URIs
         * nest under the base resource URI.
         */
        public static final String PROVIDER_PATH = "resource";
        public static final String SYNCED_ETAG = "synced_etag";
        public static final String DISPLAY_MODE = "display_mode";
        public static final String SORT_ORDER = "sort_order";
        public static final String KEEP_OFFLINE = "keep_offline";

        public static final String RESOURCE_ID = "resourceURI";
        public static final String RESOURCETYPE = "resourceType";
        public static final String NAME = "name";
        public static final String NAME_NORMALIZED = "name_normalized";
        public static final String MIME_TYPE = "mimetype";
        public static final String SIZE = "size";
        public static final String CREATETIME = "creationMillis";
        public static final String MODTIME = "modificationMillis";
        public static final String CONTENT_ETAG = "contentETag";
        public static final String HEADER_ETAG = "headerETag";
        public static final String METAETAG = "metaETag";
        public static final String DESCRIPTION = "description";
        public static final String VERSION = "version";
    }
}
