/*
 * Holds a contact's urls in a list that starts empty. The getter returns the same list, and the
 * setter swaps it wholesale.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of Urls of a contact of the legacy contacts service.
 */
public class Urls
{
    private List<Url> url = new ArrayList<>();


    public List<Url> getUrl()
    {
        return url;
    }


    public void setUrl(List<Url> url)
    {
        this.url = url;
    }
}
