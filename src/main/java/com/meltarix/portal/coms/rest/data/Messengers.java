/*
 * Holds a contact's messenger accounts in a list that starts empty. The getter returns that same
 * list, so changes to it change this object.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of Messengers of a contact of the legacy contacts service.
 */
public class Messengers
{
    private List<Messenger> messenger = new ArrayList<>();


    public List<Messenger> getMessenger()
    {
        return messenger;
    }


    public void setMessenger(List<Messenger> messenger)
    {
        this.messenger = messenger;
    }
}
