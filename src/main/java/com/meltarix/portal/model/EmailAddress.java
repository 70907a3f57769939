package com.meltarix.portal.model;

import android.text.TextUtils;

import com.meltarix.portal.validation.EmailAddressValidator;

public class EmailAddress {

    private String mEmailAddress;

    /**
     * Empty or null input is rejected before validation, so an instance always holds a non-empty
     * address that passed the validator.
     */
    public EmailAddress(final String emailAddress) {
        if (TextUtils.isEmpty(emailAddress)) {
            throw new IllegalArgumentException("e-mail is empty");
        }
        if (!isValid(emailAddress)) {
            throw new IllegalArgumentException("Invalid e-mail address");
        }
        mEmailAddress = emailAddress;
    }

    /**
     * Checks a bare address only, through EmailAddressValidator.
     */
    public static boolean isValid(final String address) {
        return EmailAddressValidator.isValidAddressOnly(address);
    }

    public String getValue() {
        return mEmailAddress;
    }

    /**
     * Two instances are equal when their address strings are equal.
     * @param o other object to be compared with.
     * @return true if the email address is the same.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof EmailAddress)) {
            return false;
        }

        final EmailAddress that = (EmailAddress) o;
        // Comparison is exact and case sensitive, so addresses that differ only in letter case are
        // not equal.
        return !(mEmailAddress != null ? !mEmailAddress.equals(that.mEmailAddress) : that.mEmailAddress != null);

    }

    @Override
    public int hashCode() {
        // Consistent with equals; the null branch cannot be reached through the constructor.
        return mEmailAddress != null ? mEmailAddress.hashCode() : 0;
    }
}
