/*
 * Requests the account's user information from the REST path "userinfo" and mirrors the reply into
 * the local content provider. The response is read as a single Userinfo object, and the request
 * carries no body. syncLocalDB then writes five sections in a fixed order: account, aliases,
 * limits, quotas and settings. Each section goes to its own table addressed by this operation's
 * account id. Account, limits and settings replace their rows by a delete followed by an insert,
 * while quotas and aliases are inserted as one batch each.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

public class UserinfoOperation extends AbstractRestFSOperation<Userinfo> {

    public static final String PATH = "userinfo";

    /**
     * Rebuilds an operation from a parcel through the private parcel constructor, which hands all
     * state restoration to the parent class.
     */
    public static final Parcelable.Creator<UserinfoOperation> CREATOR = new Parcelable.Creator<UserinfoOperation>() {
        @Override
        public UserinfoOperation createFromParcel(Parcel source) {
            return new UserinfoOperation(source);
        }

        @Override
        public UserinfoOperation[] newArray(int size) {
            return new UserinfoOperation[size];
        }
    };

    public UserinfoOperation(AccountId accountId) {
        super(PATH, AbstractRestFSOperation.Method.GET, null, accountId, "");
    }

    /**
     * Lets subclasses reuse the same path with another HTTP method while leaving the key null.
     */
    protected UserinfoOperation(AbstractRestFSOperation.Method method, AccountId accountId) {
        super(PATH, method, null, accountId, "");
    }

    /**
     * GET variant that passes a key to the parent as its third argument; the default constructor
     * passes null there instead.
     */
    public UserinfoOperation(String key, AccountId accountId) {
        super(PATH, AbstractRestFSOperation.Method.GET, key, accountId, "");
    }

    private UserinfoOperation(Parcel source) {
        super(source);
    }

    @Override
    public void convertURLsToInternalIds(Userinfo responseBody) {
        // nothing to do here
    }

    /**
     * Tells the JSON layer to map the whole response body onto one Userinfo object.
     */
    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(Userinfo.class);
    }

    /**
     * A new empty builder is returned on each call; its build returns null, so the request goes
     * out without a body.
     */
    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    /**
     * Contract.initBaseUris runs before any Contract URI is requested. The sections are then
     * written one after another, so a LocalDataSyncFailedException from one of them, for example
     * the quota batch, leaves the later sections unwritten. The response headers are not read
     * here.
     */
    @Override
    public void syncLocalDB(Context context, Userinfo userinfo, Map<String, String> responseHeaders)
            throws LocalDataSyncFailedException {
        // todo: use some integration test to check sync Method
        // todo: compare values
        Contract.initBaseUris(context);
        ContentResolver cr = context.getContentResolver();

        sync(cr, userinfo.getAccount());
        sync(cr, userinfo.getAliases());
        sync(cr, userinfo.getLimits());
        sync(cr, userinfo.getQuotas());
        sync(cr, userinfo.getSettings());
    }

    /**
     * A missing settings object, a missing uiGeo block or a null flag all yield false, so the
     * insert is still attempted when the server omits the value.
     */
    private void sync(ContentResolver cr, Userinfo.Settings settings)
            throws LocalDataSyncFailedException {
        ContentValues values = new ContentValues();
        boolean reverseGeocodingFullyIndexed = false;
        if (settings != null && settings.uiGeo != null && settings.uiGeo.reverseGeocodingFullyIndexed != null) {
            reverseGeocodingFullyIndexed = settings.uiGeo.reverseGeocodingFullyIndexed;
        }

        values.put("reverseGeocodingFullyIndexed", reverseGeocodingFullyIndexed);
        // The account's existing settings rows are deleted first, so the insert replaces them
        // rather than adding to them. Delete and insert are separate calls, and an exception from
        // either one is wrapped with its cause kept.
        try {
            // todo: replace delete/insert with update
            cr.delete(Contract.getBaseSettingsUri(getAccountId()), null, null);
            cr.insert(Contract.getBaseSettingsUri(getAccountId()), values);
        } catch (Exception e) {
            throw new LocalDataSyncFailedException("Error syncing Settings", e);
        }
    }

    private void sync(ContentResolver cr, Userinfo.Account account)
            throws LocalDataSyncFailedException {
        // The column values come from the parent's ORM helper. The row then replaces the account
        // table's contents by the same delete-then-insert pattern used for settings.
        ContentValues values = getOrm().toContentValues(account);
        try {
            // todo: replace delete/insert with update
            cr.delete(Contract.getBaseAccountUri(getAccountId()), null, null);
            cr.insert(Contract.getBaseAccountUri(getAccountId()), values);
        } catch (Exception e) {
            throw new LocalDataSyncFailedException("Error syncing Account", e);
        }
    }

    /**
     * Builds one insert for each QUOTA_TYPES constant, so quotas must be non-null and the batch
     * size equals the number of constants. Exceptions from applyBatch are only logged; results
     * then stay null, the success count stays 0 and the check below throws. Example: with three
     * quota types and one result whose uri is null, 2 < 3 and the sync fails. With all three uris
     * set it returns 3, a value that syncLocalDB ignores.
     */
    private int sync(ContentResolver cr, Userinfo.Quotas quotas)
            throws LocalDataSyncFailedException {
        int successCount = 0;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>(Contract.QUOTA_TYPES.values().length);

        for (Contract.QUOTA_TYPES quotaType : Contract.QUOTA_TYPES.values()) {
            ops.add(buildOperation(quotaType.getName(), quotas.get(quotaType)));
        }

        ContentProviderResult[] results = null;
        try {
            results = cr.applyBatch(Contract.getProviderAuthority(), ops);
        } catch (OperationApplicationException e) {
            Timber.e(e, "Error during Transaction of inserting aliases. Will rollback transaction");
        } catch (RemoteException e) {
            Timber.e(e, "Unexpected Error during Transaction of inserting aliases. Will rollback transaction");
        }

        if (results != null) {
            for (ContentProviderResult result : results) {
                if (result.uri == null) {
                    Timber.w("Inserting Quotas UserInfo failed: %s", result);
                } else {
                    successCount += 1;
                }
            }
        }

        // Every built quota insert must return a uri, otherwise the sync is reported as failed.
        if (successCount < ops.size()) {
            throw new LocalDataSyncFailedException("Syncing with insert mode failed. No fallback strategy implemented");
        } else {
            return successCount;
        }
    }

    /**
     * Uses the same delete-then-insert replacement as the account section, built from the ORM
     * values of the limits object.
     */
    private void sync(ContentResolver cr, Userinfo.Limits limits)
            throws LocalDataSyncFailedException {
        ContentValues values = getOrm().toContentValues(limits);
        try {
            // todo: replace delete/insert with update
            cr.delete(Contract.getBaseLimitsUri(getAccountId()), null, null);
            cr.insert(Contract.getBaseLimitsUri(getAccountId()), values);
        } catch (Exception e) {
            throw new LocalDataSyncFailedException("Error syncing Limits", e);
        }
    }

    /**
     * Only system folders whose feature is enabled get an alias insert, so aliases must be
     * non-null and the batch may be smaller than SystemFolder.values(), or even empty. With an
     * empty batch, ops.size() is 0, the check cannot fail and 0 is returned. A failure message
     * shows the ratio: for example 3/5 when two of five inserts returned no uri, or 0/5 when a
     * batch exception was swallowed.
     */
    private int sync(ContentResolver cr, Userinfo.Aliases aliases)
            throws LocalDataSyncFailedException {
        int successCount = 0;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>(Contract.SystemFolder.values().length);
        for (Contract.SystemFolder systemFolder : Contract.SystemFolder.values()) {
            // todo: can't sync from force easy here, we must look up if we removed a folder locally and think about
            // todo: syncing this impact
            if (aliases.isFeatureEnabled(systemFolder)) {
                ops.add(buildOperation(systemFolder.name(), aliases.getResourceKey(systemFolder)));
            }
        }

        ContentProviderResult[] results = null;
        try {
            results = cr.applyBatch(Contract.getProviderAuthority(), ops);
        } catch (OperationApplicationException e) {
            Timber.e(e, "Error during Transaction of inserting aliases. Will rollback transaction");
        } catch (RemoteException e) {
            Timber.e(e, "Unexpected Error during Transaction of inserting aliases. Will rollback transaction");
        }

        if (results != null) {
            for (ContentProviderResult result : results) {
                if (result.uri == null) {
                    Timber.w("Inserting Userinfo Aliases failed: %s", result);
                } else {
                    successCount += 1;
                }
            }
        }

        if (successCount < ops.size()) {
            throw new LocalDataSyncFailedException("Syncing Aliases with insert mode failed "
                    + successCount + "/" + ops.size() + ". No fallback strategy implemented");
        } else {
            return successCount;
        }
    }


    /**
     * The overload is chosen by the type of the second argument: a String resource key leads to an
     * alias insert.
     */
    private ContentProviderOperation buildOperation(final String type, final String resourceId) {
        // todo: do we need to delete all aliases or maintain the whole aliases list by possible delete operation
        // todo: here?
        return buildInsertOperation(type, resourceId);
    }

    private ContentProviderOperation buildOperation(String type, QuotaDefinition quota) {
        // todo: do we need to delete all aliases or maintain the whole aliases list by possible delete operation
        // todo: here?
        return buildInsertOperation(type, quota);
    }

    /**
     * The alias row holds the type name in the column key and the resource id in the column
     * resource.
     */
    private ContentProviderOperation buildInsertOperation(final String type, String resourceId) {
        final ContentValues values = new ContentValues();
        values.put("key", type);
        values.put("resource", resourceId);

        // buildUpon().build() yields an equal Uri, so each insert targets the account's base alias
        // URI unchanged.
        final Uri uri = Contract.getBaseAliasUri(getAccountId()).buildUpon().build();
        return ContentProviderOperation.newInsert(uri).withValues(values).build();
    }

    private ContentProviderOperation buildInsertOperation(String type, QuotaDefinition quota) {
        final ContentValues values = getOrm().toContentValues(quota);
        final Uri uri = Contract.getBaseQuotaUri(getAccountId()).buildUpon().build();
        // This is put after the ORM conversion, so the type name overrides any quota column that
        // the ORM produced.
        values.put("quota", type);
        return ContentProviderOperation.newInsert(uri).withValues(values).build();
    }
}
