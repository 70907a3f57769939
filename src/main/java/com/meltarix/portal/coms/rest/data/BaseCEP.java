/*
 * Base bean with a classifier and a string value, shared by entry-point types such as Address;
 * both start null until set.
 */
package com.meltarix.portal.coms.rest.data;

/**
 * A classified contact entry point (phone number, email address, URL, messenger, address) of a contact of the legacy
 * contacts service.
 */
public class BaseCEP
{
    public enum Classifier
    {
        PRIVATE, BUSINESS, OTHER
    }

    /**
     * Null until set; no default classifier is assigned.
     */
    private Classifier classifier;
    private String value;


    public Classifier getClassifier()
    {
        return classifier;
    }


    public void setClassifier(Classifier classifier)
    {
        this.classifier = classifier;
    }


    public String getValue()
    {
        return value;
    }


    public void setValue(String value)
    {
        this.value = value;
    }
}
