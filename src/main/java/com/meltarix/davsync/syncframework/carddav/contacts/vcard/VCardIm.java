/*
 * Maps an ez-vcard IMPP property, together with a separate label string, to an Android Im entity.
 * The handle is returned as the address. The URI scheme picks the protocol constant, and the label
 * only matters for the aim and xmpp schemes. The type is fixed, and equality and hashing go
 * through the id from Im.TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.property.Impp;

public class VCardIm implements Im {

    private final Impp impp;
    /**
     * The label is read only in protocol(), to tell apart services that share the aim or xmpp
     * scheme.
     */
    private final String label;

    public VCardIm(Impp impp, String label) {
        this.impp = impp;
        this.label = label;
    }

    @Override
    public String address() {
        return impp.getHandle();
    }

    @Override
    public int protocol() {
        // The scheme is matched exactly and is case sensitive. An "aim" scheme labelled ICQ gives
        // PROTOCOL_ICQ, and an "xmpp" scheme labelled GTalk or AOL gives PROTOCOL_GOOGLE_TALK or
        // PROTOCOL_AIM. Any other scheme gives PROTOCOL_CUSTOM.
        switch (impp.getProtocol()) {
            case "aim":
                // The label comparison ignores case, so scheme "aim" with label "icq" gives
                // PROTOCOL_ICQ. A null label makes equalsIgnoreCase return false, which gives
                // PROTOCOL_AIM.
                if ("ICQ".equalsIgnoreCase(label)) {
                    return CommonDataKinds.Im.PROTOCOL_ICQ;
                }
                return CommonDataKinds.Im.PROTOCOL_AIM;
            case "msn":
                return CommonDataKinds.Im.PROTOCOL_MSN;
            case "ymsgr":
                return CommonDataKinds.Im.PROTOCOL_YAHOO;
            case "skype":
                return CommonDataKinds.Im.PROTOCOL_SKYPE;
            case "xmpp":
                // For "xmpp", GTalk is checked before AOL; a label of "aol" gives PROTOCOL_AIM,
                // and any other label, null included, falls through to PROTOCOL_JABBER.
                if ("GTalk".equalsIgnoreCase(label)) {
                    return CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
                }
                if ("AOL".equalsIgnoreCase(label)) {
                    return CommonDataKinds.Im.PROTOCOL_AIM;
                }
                return CommonDataKinds.Im.PROTOCOL_JABBER;
            case "icq":
                return CommonDataKinds.Im.PROTOCOL_ICQ;
        }
        return CommonDataKinds.Im.PROTOCOL_CUSTOM;
    }

    @Override
    public Id<Im> id() {
        return Im.TYPE.idOf(this);
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }

    @Override
    public int type() {
        // The type is the same for every property and label.
        return CommonDataKinds.Im.TYPE_OTHER;
    }
}
