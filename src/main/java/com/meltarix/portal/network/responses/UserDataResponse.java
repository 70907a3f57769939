/*
 * Holds the user data service's answer as four independent parts, each a plain bean whose fields
 * are set through its setters or directly by code in the same package. No part depends on another,
 * so a response can carry any mix of them. The toString reports only which parts are present.
 */
package com.meltarix.portal.network.responses;

/**
 * The user data (demographics) service's answer: account details, postal address, contact and
 * permissions. Any part may be missing.
 */
public class UserDataResponse {

    /**
     * Each part stays null until set, so callers must check it before reading its fields.
     */
    Details details;
    Address address;
    Contact contact;
    Permissions permissions;

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // Prints only whether each part is present, for example details=true, address=false, and
        // never a field value, so logging the object exposes no name, birth date or account id.
        return "UserDataResponse{details=" + (details != null) + ", address=" + (address != null)
                + ", contact=" + (contact != null) + ", permissions=" + (permissions != null) + "}";
    }

    /** Account details. */
    public static class Details {
        /**
         * An unset age stays 0, which cannot be told apart from an age of 0 sent by the service.
         */
        int age;
        /**
         * Dates are kept as the strings received; nothing here parses them or checks their format.
         */
        String birthDate;
        String hashedUasAccountId;
        String registeredSince;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getHashedUasAccountId() {
            return hashedUasAccountId;
        }

        public void setHashedUasAccountId(String hashedUasAccountId) {
            this.hashedUasAccountId = hashedUasAccountId;
        }

        public String getRegisteredSince() {
            return registeredSince;
        }

        public void setRegisteredSince(String registeredSince) {
            this.registeredSince = registeredSince;
        }
    }

    /** Postal address. */
    public static class Address {
        String zipCode;
        /**
         * Address and contact each carry their own country code, and nothing keeps the two in
         * step.
         */
        String countryIso;

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getCountryIso() {
            return countryIso;
        }

        public void setCountryIso(String countryIso) {
            this.countryIso = countryIso;
        }
    }

    /** Contact data. */
    public static class Contact {
        String gender;
        String firstName;
        String lastName;
        String countryIso;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getCountryIso() {
            return countryIso;
        }

        public void setCountryIso(String countryIso) {
            this.countryIso = countryIso;
        }
    }

    /** Advertising permissions; optout compares against the manager's NO_OPT_OUT and OPT_OUT. */
    public static class Permissions {
        /**
         * An unset optout is 0; which meaning that has depends on the values of the manager's
         * constants.
         */
        int optout;

        public int getOptout() {
            return optout;
        }

        public void setOptout(int optout) {
            this.optout = optout;
        }
    }
}
