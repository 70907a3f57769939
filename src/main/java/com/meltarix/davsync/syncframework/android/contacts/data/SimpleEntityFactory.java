/*
 * Turns raw contact data rows into typed entity wrappers, and turns entities back into provider
 * write operations. entity reads a row's MIMETYPE column and picks the wrapper class.
 * rowUpdateOperation picks an update operation class by comparing the entity's id type against
 * each contract's TYPE. rowCreateOperation derives a Data-table row that refers to the given row
 * through RAW_CONTACT_ID, then hands it to rowUpdateOperation, so creating and updating share one
 * set of operation classes. The client given at construction is passed on to the photo and group
 * membership wrappers, which query the provider when their getters run.
 */
package com.meltarix.davsync.syncframework.android.contacts.data;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;

import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidAddress;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidBirthday;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidEmail;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidGroupMembership;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidIm;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidName;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidNickname;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidNote;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidOrganization;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidPhone;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidPhoto;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUrl;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.AddressUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.BirthdayUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.EmailUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.GroupMembershipOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.ImUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.NameUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.NicknameUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.NoteUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.OrganizationUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.PhoneUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.PhotoUpdateOperation;
import com.meltarix.davsync.syncframework.android.contacts.data.entityoperations.UrlUpdateOperation;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.RowReference;
import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.contracts.contacts.Birthday;
import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.contracts.contacts.Nickname;
import com.meltarix.davsync.syncframework.contracts.contacts.Note;
import com.meltarix.davsync.syncframework.contracts.contacts.Organization;
import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.contracts.contacts.Photo;
import com.meltarix.davsync.syncframework.contracts.contacts.Url;
import com.meltarix.davsync.syncframework.exceptions.UnsupportedContentException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Locale;

/**
 * The simplest implementation of a {@link EntityFactory}.
 */
public final class SimpleEntityFactory implements EntityFactory {

    /**
     * Data table URI with CALLER_IS_SYNCADAPTER set to true, so the contacts provider treats
     * writes through rows built on it as coming from a sync adapter.
     */
    private static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

    /**
     * Not used by this class itself; it is handed to AndroidPhoto and AndroidGroupMembership, the
     * only wrappers that read from the provider.
     */
    private final ContentProviderClient client;

    public SimpleEntityFactory(ContentProviderClient client) {
        this.client = client;
    }


    /**
     * Chooses the wrapper by the string in the MIMETYPE column. Switching on a null String throws
     * NullPointerException, so a row without MIMETYPE fails that way rather than with
     * UnsupportedContentException. Each wrapper reads the same ContentValues instance returned by
     * row.values().
     */
    @Override
    public Entity<?> entity(Row row) throws UnsupportedContentException {
        final ContentValues values = row.values();
        switch (values.getAsString(Data.MIMETYPE)) {
            case StructuredName.CONTENT_ITEM_TYPE:
                return new AndroidName(values);
            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                return new AndroidPhone(values);
            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                return new AndroidEmail(values);
            case StructuredPostal.CONTENT_ITEM_TYPE:
                return new AndroidAddress(values);
            case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                return new AndroidOrganization(values);
            case ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                return new AndroidIm(values);
            case ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                return new AndroidNickname(values);
            case ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
                // The photo wrapper takes (values, client), while the group membership wrapper
                // below takes (client, values).
                return new AndroidPhoto(values, client);
            case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                return new AndroidNote(values);
            case Website.CONTENT_ITEM_TYPE:
                return new AndroidUrl(values);
            case Event.CONTENT_ITEM_TYPE:
                // Only the birthday event type is mapped; other event types, such as an
                // anniversary row, fall through to the exception with the type number in its
                // message. The Integer from getAsInteger is unboxed for the comparison, so an
                // event row with no TYPE value throws NullPointerException here.
                if (values.getAsInteger(Event.TYPE) == Event.TYPE_BIRTHDAY) {
                    return new AndroidBirthday(values);
                }
                throw new UnsupportedContentException(String.format(Locale.ENGLISH,
                        "Content item type %s with value type %d is not supported", values.getAsString(Data.MIMETYPE),
                        values.getAsInteger(Event.TYPE)));
            case ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE:
                return new AndroidGroupMembership(client, values);
            default:
                throw new UnsupportedContentException(String.format(Locale.ENGLISH,
                        "Content item type %s is not supported", values.getAsString(Data.MIMETYPE)));
        }

    }

    /**
     * Builds the target with row.referringRow on DATA_URI, linked through the RAW_CONTACT_ID
     * column to the given row, and then reuses the update mapping unchanged.
     */
    @Override
    public <T> Operation rowCreateOperation(Entity<T> entity, Row row) {
        return rowUpdateOperation(entity, row.referringRow(DATA_URI, Data.RAW_CONTACT_ID));
    }

    /**
     * Tests the twelve contract types in order with equals, and the first match decides. The cast
     * in each branch is tied to the TYPE that matched. Any other type, for example a Uid entity,
     * gets the no-op operation below.
     */
    @Override
    public <T> Operation rowUpdateOperation(Entity<T> entity, Row row) {
        final Type<T> type = entity.id().type();

        if (Address.TYPE.equals(type)) {
            return new AddressUpdateOperation(row, (Address) entity);
        } else if (Birthday.TYPE.equals(type)) {
            return new BirthdayUpdateOperation(row, (Birthday) entity);
        } else if (Email.TYPE.equals(type)) {
            return new EmailUpdateOperation(row, (Email) entity);
        } else if (Im.TYPE.equals(type)) {
            return new ImUpdateOperation(row, (Im) entity);
        } else if (Name.TYPE.equals(type)) {
            return new NameUpdateOperation(row, (Name) entity);
        } else if (Nickname.TYPE.equals(type)) {
            return new NicknameUpdateOperation(row, (Nickname) entity);
        } else if (Note.TYPE.equals(type)) {
            return new NoteUpdateOperation(row, (Note) entity);
        } else if (Organization.TYPE.equals(type)) {
            return new OrganizationUpdateOperation(row, (Organization) entity);
        } else if (Phone.TYPE.equals(type)) {
            return new PhoneUpdateOperation(row, (Phone) entity);
        } else if (Photo.TYPE.equals(type)) {
            return new PhotoUpdateOperation(row, (Photo) entity);
        } else if (Url.TYPE.equals(type)) {
            return new UrlUpdateOperation(row, (Url) entity);
        } else if (GroupMembership.TYPE.equals(type)) {
            return new GroupMembershipOperation(row, (GroupMembership) entity);
        }

        // Fallback if no known type is found.
        return new Operation() {
            @Override
            public ContentProviderOperation contentProviderOperation(RowReference reference) {
                throw new UnsupportedOperationException("A NoOp doesn't return a ContentProviderOperation");
            }

            @Override
            public int size() {
                throw new UnsupportedOperationException("A NoOp doesn't have a size");
            }

            @Override
            public boolean isNoOp() {
                return true;
            }
        };
    }
}
