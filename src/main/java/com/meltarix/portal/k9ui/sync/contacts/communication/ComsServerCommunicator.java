/*
 * Builds and sends the GET request that reads one page of contacts from an address book URI, using
 * the httpessentials executor passed in. getAllContacts appends a fixed path, a field filter, a
 * list of expanded fields and the paging values to the base URI, then hands an inner request
 * object to the executor. The request sends JSON accept and data-version headers, plus an
 * If-None-Match header when an ETag is given, and returns the response as received so the caller
 * handles status and body.
 */
package com.meltarix.portal.k9ui.sync.contacts.communication;

import com.meltarix.davsync.davclient.DavHeaders;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Header;
import org.dmfs.httpessentials.headers.HeaderType;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaders;

public class ComsServerCommunicator {
    /**
     * The query string starts here with "?", so every later parameter block starts with "&".
     */
    private static final String CONTACT_PATH = "Contact?!absoluteURI=false";
    private static final String EXPAND_LIST ="&!EXPAND_LIST=emails,addresses,messengers,urls,phones,mobilePhones,faximiles,voips";
    private static final String FILTER = "&!FILTER=name,firstName,shortName,title,salutation,birthday,position,company,picture,comment,emails,addresses,messengers,urls,phones,mobilePhones,faximiles,voips";
    private static final String HEADER_ETAG_REQUEST = "If-None-Match";

    private final String uri;
    private final HttpRequestExecutor executor;

    /**
     * Creates a new {@link ComsServerCommunicator}
     */
    public ComsServerCommunicator(String uri, HttpRequestExecutor executor)
            throws SocketTimeoutException {
        this.executor = executor;
        this.uri = uri;
    }

    /**
     * Returns one page of the contacts list; offset and maxNumber go into the query unchecked, and
     * a non-null etag makes the request conditional.
     */
    public HttpResponse getAllContacts(int offset, int maxNumber, String etag)
            throws IllegalStateException, ProtocolException,
            ProtocolError, IOException {
        // A null base URI ends the call before any request is built.
        if(uri == null) {
            throw new ProtocolException("Could not load contacts, addressbookURI is null");
        }

        // Ensures exactly one separator before the contact path: ".../book" becomes ".../book/",
        // while ".../book/" is kept as is.
        String addressbookURI = uri.endsWith("/")
                ? uri
                : uri + "/";

        final String PARAMS_OFFSET = "&!offset=";
        final String PARAMS_AMOUNT = "&!amount=";

        // For offset 40 and maxNumber 20 this gives "&!offset=40&!amount=20", which is appended
        // last, after the filter and expand lists.
        String paramLimits = PARAMS_OFFSET + offset + PARAMS_AMOUNT + maxNumber;

        String contactsUri = addressbookURI + CONTACT_PATH + FILTER + EXPAND_LIST + paramLimits;

        GetContactsRequest request = new GetContactsRequest(etag);
        return executor.execute(URI.create(contactsUri), request);
    }

    private final class GetContactsRequest implements HttpRequest<HttpResponse> {
        private final String etag;

        private GetContactsRequest(String etag) {
            this.etag = etag;
        }

        @Override
        public HttpMethod method() {
            return HttpMethod.GET;
        }

        @Override
        public Headers headers() {
            // Accept asks for JSON, and X-UI-Data-Version is sent with the fixed value 10 on every
            // request.
            Headers headers = new SingletonHeaders(new TrivialHeader("Accept", "application/json"))
                    .withHeader(new TrivialHeader("X-UI-Data-Version", "10"));
            // Without an ETag the request carries no If-None-Match header and is unconditional.
            if (etag != null) {
                headers = headers.withHeader(DavHeaders.IF_NONE_MATCH.entity(etag));
            }
            return headers;
        }

        @Override
        public HttpRequestEntity requestEntity() {
            return EmptyHttpRequestEntity.INSTANCE;
        }

        @Override
        public HttpResponseHandler<HttpResponse> responseHandler(HttpResponse response)
                throws IOException, ProtocolError, ProtocolException {
            // The handler passes the response back untouched, so the caller reads the status and
            // body itself, including any not-modified reply.
            return new HttpResponseHandler<HttpResponse>() {
                @Override
                public HttpResponse handleResponse(HttpResponse response) throws IOException, ProtocolError, ProtocolException {
                    return response;
                }
            };
        }
    }

    /**
     * Header with a fixed name and value; the type it reports ignores every string given to its
     * parse and format methods and returns this header or its stored value.
     */
    private final class TrivialHeader implements Header<String>{
        private final String name;
        private final String value;

        private TrivialHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public HeaderType<String> type() {
            return new HeaderType<String>() {
                @Override
                public String name() {
                    return name;
                }

                @Override
                public Header<String> entityFromString(String value) {
                    return TrivialHeader.this;
                }

                @Override
                public String valueFromString(String value) {
                    return TrivialHeader.this.value;
                }

                @Override
                public Header<String> entity(String value) {
                    return TrivialHeader.this;
                }

                @Override
                public String valueString(String value) {
                    return TrivialHeader.this.value;
                }
            };
        }

        @Override
        public String value() {
            return value;
        }

        @Override
        public String toString() {
            // Gives just the value, without the header name.
            return value;
        }
    }
}
