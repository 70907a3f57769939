/*
 * Jackson-bound list of an account's addresses, each with its flags and a self link.
 * Address.toString returns only the address string, so the outer toString prints the list as bare
 * address strings in brackets.
 */
package com.meltarix.portal.network.responses;

import java.util.List;

/**
 * The mail addresses (identities) the account info service lists for an account.
 */
public class ServerSideIdentitiesResponse {

    /**
     * Null when the JSON has no addressList; there is no empty-list default, so readers must check
     * for null.
     */
    List<Address> addressList;

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    @Override
    public String toString() {
        // Relies on List.toString, which calls Address.toString for each entry; a null list prints
        // as null.
        return "ServerSideIdentitiesResponse{addressList=" + addressList + "}";
    }

    /**
     * One address of the account.
     */
    public static class Address {
        String address;
        String displayName;
        String type;
        /**
         * entryDate is kept as the raw string from the server; it is never parsed as a date.
         */
        String entryDate;
        /**
         * Primitive flags read false when the JSON leaves them out.
         */
        boolean defaultSenderAddress;
        boolean defaultReceiverAddress;
        boolean pgpEnabled;
        boolean deletable;
        /**
         * The link sits at links.self.href, and links, self and href can each be null.
         */
        Links links;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }

        public boolean isDefaultSenderAddress() {
            return defaultSenderAddress;
        }

        public void setDefaultSenderAddress(boolean defaultSenderAddress) {
            this.defaultSenderAddress = defaultSenderAddress;
        }

        public boolean isDefaultReceiverAddress() {
            return defaultReceiverAddress;
        }

        public void setDefaultReceiverAddress(boolean defaultReceiverAddress) {
            this.defaultReceiverAddress = defaultReceiverAddress;
        }

        public boolean isPgpEnabled() {
            return pgpEnabled;
        }

        public void setPgpEnabled(boolean pgpEnabled) {
            this.pgpEnabled = pgpEnabled;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }

        public Links getLinks() {
            return links;
        }

        public void setLinks(Links links) {
            this.links = links;
        }

        @Override
        public String toString() {
            // Returns only the address, so logs and the list's toString leave out the other
            // fields; it returns null when address is unset.
            return address;
        }
    }

    /**
     * The links of an address; self is where it is changed.
     */
    public static class Links {
        Link self;

        public Link getSelf() {
            return self;
        }

        public void setSelf(Link self) {
            this.self = self;
        }
    }

    /**
     * One link.
     */
    public static class Link {
        /**
         * Raw href string, not resolved against any base URL.
         */
        String href;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
