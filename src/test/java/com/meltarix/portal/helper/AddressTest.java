/*
 * Checks Address parsing, its round trip through the packed string form, and the two display forms
 * built from a list of addresses.
 */
package com.meltarix.portal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Addresses as the mail list stores (to_column, cc) and shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void aStoredListReadsBackToTheSameAddresses() {
        // The comma inside the quoted display name does not split the list, so two addresses come
        // back and the first keeps the whole name.
        Address[] parsed = Address.parseUnencoded("\"Doe, Jane\" <jane@example.org>, bob@example.org");
        assertEquals(2, parsed.length);
        assertEquals("jane@example.org", parsed[0].getAddress());
        assertEquals("Doe, Jane", parsed[0].getPersonal());
        // A bare address yields a null personal name rather than an empty string.
        assertNull(parsed[1].getPersonal());

        // Address.toString packs the array and unpack reads it back; element equality shows that
        // both address and name survive the round trip.
        Address[] unpacked = Address.unpack(Address.toString(parsed));
        assertEquals(2, unpacked.length);
        assertEquals(parsed[0], unpacked[0]);
        assertEquals(parsed[1], unpacked[1]);
    }

    @Test
    public void namesFallBackToTheLocalPartAndFriendlyToTheAddress() {
        Address[] addresses = Address.parseUnencoded("Jane Doe <jane@example.org>, bob@example.org");
        // getNames uses the personal name when present and otherwise the local part before the at
        // sign, giving "bob" for the bare address.
        assertEquals("Jane Doe, bob", Address.getNames(addresses));
        // getFriendlyNames falls back to the full address instead of the local part.
        assertEquals("Jane Doe, bob@example.org", Address.getFriendlyNames(addresses));
        // Empty and null input both yield an empty array rather than null.
        assertEquals(0, Address.parseUnencoded("").length);
        assertEquals(0, Address.parseUnencoded(null).length);
    }
}
