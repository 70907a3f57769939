/*
 * Holds one mail address and its display name, and converts between them and RFC 822 text with the
 * platform's Rfc822Tokenizer and Rfc822Token. Empty display names are stored as null everywhere,
 * so a null personal part means there is no name. The static helpers parse a comma-separated list
 * into an array and join arrays back as RFC 822 text, friendly names or bare names.
 */
package com.meltarix.portal.helper;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * One mail address with an optional display name (personal part), parsed from and written as
 * RFC 822 text, e.g. {@code "Jane Doe" <jane@example.org>}.
 */
public class Address {

    private static final Address[] EMPTY_ADDRESS_ARRAY = new Address[0];

    private String address;
    private String personal;

    /**
     * Parses the first address of an RFC 822 string; a plain "a@b" gives no personal part.
     */
    public Address(String address) {
        // Null input skips the tokenizer. Only the first token is used, so with "a@b, c@d" the
        // second address is dropped. When tokenizing yields nothing, the raw text is kept as the
        // address.
        Rfc822Token[] tokens = address == null ? new Rfc822Token[0] : Rfc822Tokenizer.tokenize(address);
        if (tokens.length > 0) {
            this.address = tokens[0].getAddress();
            this.personal = emptyToNull(tokens[0].getName());
        } else {
            this.address = address;
        }
    }

    public Address(String address, String personal) {
        this.address = address;
        this.personal = emptyToNull(personal);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = emptyToNull(personal);
    }

    /**
     * The display name when there is one, else the bare address.
     */
    public CharSequence toFriendly() {
        return personal != null ? personal : address;
    }

    /**
     * RFC 822 form: the quoted personal part and the address in angle brackets, or the bare
     * address when there is no personal part.
     */
    @Override
    public String toString() {
        if (personal != null) {
            return new Rfc822Token(personal, address, null).toString();
        }
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Address)) {
            return false;
        }
        Address other = (Address) o;
        // TextUtils.equals treats two nulls as equal, so two nameless entries with the same
        // address compare equal.
        return TextUtils.equals(address, other.address) && TextUtils.equals(personal, other.personal);
    }

    @Override
    public int hashCode() {
        // The hash uses only the address. This stays consistent with equals, since equal objects
        // share an address, but entries that differ only in name share a bucket.
        return address == null ? 0 : address.hashCode();
    }

    /**
     * Parses a comma separated list of RFC 822 addresses; null or empty text gives an empty array.
     * Entries without an address part are dropped.
     */
    public static Address[] parseUnencoded(String addressList) {
        if (TextUtils.isEmpty(addressList)) {
            return EMPTY_ADDRESS_ARRAY;
        }
        List<Address> addresses = new ArrayList<>();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(addressList)) {
            // Tokens whose address part is empty are skipped.
            if (!TextUtils.isEmpty(token.getAddress())) {
                // The name goes through the two-argument constructor, so an empty name becomes
                // null.
                addresses.add(new Address(token.getAddress(), token.getName()));
            }
        }
        // Passing the shared empty array lets toArray allocate an array of the right size; when
        // nothing matched, that same empty array is returned.
        return addresses.toArray(EMPTY_ADDRESS_ARRAY);
    }

    /**
     * Reads a list stored by {@link #toString(Address[])}.
     */
    public static Address[] unpack(String addressList) {
        return parseUnencoded(addressList);
    }

    /**
     * Joins the RFC 822 forms with ", "; null gives null.
     */
    public static String toString(Address[] addresses) {
        // An empty array gives an empty string, not null.
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            // Entries must not be null, because a null element throws a NullPointerException here.
            sb.append(addresses[i].toString());
        }
        return sb.toString();
    }

    /**
     * Joins the friendly forms with ", ".
     */
    public static String getFriendlyNames(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(addresses[i].toFriendly());
        }
        return sb.toString();
    }

    /**
     * Joins the display names with ", "; an address without one stands in with its local part.
     */
    public static String getNames(Address[] addresses) {
        if (addresses == null) {
            // Unlike the other joins, a null array gives an empty string here.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Address a = addresses[i];
            if (a.personal != null) {
                sb.append(a.personal);
            } else if (a.address != null && a.address.indexOf('@') > 0) {
                sb.append(a.address, 0, a.address.indexOf('@'));
            } else if (a.address != null) {
                sb.append(a.address);
            }
        }
        return sb.toString();
    }

    private static String emptyToNull(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }
}
