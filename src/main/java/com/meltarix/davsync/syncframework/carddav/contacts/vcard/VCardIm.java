package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.property.Impp;

/**
 * IMPP view; the label decides between protocols that share a URI scheme.
 */
public class VCardIm implements Im {

    private final Impp impp;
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
        // 6, and an "xmpp" scheme labelled GTalk or AOL gives 5 or 0. Any other scheme gives -1.
        switch (impp.getProtocol()) {
            case "aim":
                if ("ICQ".equalsIgnoreCase(label)) {
                    return 6;
                }
                return 0;
            case "msn":
                return 1;
            case "ymsgr":
                return 2;
            case "skype":
                return 3;
            case "xmpp":
                if ("GTalk".equalsIgnoreCase(label)) {
                    return 5;
                }
                if ("AOL".equalsIgnoreCase(label)) {
                    return 0;
                }
                return 7;
            case "icq":
                return 6;
        }
        return -1;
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
        return 3;
    }
}
