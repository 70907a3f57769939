/*
 * A mutable Response that a parser fills step by step: addHref for each href, setStatus for a
 * response-wide status, and putProperty for each property with its status and value. Reads go
 * through the Response methods. withHref derives a single-href view that shares the property maps
 * with this object.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.xmlobjects.QualifiedName;

/**
 * A {@link Response} as it is read from a multistatus, filled in by the parser.
 */
public final class BasicResponse implements Response
{
    final List<URI> hrefs;
    /**
     * Stays NONE until setStatus is called, which is the state of a response that holds only
     * propstat elements.
     */
    HttpStatus status = HttpStatus.NONE;
    final Map<QualifiedName, HttpStatus> propertyStatus;
    final Map<QualifiedName, Object> propertyValues;


    public BasicResponse()
    {
        this(new ArrayList<>(2), new HashMap<>(), new HashMap<>());
    }


    private BasicResponse(List<URI> hrefs, Map<QualifiedName, HttpStatus> propertyStatus, Map<QualifiedName, Object> propertyValues)
    {
        this.hrefs = hrefs;
        this.propertyStatus = propertyStatus;
        this.propertyValues = propertyValues;
    }


    /**
     * This response reduced to the given href, sharing status and properties.
     */
    public BasicResponse withHref(URI href)
    {
        // The maps are shared, so later putProperty calls on either object show in both. The
        // status is copied at this moment, so later setStatus calls don't carry over.
        BasicResponse result = new BasicResponse(Collections.singletonList(href), propertyStatus, propertyValues);
        result.status = status;
        return result;
    }


    public void addHref(URI href)
    {
        hrefs.add(href);
    }


    public void setStatus(HttpStatus status)
    {
        this.status = status;
    }


    public void putProperty(QualifiedName name, HttpStatus status, Object value)
    {
        propertyStatus.put(name, status);
        propertyValues.put(name, value);
    }


    @Override
    public URI href() throws IllegalStateException
    {
        // Zero or several hrefs throw. For example, after two addHref calls the message reads
        // "Response has 2 hrefs, not one".
        if (hrefs.size() != 1)
        {
            throw new IllegalStateException(String.format("Response has %d hrefs, not one", hrefs.size()));
        }
        return hrefs.get(0);
    }


    @Override
    public List<URI> hrefs()
    {
        return Collections.unmodifiableList(hrefs);
    }


    @Override
    public HttpStatus status()
    {
        return status;
    }


    @Override
    public <T> HttpStatus propertyStatus(PropertyType<T> property)
    {
        HttpStatus result = propertyStatus.get(property.qualifiedName());
        // A property that was never put is reported as NOT_FOUND, not null.
        return result == null ? HttpStatus.NOT_FOUND : result;
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T> T propertyValue(PropertyType<T> property)
    {
        // Unchecked cast: a value stored under a name but of another type fails with
        // ClassCastException only where the caller uses it. An unknown name yields null.
        return (T) propertyValues.get(property.qualifiedName());
    }


    @Override
    public String toString()
    {
        return "Response " + hrefs + " " + status.statusCode() + " " + propertyStatus;
    }
}
