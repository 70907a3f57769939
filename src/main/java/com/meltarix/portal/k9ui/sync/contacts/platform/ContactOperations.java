/*
 * Each ContactOperations object is bound to one raw contact and one BatchOperation.
 * createNewContact queues the raw contact insert and remembers its position in the batch, while
 * updateExistingContact only remembers the row id. The add methods turn field values into
 * ContentValues and queue a Data insert tied to that raw contact; the update methods queue an
 * update on a given data-row URI, and delete queues a delete. Every URI is flagged as a
 * sync-adapter call. Nothing is written until the caller runs BatchOperation.execute, and a new
 * contact's data rows must be queued in that same batch before it runs.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;

/**
 * Builds the contacts provider operations that write one raw contact of the legacy contacts sync: either a new raw
 * contact (its data rows refer back to the raw contact insert of the same batch) or an existing one.
 */
public final class ContactOperations
{
    private final BatchOperation batchOperation;
    /**
     * Only meaningful for an existing contact; 0 for a new one, whose id is not known until the
     * batch is applied.
     */
    private final long rawContactId;
    /**
     * Index of the raw contact insert within the batch; only read for new contacts.
     */
    private final int backReference;
    private final boolean isNewContact;


    private ContactOperations(BatchOperation batchOperation, long rawContactId, int backReference, boolean isNewContact)
    {
        this.batchOperation = batchOperation;
        this.rawContactId = rawContactId;
        this.backReference = backReference;
        this.isNewContact = isNewContact;
    }


    public static ContactOperations createNewContact(Context context, String sourceId, Account account, BatchOperation batchOperation)
    {
        // Taken before add, so it equals the index the insert gets: with 3 operations already
        // queued, the insert lands at index 3 and each data row references result 3.
        int backReference = batchOperation.size();
        batchOperation.add(ContentProviderOperation.newInsert(syncAdapterUri(RawContacts.CONTENT_URI))
                .withValue(RawContacts.SOURCE_ID, sourceId)
                .withValue(RawContacts.ACCOUNT_NAME, account.name)
                .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                .build());
        // The row id is 0 because it only exists after applyBatch; addData uses the back-reference
        // instead.
        return new ContactOperations(batchOperation, 0, backReference, true);
    }


    public static ContactOperations updateExistingContact(Context context, long rawContactId, BatchOperation batchOperation)
    {
        // No operation is queued here; the raw contact already exists, so only its data rows are
        // touched.
        return new ContactOperations(batchOperation, rawContactId, 0, false);
    }


    public static ContentProviderOperation.Builder newDeleteCpo(Uri uri, boolean isSyncOperation)
    {
        // With isSyncOperation the delete carries the sync-adapter flag; otherwise the URI is used
        // unchanged.
        return ContentProviderOperation.newDelete(isSyncOperation ? syncAdapterUri(uri) : uri);
    }


    private static Uri syncAdapterUri(Uri uri)
    {
        // The CALLER_IS_SYNCADAPTER parameter tells the contacts provider that the write comes
        // from the account's sync adapter rather than from a user edit.
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }


    private void addData(String mimeType, ContentValues values)
    {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(syncAdapterUri(ContactsContract.Data.CONTENT_URI))
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValues(values);
        if (isNewContact)
        {
            // RAW_CONTACT_ID is filled from the result of the operation at backReference when the
            // batch is applied, which only works while both operations are in the same batch.
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReference);
        }
        else
        {
            builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        }
        batchOperation.add(builder.build());
    }


    private void update(Uri uri, ContentValues values)
    {
        // Updates address the data row by its URI alone and carry neither a raw contact id nor a
        // back-reference.
        batchOperation.add(ContentProviderOperation.newUpdate(syncAdapterUri(uri)).withValues(values).build());
    }


    private static ContentValues name(String firstName, String lastName, String shortName, String salutation, String title)
    {
        ContentValues values = new ContentValues();
        values.put(CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
        values.put(CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
        // shortName is stored as the display name, and title as the name prefix.
        values.put(CommonDataKinds.StructuredName.DISPLAY_NAME, shortName);
        values.put(CommonDataKinds.StructuredName.PREFIX, title);
        return values;
    }


    private static ContentValues organization(String company, String position, int type)
    {
        ContentValues values = new ContentValues();
        values.put(CommonDataKinds.Organization.COMPANY, company);
        values.put(CommonDataKinds.Organization.TITLE, position);
        values.put(CommonDataKinds.Organization.TYPE, type);
        return values;
    }


    private static ContentValues single(String column, String value)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }


    private static ContentValues birthday(String birthday)
    {
        ContentValues values = single(CommonDataKinds.Event.START_DATE, birthday);
        // The event type is fixed to birthday, so rows built here never carry another event kind.
        values.put(CommonDataKinds.Event.TYPE, CommonDataKinds.Event.TYPE_BIRTHDAY);
        return values;
    }


    private static ContentValues typed(String column, String value, int type)
    {
        ContentValues values = single(column, value);
        // DATA2 is the column that the Phone, Email, Website, Im and StructuredPostal kinds use
        // for their type, so one helper serves all of them.
        values.put(ContactsContract.Data.DATA2, type);
        return values;
    }


    public void addName(String firstName, String lastName, String shortName, String salutation, String title)
    {
        // Always queues an insert; for an existing contact this adds another name row, while
        // updateName rewrites a given row.
        addData(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name(firstName, lastName, shortName, salutation, title));
    }


    public void updateName(Uri uri, String firstName, String lastName, String shortName, String salutation, String title)
    {
        update(uri, name(firstName, lastName, shortName, salutation, title));
    }


    public void addOrganization(String company, String position, int type)
    {
        addData(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, organization(company, position, type));
    }


    public void updateOrganization(Uri uri, String company, String position, int type)
    {
        update(uri, organization(company, position, type));
    }


    public void addNote(String note)
    {
        addData(CommonDataKinds.Note.CONTENT_ITEM_TYPE, single(CommonDataKinds.Note.NOTE, note));
    }


    public void updateNote(Uri uri, String note)
    {
        update(uri, single(CommonDataKinds.Note.NOTE, note));
    }


    public void addBirthday(String birthday)
    {
        addData(CommonDataKinds.Event.CONTENT_ITEM_TYPE, birthday(birthday));
    }


    public void updateBirthday(Uri uri, String birthday)
    {
        update(uri, birthday(birthday));
    }


    public void addPhoto(String picture)
    {
        ContentValues values = new ContentValues();
        // The picture arrives as Base64 text and is stored as decoded bytes; if the text cannot be
        // decoded, Base64.decode throws before anything is queued.
        values.put(CommonDataKinds.Photo.PHOTO, Base64.decode(picture, Base64.DEFAULT));
        addData(CommonDataKinds.Photo.CONTENT_ITEM_TYPE, values);
    }


    public void addPhone(String number, int type)
    {
        addData(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, typed(CommonDataKinds.Phone.NUMBER, number, type));
    }


    public void addEmail(String address, int type)
    {
        addData(CommonDataKinds.Email.CONTENT_ITEM_TYPE, typed(CommonDataKinds.Email.ADDRESS, address, type));
    }


    public void addWebsite(String url, int type)
    {
        addData(CommonDataKinds.Website.CONTENT_ITEM_TYPE, typed(CommonDataKinds.Website.URL, url, type));
    }


    public void addMessenger(String handle, int protocol, int type)
    {
        // The handle goes into Im.DATA with the type in DATA2, and the protocol is added on top.
        ContentValues values = typed(CommonDataKinds.Im.DATA, handle, type);
        values.put(CommonDataKinds.Im.PROTOCOL, protocol);
        addData(CommonDataKinds.Im.CONTENT_ITEM_TYPE, values);
    }


    public void addPostal(String street, String city, String country, String postalCode, int type)
    {
        // typed() sets the street and the address type; city, country and postcode are added to
        // the same values.
        ContentValues values = typed(CommonDataKinds.StructuredPostal.STREET, street, type);
        values.put(CommonDataKinds.StructuredPostal.CITY, city);
        values.put(CommonDataKinds.StructuredPostal.COUNTRY, country);
        values.put(CommonDataKinds.StructuredPostal.POSTCODE, postalCode);
        addData(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, values);
    }


    public void delete(Uri uri)
    {
        // Always flagged as a sync-adapter delete.
        batchOperation.add(newDeleteCpo(uri, true).build());
    }
}
