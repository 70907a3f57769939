/*
 * Tests the known-receivers store through the repo that the module's component hands out after
 * init. One test merges an address-book cursor with the locally recorded receivers for a typed
 * prefix and checks order and removal of duplicates; the other checks the per-address show-images
 * flag and that deleting all receivers clears it.
 */
package com.meltarix.portal.android.mail.knownreceivers;

import android.database.Cursor;
import android.database.MatrixCursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KnownReceiversRepoTest {

    /**
     * The columns of the address-book cursor; the merge is told which one holds the address, and
     * column 1 of the merged cursor is read as the address.
     */
    private static final String[] CONTACT_COLUMNS = {"display_name", "data1", "data2", "data3", "contact_id", "_id",
            "photo_thumb_uri", "is_super_primary"};

    private KnownReceiversRepo repo;

    @Before
    public void setUp() {
        // init has to run before the component is fetched, and the repo comes from that component.
        KnownReceiversModule.init(RuntimeEnvironment.getApplication(), new KnownReceiversModuleAdapter() { });
        repo = KnownReceiversModule.getKnownReceiversComponent().getKnownReceiversRepo();
    }

    @Test
    public void sentAddressesAreSuggestedBesideContactsWithoutDuplicates() {
        repo.addOrIncrementKnownReceiver("Zoe Miller", "zoe@example.org");
        // A receiver may be stored without a display name.
        repo.addOrIncrementKnownReceiver(null, "anna@example.org");
        repo.addOrIncrementKnownReceiver("Anna Contact", "ANNA@example.org".toLowerCase());

        MatrixCursor contacts = new MatrixCursor(CONTACT_COLUMNS);
        contacts.addRow(new Object[]{"Bert", "bert@example.org", 1, null, 7L, 70L, null, 0});
        contacts.addRow(new Object[]{"Anna", "anna@example.org", 1, null, 8L, 80L, null, 0});

        // "zo" is the typed prefix and data1 the address column of the contacts cursor.
        Cursor merged = repo.mergeContactsAndKnownReceivers(contacts, "data1", "zo");

        List<String> addresses = new ArrayList<>();
        while (merged.moveToNext()) {
            addresses.add(merged.getString(1));
        }
        // Only zoe matches "zo", so she comes first; anna (a contact too) appears once.
        assertEquals("zoe@example.org", addresses.get(0));
        // One known receiver and two contacts; the address that is both a contact and a known
        // receiver is listed once.
        assertEquals(3, addresses.size());
        assertTrue(addresses.contains("bert@example.org"));
        assertTrue(addresses.contains("anna@example.org"));
    }

    @Test
    public void showImagesFlagIsKeptPerAddressAndClearedWithAllReceivers() {
        // An address never stored answers false.
        assertFalse(repo.shouldShowImages("news@example.org"));
        // The flag is stored with the receiver, and the later increment for the same address keeps
        // it.
        repo.addOrSetFlag("News", "news@example.org", true);
        repo.addOrIncrementKnownReceiver("News", "news@example.org");
        assertTrue(repo.shouldShowImages("news@example.org"));

        // Deleting all known receivers removes the flag too.
        repo.deleteAllKnownReceivers();
        assertFalse(repo.shouldShowImages("news@example.org"));
    }
}
