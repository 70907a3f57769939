/*
 * Holds a contact's address list.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of Addresss of a contact of the legacy contacts service.
 */
public class Addresses
{
    /**
     * Starts empty, so getAddress gives a list, not null, until setAddress replaces it.
     */
    private List<Address> address = new ArrayList<>();


    public List<Address> getAddress()
    {
        return address;
    }


    public void setAddress(List<Address> address)
    {
        this.address = address;
    }
}
