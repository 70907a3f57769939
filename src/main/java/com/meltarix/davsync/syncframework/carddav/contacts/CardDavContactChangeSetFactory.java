/*
 * Creates a contact change set from one WebDAV response describing an address book member.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.ChangeSet;

public interface CardDavContactChangeSetFactory
{
    ChangeSet<Contact> changeSet(Response response);

}
