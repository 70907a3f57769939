package com.meltarix.portal.commands.login;

import dagger.Reusable;
import javax.inject.Inject;

/**
 * A simple class to split email address into login and domain part.
 * Does no validation.
 */
@Reusable
public class EmailSplitter {

    @Inject
    public EmailSplitter() {
    }

    /**
     * Splits email into <login>, <domain>.
     *
     * @param email  to split.
     * @return  [0] login part of email [1] domain part of email or empty if split can't find a "@"
     */
    public String[] split(String email) {
        String[] parts = new String[2];
        // Splitting "a@b@c" yields three pieces and only "a" and "b" are kept; an input without
        // "@" gives the whole string and "".
        String[] emailSplit = email.split("@");
        // The length checks keep an input like "@" (split returns an empty array) from throwing.
        parts[0] = emailSplit.length > 0 ? emailSplit[0] : "";
        parts[1] = emailSplit.length > 1 ? emailSplit[1] : "";
        return parts;
    }

}
