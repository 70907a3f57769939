/*
 * Holds a contact's phones in a list that starts empty. Callers get the live list, and the setter
 * may replace it, even with null.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of Phones of a contact of the legacy contacts service.
 */
public class Phones
{
    private List<Phone> phone = new ArrayList<>();


    public List<Phone> getPhone()
    {
        return phone;
    }


    public void setPhone(List<Phone> phone)
    {
        this.phone = phone;
    }
}
