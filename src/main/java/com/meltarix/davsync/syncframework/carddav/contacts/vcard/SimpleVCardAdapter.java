/*
 * Maps an ezvcard VCard to and from the sync framework's contact entities. entityMap scans the
 * card on first use and wraps each supported property in an entity keyed by its id, recording the
 * source property in propertyMap so delete can remove it. Organization and title, categories and
 * the name become entities that have no entry in propertyMap. update writes entities back: name,
 * UID and group memberships change the card in place, and every other type first deletes the
 * entity with the same id and then adds a new property. IM labels are stored as X-ABLabel
 * properties that share a generated group with their IMPP property.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.defaults.StringHashId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.Email;
import ezvcard.property.Impp;
import ezvcard.property.ListProperty;
import ezvcard.property.Nickname;
import ezvcard.property.Note;
import ezvcard.property.Organization;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Uid;
import ezvcard.property.Url;
import ezvcard.property.VCardProperty;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dmfs.rfc5545.DateTime;

public final class SimpleVCardAdapter implements VCardAdapter {
    private final VCard vCard;
    private final CardDavBackend backend;
    /**
     * Entity cache built by entityMap and keyed by entity id. Its emptiness marks whether the card
     * has been scanned yet.
     */
    private final Map<Id<?>, Entity<?>> entities = new HashMap<>();
    /**
     * Source vCard property of each entity created by toEntity, used by delete to remove the right
     * property. Synthesized entities such as organization, group membership and name have no entry
     * here.
     */
    private final Map<Id<?>, VCardProperty> propertyMap = new HashMap<>();

    /**
     * this map caches a mapping from weakIds to entity-Ids
     */
    private final Map<HashId, Id<?>> weakIdIdMap = new HashMap<>();

    /**
     * This is a cache of all known group values. It's initialized on demand and updated as necessary when new groups are created. This speeds up
     * searching/creating new groups.
     */
    Set<String> knownGroups;

    public SimpleVCardAdapter(VCard vCard, CardDavBackend backend) {
        this.vCard = vCard;
        this.backend = backend;
    }

    /**
     * Dispatches on the exact runtime class, so a subclass of one of these property classes is not
     * matched. Properties of any other class get null and are skipped by entityMap.
     */
    private Entity<?> toEntity(VCardProperty property) {
        if (Address.class.equals(property.getClass())) {
            return new VCardAddress((Address) property);
        } else if (Birthday.class.equals(property.getClass())) {
            return new VCardBirthday((Birthday) property);
        } else if (Email.class.equals(property.getClass())) {
            return new VCardEmail((Email) property);
        } else if (Impp.class.equals(property.getClass())) {
            Impp impp = (Impp) property;
            // An IMPP property carries no label of its own, so the label is looked up from a
            // grouped X-ABLabel property.
            return new VCardIm(impp, labelOf(impp));
        } else if (Nickname.class.equals(property.getClass())) {
            return new VCardNickname((Nickname) property);
        } else if (Note.class.equals(property.getClass())) {
            return new VCardNote((Note) property);
        } else if (Telephone.class.equals(property.getClass())) {
            return new VCardPhone((Telephone) property);
        } else if (Photo.class.equals(property.getClass())) {
            return new VCardPhoto(backend, (Photo) property);
        } else if (Url.class.equals(property.getClass())) {
            return new VCardUrl((Url) property);
        } else if (Uid.class.equals(property.getClass())) {
            return new VCardUid((Uid) property);
        }

        return null;
    }

    /**
     * Returns the value of the first X-ABLabel raw property in the same group, e.g. item1.IMPP
     * together with item1.X-ABLabel:GTALK yields GTALK. Returns an empty string when the IMPP
     * property has no group or no label is found.
     */
    private String labelOf(Impp impp) {
        String group = impp.getGroup();
        if (group == null) {
            return "";
        }

        for (VCardProperty property : vCard.getProperties()) {
            if (group.equals(property.getGroup())) {
                if (property instanceof RawProperty) {
                    RawProperty rawProperty = (RawProperty) property;
                    if ("X-ABLabel".equalsIgnoreCase(rawProperty.getPropertyName())) {
                        return rawProperty.getValue();
                    }
                }
            }
        }

        return "";
    }

    /**
     * The name entity is added unconditionally, so the map is non-empty after the first build and
     * the card is scanned only once. When two properties produce the same id, the later one
     * replaces the earlier in both maps.
     */
    private Map<Id<?>, Entity<?>> entityMap() {
        if (entities.size() > 0) {
            return entities;
        }

        Entity<?> entity;
        for (VCardProperty property : vCard.getProperties()) {
            entity = toEntity(property);
            if (entity != null) {
                entities.put(entity.id(), entity);
                propertyMap.put(entity.id(), property);
            }
        }

        // Only the first ORG and first TITLE property are read. Both are combined into one
        // organization entity, which is created when at least one of them exists.
        Organization organization = vCard.getProperty(Organization.class);
        Title title = vCard.getProperty(Title.class);
        if (organization != null || title != null) {
            VCardOrganization vCardOrganization = new VCardOrganization(organization, title);
            entities.put(vCardOrganization.id(), vCardOrganization);
        }

        ListProperty categories = vCard.getCategories();
        if (categories != null) {
            List<String> values = categories.getValues();
            VCardGroupMembership groupMembershipEntity;
            // Each category value becomes its own group membership entity.
            for (String value : values) {
                groupMembershipEntity = new VCardGroupMembership(value);
                entities.put(groupMembershipEntity.id(), groupMembershipEntity);
            }
        }

        Name name = new VCardName(vCard);
        entities.put(name.id(), name);

        return entities;
    }

    @Override
    public <T> boolean contains(Id<T> id) {
        return entityMap().containsKey(id);
    }

    @Override
    public void delete(Id<?> id) {
        // Called for its side effect of filling propertyMap and entities before they are read.
        entityMap();
        VCardProperty property = propertyMap.get(id);
        if (property != null) {
            String group = property.getGroup();
            vCard.removeProperty(property);
            // Removes the other properties that share the deleted property's group, such as the
            // X-ABLabel attached to an IMPP, so no orphaned label stays behind.
            if (!TextUtils.isEmpty(group)) {
                for (VCardProperty groupedProperty : vCard.getProperties()) {
                    if (group.equals(groupedProperty.getGroup())) {
                        vCard.removeProperty(groupedProperty);
                    }
                }
            }
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Organization.TYPE.equals(id.type())) {
            // Organization has no single source property, so all ORG and TITLE properties are
            // dropped.
            vCard.removeProperties(Organization.class);
            vCard.removeProperties(Title.class);
        } else if (Name.ID.equals(id)) {
            throw new UnsupportedOperationException("Removing the name of a contact is not supported");
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Uid.ID.equals(id)) {
            throw new UnsupportedOperationException("Removing the UID of a contact is not supported");
        } else if (GroupMembership.TYPE.equals(id.type())) {
            // Looks up the cached entity to recover the group name to remove from the categories.
            // An id that is not cached is ignored.
            GroupMembership groupMembership = (GroupMembership) entities.get(id);
            if (groupMembership == null) {
                return;
            }
            ListProperty categories = vCard.getCategories();
            if (categories != null) {
                List<String> categoryValues = categories.getValues();
                categoryValues.remove(groupMembership.groupName());
            }
        }
    }

    /**
     * Resolves a lookup key to a full entity id and deletes that. The map is built on first use
     * from the hashId of every entity id. Both sides are wrapped in StringHashId so they compare
     * the same way. A key with no matching entity is ignored.
     */
    @Override
    public void delete(HashId lookupKey) {
        if (weakIdIdMap.size() == 0) {
            // fill the weakIdIdMap
            for (Id<?> strongId : entityMap().keySet()) {
                weakIdIdMap.put(new StringHashId(strongId.hashId()), strongId);
            }
        }

        Id<?> strongId = weakIdIdMap.get(new StringHashId(lookupKey));

        if (strongId != null) {
            delete(strongId);
        }
    }

    @Override
    public Iterator<Entity<?>> iterator() {
        return entityMap().values().iterator();
    }

    @Override
    public <T> void update(Entity<T> entity) {
        // Name, UID and group membership are merged into the card in place. Every other type goes
        // through the delete-then-add branch.
        Type<T> type = entity.id().type();
        if (Name.TYPE.equals(type)) {
            StructuredName name = new StructuredName();
            // The contract has a single prefix, middle name and suffix, so each list receives
            // exactly one value, and the whole structured name is replaced.
            name.getPrefixes().add(((Name) entity).prefix());
            name.setGiven(((Name) entity).firstName());
            name.getAdditionalNames().add(((Name) entity).middleName());
            name.setFamily(((Name) entity).lastName());
            name.getSuffixes().add(((Name) entity).suffix());
            vCard.setStructuredName(name);
            vCard.setFormattedName(((Name) entity).displayName());
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Uid.TYPE.equals(type)) {
            vCard.setUid(new Uid(((com.meltarix.davsync.syncframework.contracts.contacts.Uid) entity).uid()));
        } else if (GroupMembership.TYPE.equals(type)) {
            String groupName = ((GroupMembership) entity).groupName();
            ListProperty categories = vCard.getCategories();

            if (categories != null) {
                // Skips names already in the list so a membership is not duplicated. With no
                // CATEGORIES property, a new one is created holding just this name.
                if (!categories.getValues().contains(groupName)) {
                    categories.getValues().add(groupName);
                }
            } else {
                vCard.setCategories(groupName);
            }
        } else {
            // Removes the property that has the same id as the incoming entity, so an update
            // replaces it instead of adding a duplicate. For the organization type, this removes
            // every ORG and TITLE property.
            delete(entity.id());

            if (com.meltarix.davsync.syncframework.contracts.contacts.Address.TYPE.equals(type)) {
                com.meltarix.davsync.syncframework.contracts.contacts.Address contactsAddress = (com.meltarix.davsync.syncframework.contracts.contacts.Address) entity;
                Address address = new Address();
                address.setStreetAddress(contactsAddress.street());
                address.setPoBox(contactsAddress.pobox());
                address.setPostalCode(contactsAddress.postalCode());
                address.setRegion(contactsAddress.region());
                address.setCountry(contactsAddress.country());
                address.setLocality(contactsAddress.city());
                address.setExtendedAddress(contactsAddress.neighbourhood());

                AddressType type1 = addressType(contactsAddress);
                if (type1 != null) {
                    address.getTypes().add(type1);
                }

                vCard.addAddress(address);
            } else if (com.meltarix.davsync.syncframework.contracts.contacts.Birthday.TYPE.equals(type)) {
                DateTime date = ((com.meltarix.davsync.syncframework.contracts.contacts.Birthday) entity).date();
                if (date != null) {
                    // A birthday with no date is dropped entirely, because the old property was
                    // already deleted above.
                    vCard.setBirthday(new Birthday(new Date(date.getTimestamp())));
                }
            } else if (com.meltarix.davsync.syncframework.contracts.contacts.Email.TYPE.equals(type)) {
                com.meltarix.davsync.syncframework.contracts.contacts.Email contactsEmail = (com.meltarix.davsync.syncframework.contracts.contacts.Email) entity;
                vCard.addEmail(contactsEmail.address(), emailType(contactsEmail));
            } else if (Im.TYPE.equals(type)) {
                Im im = (Im) entity;
                String protocol = imProtocol(im);
                String xAbLabel = imLabel(im);

                // An unknown protocol adds nothing, so such an IM address is lost from the card.
                if (protocol != null) {
                    Impp impp = new Impp(protocol, im.address());

                    vCard.addImpp(impp);
                    if (xAbLabel != null) {
                        // A fresh group links the IMPP to its X-ABLabel so labelOf can read the
                        // label back on the next parse.
                        String group = generateGroup();
                        impp.setGroup(group);

                        VCardProperty property = new RawProperty("X-ABLabel", xAbLabel);
                        property.setGroup(group);
                        vCard.addProperty(property);
                    }
                }
            } else if (com.meltarix.davsync.syncframework.contracts.contacts.Nickname.TYPE.equals(type)) {
                vCard.setNickname(((com.meltarix.davsync.syncframework.contracts.contacts.Nickname) entity).nickname());
            } else if (com.meltarix.davsync.syncframework.contracts.contacts.Note.TYPE.equals(type)) {
                vCard.addNote(((com.meltarix.davsync.syncframework.contracts.contacts.Note) entity).note());
            } else if (com.meltarix.davsync.syncframework.contracts.contacts.Organization.TYPE.equals(type)) {
                com.meltarix.davsync.syncframework.contracts.contacts.Organization organization = (com.meltarix.davsync.syncframework.contracts.contacts.Organization) entity;

                // Empty company or title values are left out, so an organization with only a title
                // writes a TITLE but no ORG.
                if (!TextUtils.isEmpty(organization.company())) {
                    vCard.setOrganization(organization.company());
                }
                if (!TextUtils.isEmpty(organization.title())) {
                    vCard.addTitle(organization.title());
                }
            } else if (Phone.TYPE.equals(type)) {
                vCard.addTelephoneNumber(((Phone) entity).number(), telephoneType((Phone) entity));
            } else if (com.meltarix.davsync.syncframework.contracts.contacts.Photo.TYPE.equals(type)) {
                // Image data is always tagged as JPEG, whatever format the bytes are in.
                vCard.addPhoto(new Photo(((com.meltarix.davsync.syncframework.contracts.contacts.Photo) entity).imageData(), ImageType.JPEG));
            } else if (com.meltarix.davsync.syncframework.contracts.contacts.Url.TYPE.equals(type)) {
                URI uri = ((com.meltarix.davsync.syncframework.contracts.contacts.Url) entity).uri();
                if (uri != null) {
                    vCard.addUrl(uri.toASCIIString());
                }
            }
        }
    }

    /**
     * Maps the Android phone type to vCard TEL types. TYPE_MOBILE is written as HOME plus CELL.
     * Unknown types give an empty array, so the number is added without any type.
     */
    private TelephoneType[] telephoneType(Phone phone) {
        switch (phone.type()) {
        case CommonDataKinds.Phone.TYPE_HOME:
            return new TelephoneType[]{TelephoneType.HOME, TelephoneType.VOICE};
        case CommonDataKinds.Phone.TYPE_MOBILE:
            return new TelephoneType[]{TelephoneType.HOME, TelephoneType.CELL};
        case CommonDataKinds.Phone.TYPE_WORK:
            return new TelephoneType[]{TelephoneType.WORK, TelephoneType.VOICE};
        case CommonDataKinds.Phone.TYPE_FAX_WORK:
            return new TelephoneType[]{TelephoneType.WORK, TelephoneType.FAX};
        case CommonDataKinds.Phone.TYPE_FAX_HOME:
            return new TelephoneType[]{TelephoneType.HOME, TelephoneType.FAX};
        case CommonDataKinds.Phone.TYPE_OTHER:
            return new TelephoneType[]{TelephoneType.VOICE};
        case CommonDataKinds.Phone.TYPE_OTHER_FAX:
            return new TelephoneType[]{TelephoneType.FAX};
        case CommonDataKinds.Phone.TYPE_WORK_MOBILE:
            return new TelephoneType[]{TelephoneType.WORK, TelephoneType.CELL};
        default:
            return new TelephoneType[]{};
        }
    }

    /**
     * Only home and work are mapped. Other types give no EMAIL type.
     */
    private EmailType[] emailType(com.meltarix.davsync.syncframework.contracts.contacts.Email email) {
        switch (email.type()) {
        case CommonDataKinds.Email.TYPE_HOME:
            return new EmailType[]{EmailType.HOME};
        case CommonDataKinds.Email.TYPE_WORK:
            return new EmailType[]{EmailType.WORK};
        }
        return new EmailType[]{};
    }

    /**
     * Returns null for anything other than home or work, and update then adds no ADR type.
     */
    private AddressType addressType(com.meltarix.davsync.syncframework.contracts.contacts.Address address) {
        switch (address.type()) {
        case CommonDataKinds.StructuredPostal.TYPE_HOME:
            return AddressType.HOME;
        case CommonDataKinds.StructuredPostal.TYPE_WORK:
            return AddressType.WORK;
        }
        return null;
    }

    /**
     * Codes PROTOCOL_GOOGLE_TALK and PROTOCOL_JABBER both map to xmpp; only the label set in
     * imLabel tells them apart.
     */
    private String imProtocol(Im im) {
        switch (im.protocol()) {
        case CommonDataKinds.Im.PROTOCOL_AIM:
            return "aim";
        case CommonDataKinds.Im.PROTOCOL_MSN:
            return "msn";
        case CommonDataKinds.Im.PROTOCOL_YAHOO:
            return "ymsgr";
        case CommonDataKinds.Im.PROTOCOL_SKYPE:
            return "skype";
        case CommonDataKinds.Im.PROTOCOL_QQ:
            return "qq";
        case CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
            return "xmpp";
        case CommonDataKinds.Im.PROTOCOL_ICQ:
            return "icq";
        case CommonDataKinds.Im.PROTOCOL_JABBER:
            return "xmpp";
        default:
            return null;
        }
    }

    /**
     * Returns the text written as X-ABLabel next to the IMPP. Protocols mapped here match those in
     * imProtocol one for one, so a null label occurs only when the protocol is null too.
     */
    private String imLabel(Im im) {
        switch (im.protocol()) {
        case CommonDataKinds.Im.PROTOCOL_AIM:
            return "AOL";
        case CommonDataKinds.Im.PROTOCOL_MSN:
            return "MSN";
        case CommonDataKinds.Im.PROTOCOL_YAHOO:
            return "YAHOO";
        case CommonDataKinds.Im.PROTOCOL_SKYPE:
            return "SKYPE";
        case CommonDataKinds.Im.PROTOCOL_QQ:
            return "QQ";
        case CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
            return "GTALK";
        case CommonDataKinds.Im.PROTOCOL_ICQ:
            return "ICQ";
        case CommonDataKinds.Im.PROTOCOL_JABBER:
            return "JABBER";
        default:
            return null;
        }
    }

    /**
     * Returns a group name that is not yet used in the card, such as item3. On first call it
     * collects every non-empty group already in the card. The search starts at the cache size plus
     * one, e.g. existing groups item1 and item2 give item3 directly, and it counts upward past
     * taken names. The chosen name is added to the cache so later calls do not reuse it.
     */
    private String generateGroup() {
        if (knownGroups == null) {
            knownGroups = new HashSet<>(20);
            for (VCardProperty property : vCard.getProperties()) {
                String group = property.getGroup();
                if (!TextUtils.isEmpty(group)) {
                    knownGroups.add(group);
                }
            }
        }
        StringBuilder candidate = new StringBuilder("item");
        int prefixLength = candidate.length();
        for (int suffix = knownGroups.size() + 1; ; ++suffix) {
            candidate.setLength(prefixLength);
            candidate.append(suffix);
            final String candidateString = candidate.toString();
            if (!knownGroups.contains(candidateString)) {
                knownGroups.add(candidateString);
                return candidateString;
            }
        }
    }
}
