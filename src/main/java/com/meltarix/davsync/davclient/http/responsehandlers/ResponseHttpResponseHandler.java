/*
 * Presents a plain HTTP response, which has no multistatus body, as a WebDAV Response. The
 * anonymous Response reads every value from the response passed to the constructor: href from its
 * response URI, hrefs from its request URI, and status directly. Only two properties can be
 * present: getetag, taken from the ETag header, and calendar-data, parsed from the body as
 * iCalendar. Both require a status of 200 or 204 and an ETag header; everything else counts as not
 * found.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import biweekly.io.text.ICalReader;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.Switch;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.responsehandlers.StringResponseHandler;
import org.dmfs.jems.predicate.composite.NoneOf;
import org.dmfs.jems.single.adapters.Unchecked;

public final class ResponseHttpResponseHandler implements HttpResponseHandler<Response>
{

    /**
     * The source of every value the returned Response reports; it is read on each call and nothing
     * is cached.
     */
    final HttpResponse response;


    public ResponseHttpResponseHandler(HttpResponse response)
    {
        super();
        this.response = response;
    }


    @Override
    public Response handleResponse(HttpResponse response)
    {
        // Each call creates a fresh anonymous Response that holds no state of its own.
        return new Response()
        {

            @Override
            public URI href() throws IllegalStateException
            {
                // href uses the response URI, while hrefs uses the request URI.
                return ResponseHttpResponseHandler.this.response.responseUri();
            }


            @Override
            public List<URI> hrefs() throws IllegalStateException
            {
                return Collections.singletonList(ResponseHttpResponseHandler.this.response.requestUri());
            }


            @Override
            public HttpStatus status()
            {
                return ResponseHttpResponseHandler.this.response.status();
            }


            // The cases are checked in order, so an error status wins even for getetag: for
            // example, a 404 response that carries an ETag header still yields NOT_FOUND.
            @Override
            public <T> HttpStatus propertyStatus(PropertyType<T> property) throws IllegalStateException
            {
                // Any status other than 200 or 204 reports every property as not found; otherwise
                // only getetag and calendar-data with an ETag header are found.
                return new Switch<HttpStatus, PropertyType<T>>(
                    new Case<>((prop) -> new NoneOf<>(HttpStatus.OK, HttpStatus.NO_CONTENT).satisfiedBy(status()), (prop) -> HttpStatus.NOT_FOUND),
                    new Case<>((prop) -> DavProperties.GETETAG.equals(prop) && ResponseHttpResponseHandler.this.response.headers()
                        .contains(DavHeaders.ETAG), (prop) -> HttpStatus.OK),
                    new Case<>(
                        (prop) -> DavProperties.CALENDAR_DATA.equals(prop) && ResponseHttpResponseHandler.this.response.headers()
                            .contains(DavHeaders.ETAG), (prop) -> HttpStatus.OK),
                    new Default<>((prop) -> HttpStatus.NOT_FOUND)).value(property);
            }


            @Override
            public <T> T propertyValue(PropertyType<T> property) throws IllegalStateException
            {
                // Mirrors propertyStatus case by case, but an error status or an unknown property
                // throws IllegalStateException instead of returning NOT_FOUND, so a value comes
                // back exactly when propertyStatus reports OK. For calendar-data, the whole body
                // is read into a string and the first iCalendar object is parsed from it;
                // Unchecked lets a failure leave the lambda without a checked exception.
                return new Switch<T, PropertyType<T>>(
                    new Case<>((prop) -> new NoneOf<>(HttpStatus.OK, HttpStatus.NO_CONTENT).satisfiedBy(status()), (prop) -> {
                        // Fires for any status other than 200 or 204, before the property is
                        // looked at.
                        throw new IllegalStateException("Error request has no properties.");
                    }),
                    new Case<>((prop) -> DavProperties.GETETAG.equals(prop) && ResponseHttpResponseHandler.this.response.headers()
                        .contains(DavHeaders.ETAG), (prop) -> (T) ResponseHttpResponseHandler.this.response.headers().header(DavHeaders.ETAG).value()),
                    new Case<>((prop) -> DavProperties.CALENDAR_DATA.equals(prop)
                        && ResponseHttpResponseHandler.this.response.headers().contains(DavHeaders.ETAG),
                        (prop) -> (T) new Unchecked<>(
                            () -> new ICalReader(new StringResponseHandler().handleResponse(ResponseHttpResponseHandler.this.response)).readNext())
                                .value()),
                    new Default<>((prop) -> {
                        // Reached for any other property, and also for getetag or calendar-data
                        // when no ETag header is present.
                        throw new IllegalStateException("Property not found: " + property.qualifiedName());
                    })).value(property);
            }
        };
    }

}
