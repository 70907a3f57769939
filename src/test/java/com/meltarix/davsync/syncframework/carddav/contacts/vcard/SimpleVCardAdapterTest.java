/*
 * Checks that instant-messaging entries survive a vCard round trip through SimpleVCardAdapter.
 * Three Im values are pushed into an empty 3.0 vCard with update(), the card is written to text
 * and parsed again, and its Im entities are compared with the originals. Deleting one address by
 * id must drop its IMPP line and its X-ABLabel.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidIm;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.model.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Instant messaging addresses go to the server as IMPP with the protocol's scheme and an X-ABLabel in the same group;
 * read back, the scheme (and, where protocols share one, the label) gives the same protocol, and removing the address
 * removes its label too.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleVCardAdapterTest
{
    /**
     * An AndroidIm built from just the address and protocol columns.
     */
    private static Im im(int protocol, String address)
    {
        ContentValues values = new ContentValues();
        values.put(CommonDataKinds.Im.DATA, address);
        values.put(CommonDataKinds.Im.PROTOCOL, protocol);
        return new AndroidIm(values);
    }


    /**
     * Keeps only the Im entities the adapter yields for the card, in iteration order.
     */
    private static List<Im> ims(VCard vCard)
    {
        List<Im> result = new ArrayList<>();
        for (Entity<?> entity : new SimpleVCardAdapter(vCard, null))
        {
            if (entity instanceof Im)
            {
                result.add((Im) entity);
            }
        }
        return result;
    }


    @Test
    public void imProtocolsSurviveTheRoundTrip()
    {
        VCard vCard = new VCard(VCardVersion.V3_0);
        SimpleVCardAdapter adapter = new SimpleVCardAdapter(vCard, null);
        adapter.update(im(CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK, "alice@talk.example"));
        adapter.update(im(CommonDataKinds.Im.PROTOCOL_JABBER, "alice@jabber.example"));
        adapter.update(im(CommonDataKinds.Im.PROTOCOL_YAHOO, "alice_y"));

        String text = Ezvcard.write(vCard).version(VCardVersion.V3_0).go();
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the
        // occurrence count: "aXb" split on "X" gives 2 pieces, 1 label.
        assertEquals(text, 3, text.split("X-ABLabel", -1).length - 1);
        List<Im> read = ims(Ezvcard.parse(text).first());
        assertEquals(3, read.size());
        for (Im original : new Im[] { im(CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK, "alice@talk.example"),
                im(CommonDataKinds.Im.PROTOCOL_JABBER, "alice@jabber.example"), im(CommonDataKinds.Im.PROTOCOL_YAHOO, "alice_y") })
        {
            // Matches by equals, so newly built AndroidIm values serve as the expected entries.
            assertTrue(original.address(), read.contains(original));
        }

        // removing an address removes its label as well
        VCard parsed = Ezvcard.parse(text).first();
        // The id is taken from a new Im with the same protocol and address, not from a parsed
        // entity.
        new SimpleVCardAdapter(parsed, null).delete(im(CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK, "alice@talk.example").id());
        String after = Ezvcard.write(parsed).version(VCardVersion.V3_0).go();
        // Neither the address nor the GTALK text may remain after the delete.
        assertFalse(after, after.contains("alice@talk.example") || after.contains("GTALK"));
        // The other two addresses keep their labels.
        assertEquals(after, 2, after.split("X-ABLabel", -1).length - 1);
    }
}
