/*
 * Mirrors contacts received from the server into the Android contacts provider under one account.
 * syncContacts walks the given contacts, looks up an existing raw contact by account and by the
 * contact URI compared with SOURCE_ID, and then either updates that raw contact or adds a new one.
 * All operations go into one shared BatchOperation, which is executed whenever it holds 50 or more
 * after a contact, and once more at the end. Updating rewrites single-valued rows (name,
 * organization, note, event) in place, but deletes the photo and all phone, website, IM, postal
 * and email rows and re-adds them from the server contact, so those lists end up replaced. The
 * addAll helpers map the classifier PRIVATE to a home type, BUSINESS to a work type, and anything
 * else to an other type.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.portal.coms.rest.data.Address;
import com.meltarix.portal.coms.rest.data.BaseCEP.Classifier;
import com.meltarix.portal.coms.rest.data.Contact;
import com.meltarix.portal.coms.rest.data.Contacts;
import com.meltarix.portal.coms.rest.data.Email;
import com.meltarix.portal.coms.rest.data.Messenger;
import com.meltarix.portal.coms.rest.data.Phone;
import com.meltarix.portal.coms.rest.data.Url;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class ContactManager {

	/**
	 * Compared with Classifier.name() in every addAll helper except addAllVoips; PRIVATE selects a
	 * home type and BUSINESS a work type.
	 */
	private static final String NAME_PRIVATE = "PRIVATE";

	private static final String NAME_BUSINESS = "BUSINESS";

	/**
	 * Messenger names as sent by the server, matched with case-sensitive equals in
	 * addAllMessengers to pick an Android IM protocol.
	 */
	protected static final String IM_GTALK = "GTALK";

	private static final String IM_SKYPE = "SKYPE";

	private static final String IM_YAHOO = "YAHOO";

	private static final String IM_JABBER = "JABBER";

	private static final String IM_ICQ = "ICQ";

	private static final String IM_WINDOWSLIVE = "WLIVE";

	/**
	 * This name and the next two map to PROTOCOL_JABBER, the same as JABBER.
	 */
	private static final String IM_1UND1 = "1&1MM";

	private static final String IM_WEBDEMM = "WEBDEMM";

	private static final String IM_GMXMM = "GMXMM";

	private static final String IM_AOL = "AOL";

	/**
	 * Db interface to look up a raw contact id by account and source id.
	 */
	private interface UserIdQuery {

		/**
		 * Only _ID is fetched, and it is read at COLUMN_ID.
		 */
		String[] PROJECTION = new String[] { BaseColumns._ID };

		/**
		 * Matches on account type, account name and source id, so only a contact of this very
		 * account is found.
		 */
		String SELECTION = ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?" +
				" AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=?" +
				" AND " + ContactsContract.RawContacts.SOURCE_ID + "=?";

		int COLUMN_ID = 0;

	}

	/**
	 * Db interface to return data meta information of a contact.
	 */
	private interface DataQuery {

		/**
		 * updateContact reads only the row id, to build that row's URI, and the MIME type, to
		 * decide whether the row is updated or deleted.
		 */
		String[] PROJECTION = new String[] {
			ContactsContract.Data._ID,
			ContactsContract.Data.MIMETYPE,
			ContactsContract.Data.DATA1,
			ContactsContract.Data.DATA2,
			ContactsContract.Data.DATA3
		};

		/**
		 * Matches every data row of one raw contact; the id is passed as a string argument.
		 */
		String SELECTION = ContactsContract.Data.RAW_CONTACT_ID + "=?";

		int COLUMN_ID = 0;

		int COLUMN_MIMETYPE = 1;

	}

	/**
	 * Syncs the contacts.
	 *
	 * @param context
	 *            the context
	 * @param account
	 *            the account
	 * @param contacts
	 *            the contacts
	 */
	public static void syncContacts(final Context context, final Account account, final Contacts contacts) {
		try {
			// A null Contacts object means nothing is synced, and no batch is created or executed.
			if (contacts == null) {
				Timber.d("In SyncContacts - null contacts, returning");
				return;
			}

			final ContentResolver resolver = context.getContentResolver();
			// One batch is shared by all contacts, so operations for several contacts can be
			// executed together.
			final BatchOperation batchOperations = new BatchOperation(resolver);

			for (final Contact contact : contacts.getContact()) {
				// A result of 0 means no raw contact of this account has the contact URI as
				// source id, so the contact is inserted instead of updated.
				final long rawContactId = lookupRawContact(resolver, account, contact.getUri());
				if (rawContactId != 0) {
					updateContact(context, resolver, contact, rawContactId, batchOperations);
				} else {
					addContact(context, account, contact, batchOperations);
				}

				// The check runs only after a whole contact has been queued, so a batch can exceed
				// 50. For example, 48 queued operations plus a contact that adds 5 gives 53, which
				// are executed together.
				if (batchOperations.size() >= 50) {
					batchOperations.execute();
				}
			}

			// Sends whatever was queued since the last execute inside the loop.
			batchOperations.execute();
		} catch (SecurityException e) {
			// A SecurityException from the provider or the batch is logged and ends the sync for
			// the remaining contacts.
			Timber.e(e, "No permission to access contacts");
		}
	}

	/**
	 * Gets the source ids of all raw contacts of the account.
	 *
	 * @param account
	 *            Account
	 *
	 * @return set of all known source ids of the account
	 */
	public static Set<String> getAllContactSourceIds(final ContentResolver resolver, final Account account) {
		// Returned even when the query throws a SecurityException, in which case it is empty. As a
		// HashSet it collapses duplicate source ids.
		final Set<String> knownSrcIds = new HashSet<>();

		try {
			final String[] proj = { ContactsContract.RawContacts.SOURCE_ID };

			final String whereClause = ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND " +
					ContactsContract.RawContacts.ACCOUNT_NAME + "=?";

			final Cursor cursor = resolver.query(RawContacts.CONTENT_URI, proj, whereClause, new String[] {
					account.type, account.name }, null);

			// A null cursor leaves the set empty instead of failing.
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						knownSrcIds.add(cursor.getString(0));
					}
				} finally {

					// Closed in finally, so the cursor is released even if reading a row throws.
					cursor.close();
				}
			}
		} catch (SecurityException e) {
			Timber.e(e, "No permission to access contacts");
		}
		return knownSrcIds;
	}

	/**
	 * Adds the contact.
	 *
	 * @param context
	 *            the context
	 * @param account
	 *            the account
	 * @param contact
	 *            the contact
	 * @param batchOperations
	 *            the batch operations
	 */
	private static void addContact(final Context context, final Account account, final Contact contact,
			final BatchOperation batchOperations) {
		// The contact URI is passed as the key that lookupRawContact later compares with SOURCE_ID
		// on the next sync.
		final ContactOperations contactOperation = ContactOperations.createNewContact(
				context,
				contact.getUri(),
				account,
				batchOperations);

		final String unknown = Contact.Salutation.UNKNOWN.toString();
		// A missing salutation falls back to the string form of Salutation.UNKNOWN.
		final String salutation = (contact.getSalutation() != null) ? contact.getSalutation().toString() : unknown;
		contactOperation.addName(
				contact.getFirstName(),
				contact.getName(),
				contact.getShortName(),
				salutation,
				contact.getTitle()
			);
		// Organization is written only when both company and position are set; a company without a
		// position is dropped.
		if (contact.getCompany() != null && contact.getPosition() != null) {
			contactOperation.addOrganization(contact.getCompany(), contact.getPosition(), Organization.TYPE_WORK);
		}

		if (contact.getComment() != null) {
			contactOperation.addNote(contact.getComment());
		}

		if (contact.getPicture() != null) {
			contactOperation.addPhoto(contact.getPicture());
		}

		if (contact.getBirthday() != null) {
			contactOperation.addBirthday(contact.getBirthday());
		}

		// Each helper adds every entry of its list, and a null list adds nothing.
		addAllPhones(contactOperation, contact);
		addAllMobilePhones(contactOperation, contact);
		addAllFaxes(contactOperation, contact);
		addAllVoips(contactOperation, contact);
		addAllEmails(contactOperation, contact);
		addAllUrls(contactOperation, contact);
		addAllMessengers(contactOperation, contact);
		addAllLocations(contactOperation, contact);

	}

	private static void addAllLocations(final ContactOperations contactOperation, final Contact contact) {
		if (contact.getAddresses() != null) {
			for (final Address address : contact.getAddresses().getAddress()) {

				final String strasse = address.getStreet();
				final String stadt = address.getCity();
				final String land = address.getCountry();
				final String plz = address.getPostalCode();
				final Classifier classifier = address.getClassifier();
				// Stays TYPE_OTHER when the classifier is null or is neither PRIVATE nor BUSINESS.
				int type = CommonDataKinds.StructuredPostal.TYPE_OTHER;
				if (classifier != null) {
					// The two checks are independent ifs, but since the names differ, at most one
					// can match.
					if (classifier.name().equals(NAME_PRIVATE)) {
						type = CommonDataKinds.StructuredPostal.TYPE_HOME;
					}
					if (classifier.name().equals(NAME_BUSINESS)) {
						type = CommonDataKinds.StructuredPostal.TYPE_WORK;
					}

				}
				contactOperation.addPostal(strasse, stadt, land, plz, type);
			}
		}
	}

	private static void addAllEmails(final ContactOperations contactOperation, final Contact contact) {

		if (contact.getEmails() != null) {
			for (final Email e : contact.getEmails().getEmail()) {
				final String value = e.getValue();
				final Classifier classifier = e.getClassifier();
				int type = CommonDataKinds.Email.TYPE_OTHER;
				if (classifier != null) {
					if (classifier.name().equals(NAME_PRIVATE)) {
						type = CommonDataKinds.Email.TYPE_HOME;
					}
					if (classifier.name().equals(NAME_BUSINESS)) {
						type = CommonDataKinds.Email.TYPE_WORK;
					}
				}

				contactOperation.addEmail(value, type);
			}
		}
	}

	private static void addAllVoips(final ContactOperations contactOperation, final Contact contact) {
		if (contact.getVoips() != null) {
			// VoIP numbers ignore the classifier and are always stored as TYPE_OTHER phones.
			for (final Phone p : contact.getVoips().getPhone()) {
				contactOperation.addPhone(p.getValue(), CommonDataKinds.Phone.TYPE_OTHER);
			}
		}
	}

	private static void addAllFaxes(final ContactOperations contactOperation, final Contact contact) {
		if (contact.getFaximiles() != null) {
			for (final Phone p : contact.getFaximiles().getPhone()) {
				final String value = p.getValue();
				final Classifier classifier = p.getClassifier();
				// A fax without a known classifier is stored as TYPE_OTHER_FAX, not as a plain
				// other phone.
				int type = CommonDataKinds.Phone.TYPE_OTHER_FAX;
				if (classifier != null) {
					if (classifier.name().equals(NAME_PRIVATE)) {
						type = CommonDataKinds.Phone.TYPE_FAX_HOME;
					}
					if (classifier.name().equals(NAME_BUSINESS)) {
						type = CommonDataKinds.Phone.TYPE_FAX_WORK;
					}
				}
				contactOperation.addPhone(value, type);
			}
		}
	}

	private static void addAllMobilePhones(final ContactOperations contactOperation, final Contact contact) {
		if (contact.getMobilePhones() != null) {
			for (final Phone p : contact.getMobilePhones().getPhone()) {
				final String value = p.getValue();
				final Classifier classifier = p.getClassifier();
				// A mobile number without a known classifier becomes TYPE_OTHER, so it is not
				// marked as mobile.
				int type = CommonDataKinds.Phone.TYPE_OTHER;
				if (classifier != null) {
					if (classifier.name().equals(NAME_PRIVATE)) {
						type = CommonDataKinds.Phone.TYPE_MOBILE;
					}
					if (classifier.name().equals(NAME_BUSINESS)) {
						type = CommonDataKinds.Phone.TYPE_WORK_MOBILE;
					}
				}
				contactOperation.addPhone(value, type);
			}
		}
	}

	private static void addAllPhones(final ContactOperations contactOperation, final Contact contact) {
		if (contact.getPhones() != null) {
			for (final Phone p : contact.getPhones().getPhone()) {
				final String value = p.getValue();
				final Classifier classifier = p.getClassifier();
				int type = CommonDataKinds.Phone.TYPE_OTHER;
				if (classifier != null) {
					if (classifier.name().equals(NAME_PRIVATE)) {
						type = CommonDataKinds.Phone.TYPE_HOME;
					}
					if (classifier.name().equals(NAME_BUSINESS)) {
						type = CommonDataKinds.Phone.TYPE_WORK;
					}
				}
				contactOperation.addPhone(value, type);
			}
		}
	}

	private static void addAllUrls(final ContactOperations contactOperation, final Contact contact) {
		if (contact.getUrls() != null) {
			for (final Url u : contact.getUrls().getUrl()) {
				final String value = u.getValue();
				final Classifier classifier = u.getClassifier();
				int type = CommonDataKinds.Website.TYPE_OTHER;
				if (classifier != null) {
					if (classifier.name().equals(NAME_PRIVATE)) {
						type = CommonDataKinds.Website.TYPE_HOME;
					}
					if (classifier.name().equals(NAME_BUSINESS)) {
						type = CommonDataKinds.Website.TYPE_WORK;
					}
				}
				contactOperation.addWebsite(value, type);
			}
		}

	}

	protected static void addAllMessengers(final ContactOperations contactOperation, final Contact contact) {
		if (contact.getMessengers() != null) {
			for (final Messenger m : contact.getMessengers().getMessenger()) {
				final Classifier classifier = m.getClassifier();
				int type = CommonDataKinds.Im.TYPE_OTHER;

				if (classifier != null) {
					if (classifier.name().equals(NAME_PRIVATE)) {
						type = CommonDataKinds.Im.TYPE_HOME;
					}
					if (classifier.name().equals(NAME_BUSINESS)) {
						type = CommonDataKinds.Im.TYPE_WORK;
					}
				}

				// Stays -1 when the messenger name matches none of the constants; for example,
				// "MSN" is passed on as -1.
				int provider = -1;
				if (m.getMessenger().equals(IM_AOL)) {
					provider = CommonDataKinds.Im.PROTOCOL_AIM;
				}
				if (m.getMessenger().equals(IM_1UND1)) {
					provider = CommonDataKinds.Im.PROTOCOL_JABBER;
				}
				if (m.getMessenger().equals(IM_WEBDEMM)) {
					provider = CommonDataKinds.Im.PROTOCOL_JABBER;
				}
				if (m.getMessenger().equals(IM_GMXMM)) {
					provider = CommonDataKinds.Im.PROTOCOL_JABBER;
				}
				if (m.getMessenger().equals(IM_GTALK)) {
					provider = CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
				}
				if (m.getMessenger().equals(IM_YAHOO)) {
					provider = CommonDataKinds.Im.PROTOCOL_YAHOO;
				}
				if (m.getMessenger().equals(IM_JABBER)) {
					provider = CommonDataKinds.Im.PROTOCOL_JABBER;
				}
				if (m.getMessenger().equals(IM_SKYPE)) {
					provider = CommonDataKinds.Im.PROTOCOL_SKYPE;
				}
				if (m.getMessenger().equals(IM_ICQ)) {
					provider = CommonDataKinds.Im.PROTOCOL_ICQ;
				}
				if (m.getMessenger().equals(IM_WINDOWSLIVE)) {
					// WLIVE is stored as the NetMeeting protocol.
					provider = CommonDataKinds.Im.PROTOCOL_NETMEETING;
				}
				// The person's handle is stored; the messenger name only chose the protocol.
				contactOperation.addMessenger(m.getValue(), provider, type);
			}
		}

	}

	/**
	 * Update contact.
	 *
	 * @param context
	 *            the context
	 * @param resolver
	 *            the resolver
	 * @param contact
	 *            the contact
	 * @param rawContactId
	 *            the raw contact id
	 * @param batchOperation
	 *            the batch operations
	 */
	private static void updateContact(
			final Context context,
			final ContentResolver resolver,
			final Contact contact,
			final long rawContactId,
			final BatchOperation batchOperation) {

		// These flags record which single-valued rows already exist, so the adds after the loop do
		// not create a second name, organization, note or event.
		boolean existsName = false;
		boolean existsOrganisation = false;

		boolean existsNote = false;
		boolean existsBirthday = false;

		final Cursor c1 = resolver.query(
				ContactsContract.Data.CONTENT_URI,
				DataQuery.PROJECTION,
				DataQuery.SELECTION,
				new String[] { String.valueOf(rawContactId) },
				null);
		// The operations object is bound to this raw contact id and queues into the caller's
		// batch, so nothing is written until that batch is executed.
		final ContactOperations contactOp = ContactOperations.updateExistingContact(
				context,
				rawContactId,
				batchOperation);
		try {
			while (c1.moveToNext()) {
				final long id = c1.getLong(DataQuery.COLUMN_ID);
				final String mimeType = c1.getString(DataQuery.COLUMN_MIMETYPE);
				final Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
				// An existing name row is overwritten with the server values, including nulls,
				// whether or not the server contact has a first name.
				if (mimeType.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
					final String unknown = Contact.Salutation.UNKNOWN.toString();
					final String salutation = (contact.getSalutation() != null) ?
							contact.getSalutation().toString() : unknown;
					contactOp.updateName(
							uri,
							contact.getFirstName(),
							contact.getName(),
							contact.getShortName(),
							salutation,
							contact.getTitle());
					existsName = true;
				} else if (mimeType.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
					// Unlike the add path, this update also runs when company or position is null.
					contactOp.updateOrganization(uri, contact.getCompany(), contact.getPosition(),
							Organization.TYPE_WORK);
					existsOrganisation = true;
				} else if (mimeType.equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
					contactOp.updateNote(uri, contact.getComment());
					existsNote = true;
				} else if (mimeType.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
					// Every Event row, whatever its event type, is overwritten with the birthday,
					// even when the birthday is null.
					contactOp.updateBirthday(uri, contact.getBirthday());
					existsBirthday = true;
				} else if (mimeType.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
					// The photo row is always removed and is added back below only if the server
					// contact has a picture, so a contact without a picture ends up with none.
					contactOp.delete(uri);
				} else if (mimeType.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						|| mimeType.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)
						|| mimeType.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)
						|| mimeType.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
						|| mimeType.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					// Multi-valued rows are deleted and then rebuilt by the addAll calls below, so
					// the server lists replace the local ones. For example, two local numbers and
					// one server number leave one number.
					contactOp.delete(uri);
				}
			}

			// Unlike addContact, a name is added only when a first name exists; a contact with
			// just a last name gets no new name row.
			if (contact.getFirstName() != null && !existsName) {
				final String unknown = Contact.Salutation.UNKNOWN.toString();
				final String salutation = (contact.getSalutation() != null) ?
						contact.getSalutation().toString() : unknown;
				contactOp.addName(
						contact.getFirstName(),
						contact.getName(),
						contact.getShortName(), salutation,
						contact.getTitle());
			}

			if (contact.getCompany() != null && contact.getPosition() != null && !existsOrganisation) {
				contactOp.addOrganization(contact.getCompany(), contact.getPosition(), Organization.TYPE_WORK);
			}

			if (contact.getComment() != null && !existsNote) {
				contactOp.addNote(contact.getComment());
			}

			if (contact.getBirthday() != null && !existsBirthday) {
				contactOp.addBirthday(contact.getBirthday());
			}

			// No existence flag is needed here, because every existing photo row was queued for
			// deletion in the loop.
			if (contact.getPicture() != null) {
				contactOp.addPhoto(contact.getPicture());
			}

			// These inserts are queued after the deletes from the loop, in the same batch.
			addAllPhones(contactOp, contact);
			addAllMobilePhones(contactOp, contact);
			addAllFaxes(contactOp, contact);
			addAllVoips(contactOp, contact);
			addAllEmails(contactOp, contact);
			addAllUrls(contactOp, contact);
			addAllMessengers(contactOp, contact);
			addAllLocations(contactOp, contact);

		} catch (final Exception e) {
			Timber.e(e, "Error while updating contacts");
		} finally {
			// The cursor is closed here whether the update succeeded or failed.
			if (c1 != null && !c1.isClosed()) {
				c1.close();
			}
		}
	}

	public static void deleteContact(final Context context, final long rawContactId,
			final BatchOperation batchOperation) {
		// The delete is only queued; it takes effect when the caller executes the batch.
		final Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
		batchOperation.add(ContactOperations.newDeleteCpo(rawContactUri, true).build());
	}

	/**
	 * Returns the _ID of the first raw contact whose account and source id match, or 0 when
	 * none does or the cursor is null.
	 */
	public static long lookupRawContact(final ContentResolver resolver, final Account account, final String uri) {
		// Zero is the "not found" result that syncContacts checks before choosing between insert
		// and update.
		long rawContactId = 0;
		Cursor c = null;
		try {
			c = resolver.query(
					RawContacts.CONTENT_URI,
					UserIdQuery.PROJECTION,
					UserIdQuery.SELECTION,
					new String[] { account.type, account.name, uri },
					null);
			// If several raw contacts match, only the first row's id is returned.
			if (c != null && c.moveToFirst()) {
				rawContactId = c.getLong(UserIdQuery.COLUMN_ID);
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}

		return rawContactId;
	}

}
