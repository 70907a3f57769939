/*
 * Holds one sender identity. It is either built empty and filled through setters or read from a
 * cursor row of the identities table. asAddress and toString turn the email and name into an
 * Address. The boolean flags come from integer columns.
 */
package com.meltarix.portal.model;

import android.database.Cursor;

import com.meltarix.portal.helper.Address;

/**
 * One sender identity (address) of an account, as the server lists it and the identities table
 * keeps it.
 */
public class Identity {

    private String uri;
    private String name;
    private String email;
    private String type;
    private String replyTo;
    /**
     * Kept as the string the source gives; nothing here parses it.
     */
    private String entryDate;
    private boolean defaultSender;
    private boolean defaultReceiver;
    private boolean pgpEnabled;
    private boolean deletable;

    public Identity() {
    }

    /**
     * Reads the row the cursor stands on (columns of the identities table).
     */
    public Identity(Cursor cursor) {
        // Missing columns and SQL NULL both become null strings, so every string getter may return
        // null after this constructor.
        uri = getString(cursor, "uri");
        name = getString(cursor, "personal");
        email = getString(cursor, "email");
        type = getString(cursor, "type");
        entryDate = getString(cursor, "entryDate");
        // Only the value 1 sets a flag. A 0, a NULL, a missing column or any other number such as
        // 2 leaves it false.
        defaultSender = getInt(cursor, "defaultSenderAddress") == 1;
        defaultReceiver = getInt(cursor, "defaultReceiverAddress") == 1;
        pgpEnabled = getInt(cursor, "pgpEnabled") == 1;
        deletable = getInt(cursor, "deletable") == 1;
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndex gives -1 for an absent column, and the index check turns that into null
        // instead of letting getString fail.
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Handles columns the same way as getString, with 0 as the fallback so that absent flags
        // read as false.
        return index >= 0 && !cursor.isNull(index) ? cursor.getInt(index) : 0;
    }

    public Address asAddress() {
        // Builds a new Address on each call from the current email and name, so later setter calls
        // show up in it.
        return new Address(email, name);
    }

    /**
     * Returns the same field as getEmail.
     */
    public String getAddress() {
        return email;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public boolean isDefaultSender() {
        return defaultSender;
    }

    public void setIsDefaultSender(boolean defaultSender) {
        this.defaultSender = defaultSender;
    }

    public boolean isDefaultReceiver() {
        return defaultReceiver;
    }

    public void setIsDefaultReceiver(boolean defaultReceiver) {
        this.defaultReceiver = defaultReceiver;
    }

    public boolean isPGPEnabled() {
        return pgpEnabled;
    }

    public void setHasPGPEnabled(boolean pgpEnabled) {
        this.pgpEnabled = pgpEnabled;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * The RFC 822 form, as the identity spinner shows it.
     */
    @Override
    public String toString() {
        return asAddress().toString();
    }
}
