/*
 * Holds one page of contacts in a list that starts empty. The getter hands out that same list, and
 * the setter replaces it, null included.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of contacts of the legacy contacts service.
 */
public class Contacts
{
    private List<Contact> contact = new ArrayList<>();


    public List<Contact> getContact()
    {
        return contact;
    }


    public void setContact(List<Contact> contact)
    {
        this.contact = contact;
    }
}
