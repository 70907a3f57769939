/*
 * Contact bean of the legacy contacts service: name parts, salutation, work data, a comment,
 * picture and birthday as plain strings, and entry points grouped into holder objects by kind.
 * Every field starts null and every setter stores its argument unchecked, so callers must allow
 * for absent groups and unformatted values.
 */
package com.meltarix.portal.coms.rest.data;

/**
 * A contact of the legacy contacts service. {@link #getPicture()} is the Base64 encoded photo, {@link #getBirthday()} the
 * date as {@code yyyy-MM-dd}.
 */
public class Contact
{
    /**
     * UNKNOWN exists alongside MR and MRS, so a contact without a known salutation has a value
     * distinct from a null field.
     */
    public enum Salutation
    {
        MR, MRS, UNKNOWN
    }

    /**
     * Kept as a plain string; no parsing or checking happens here.
     */
    private String uri;
    private Salutation salutation;
    private String firstName;
    private String name;
    private String shortName;
    private String title;
    private String company;
    private String position;
    private String comment;
    private String picture;
    private String birthday;
    /**
     * Four fields share the Phones type; only the field a group sits in tells which kind of number
     * it holds, so swapping setters mixes kinds silently.
     */
    private Phones phones;
    private Phones mobilePhones;
    private Phones faximiles;
    private Phones voips;
    /**
     * Email, URL, messenger and postal entries each get their own holder type; postal ones are
     * Addresses, a list of classified Address entries.
     */
    private Emails emails;
    private Urls urls;
    private Messengers messengers;
    private Addresses addresses;


    public String getUri()
    {
        return uri;
    }


    public void setUri(String uri)
    {
        this.uri = uri;
    }


    public Salutation getSalutation()
    {
        return salutation;
    }


    public void setSalutation(Salutation salutation)
    {
        this.salutation = salutation;
    }


    public String getFirstName()
    {
        return firstName;
    }


    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }


    public String getName()
    {
        return name;
    }


    public void setName(String name)
    {
        this.name = name;
    }


    public String getShortName()
    {
        return shortName;
    }


    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }


    public String getTitle()
    {
        return title;
    }


    public void setTitle(String title)
    {
        this.title = title;
    }


    public String getCompany()
    {
        return company;
    }


    public void setCompany(String company)
    {
        this.company = company;
    }


    public String getPosition()
    {
        return position;
    }


    public void setPosition(String position)
    {
        this.position = position;
    }


    public String getComment()
    {
        return comment;
    }


    public void setComment(String comment)
    {
        this.comment = comment;
    }


    public String getPicture()
    {
        return picture;
    }


    /**
     * The Base64 text is stored as given; nothing here decodes or checks it.
     */
    public void setPicture(String picture)
    {
        this.picture = picture;
    }


    public String getBirthday()
    {
        return birthday;
    }


    /**
     * Not checked against yyyy-MM-dd; any string, including an empty one, is stored.
     */
    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }


    public Phones getPhones()
    {
        return phones;
    }


    /**
     * Replaces the whole phone group; there is no method here to add single numbers.
     */
    public void setPhones(Phones phones)
    {
        this.phones = phones;
    }


    public Phones getMobilePhones()
    {
        return mobilePhones;
    }


    public void setMobilePhones(Phones mobilePhones)
    {
        this.mobilePhones = mobilePhones;
    }


    public Phones getFaximiles()
    {
        return faximiles;
    }


    public void setFaximiles(Phones faximiles)
    {
        this.faximiles = faximiles;
    }


    public Phones getVoips()
    {
        return voips;
    }


    public void setVoips(Phones voips)
    {
        this.voips = voips;
    }


    public Emails getEmails()
    {
        return emails;
    }


    public void setEmails(Emails emails)
    {
        this.emails = emails;
    }


    public Urls getUrls()
    {
        return urls;
    }


    public void setUrls(Urls urls)
    {
        this.urls = urls;
    }


    public Messengers getMessengers()
    {
        return messengers;
    }


    public void setMessengers(Messengers messengers)
    {
        this.messengers = messengers;
    }


    public Addresses getAddresses()
    {
        return addresses;
    }


    public void setAddresses(Addresses addresses)
    {
        this.addresses = addresses;
    }
}
