/*
 * Holds a contact's emails in a list that starts empty. Callers get the live list, and the setter
 * may replace it, even with null.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of Emails of a contact of the legacy contacts service.
 */
public class Emails
{
    private List<Email> email = new ArrayList<>();


    public List<Email> getEmail()
    {
        return email;
    }


    public void setEmail(List<Email> email)
    {
        this.email = email;
    }
}
