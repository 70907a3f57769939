/*
 * Reads name fields straight from a whole VCard on each call, without caching. The structured N
 * property supplies the name parts, and the FN property supplies the display name. When the needed
 * property is missing, every getter returns null. Identity, hashing and equality go through the id
 * from TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.VCard;
import ezvcard.property.FormattedName;
import ezvcard.property.StructuredName;

public final class VCardName implements Name {

    private final VCard vCard;

    public VCardName(VCard vCard) {
        this.vCard = vCard;
    }

    @Override
    public Id<Name> id() {
        return TYPE.idOf(this);
    }

    @Override
    public String prefix() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        // Several prefixes are joined with single spaces, so ["Dr.", "Prof."] gives "Dr. Prof.";
        // an empty list gives null rather than an empty string.
        return name == null || name.getPrefixes().isEmpty() ? null : TextUtils.join(" ", name.getPrefixes());
    }

    @Override
    public String firstName() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        // The given name is passed through as stored, so it can still be null when N exists but
        // has no given part.
        return name == null ? null : name.getGiven();
    }

    @Override
    public String middleName() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        // Additional names are joined with spaces, and an empty list gives null, so callers never
        // see an empty middle name from this path.
        return name == null || name.getAdditionalNames().isEmpty() ? null : TextUtils.join(" ", name.getAdditionalNames());
    }

    @Override
    public String lastName() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        return name == null ? null : name.getFamily();
    }

    @Override
    public String suffix() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        // Suffixes follow the same rule as prefixes: joined by spaces, or null when there are
        // none.
        return name == null || name.getSuffixes().isEmpty() ? null : TextUtils.join(" ", name.getSuffixes());
    }

    @Override
    public String displayName() {
        FormattedName name = vCard.getProperty(FormattedName.class);
        // The display name comes from FN, not from N, so it can exist even when every structured
        // part is null.
        return name == null ? null : name.getValue();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }
}
