/*
 * Postal address bean of the legacy contacts service: street, city, country and postal code as
 * plain strings, plus the classifier and value it inherits from BaseCEP. Fields start null and
 * setters store values unchecked.
 */
package com.meltarix.portal.coms.rest.data;

/**
 * A classified postal address of a contact of the legacy contacts service.
 */
public class Address extends BaseCEP
{
    private String street;
    private String city;
    private String country;
    private String postalCode;


    public String getStreet()
    {
        return street;
    }


    public void setStreet(String street)
    {
        this.street = street;
    }


    public String getCity()
    {
        return city;
    }


    public void setCity(String city)
    {
        this.city = city;
    }


    public String getCountry()
    {
        return country;
    }


    public void setCountry(String country)
    {
        this.country = country;
    }


    public String getPostalCode()
    {
        return postalCode;
    }


    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }
}
