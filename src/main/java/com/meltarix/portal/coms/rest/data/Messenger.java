/*
 * Extends BaseCEP with one string naming the messenger service. It stays null until the setter is
 * called, and it is never checked.
 */
package com.meltarix.portal.coms.rest.data;

/**
 * A classified messenger account of a contact of the legacy contacts service; {@link #getMessenger()} names the service.
 */
public class Messenger extends BaseCEP
{
    private String messenger;


    public String getMessenger()
    {
        return messenger;
    }


    public void setMessenger(String messenger)
    {
        this.messenger = messenger;
    }
}
