/*
 * Fetches InboxAd data over HTTP with the injected OkHttpClient: downloadInboxAds parses a JSON
 * body into a list of InboxAdResponse, and downloadInboxAdHtmlBody returns a body as text. Both
 * run the call blocking on the calling thread. Both log any exception instead of throwing and
 * close the response body in finally.
 */
package com.meltarix.portal.ads.inboxad;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.meltarix.portal.android.lib.util.Io;

import dagger.Reusable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;
import javax.inject.Inject;

@Reusable
public class InboxAdDownloader {

    private final OkHttpClient okHttpClient;

    @Inject
    public InboxAdDownloader(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public List<InboxAdResponse> downloadInboxAds(String url) {
        // Stays null on an unsuccessful status or any exception, so callers must handle null
        // rather than an empty list.
        List<InboxAdResponse> inboxAdResponses = null;
        Response response = null;
        try {
            final Request request = buildRequest(url);
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                final InputStream inputStream = response.body().byteStream();
                final ObjectMapper objectMapper = getObjectMapper();
                // The collection type makes Jackson build InboxAdResponse elements rather than
                // generic maps.
                inboxAdResponses = objectMapper.readValue(inputStream,
                        objectMapper.getTypeFactory().constructCollectionType(List.class, InboxAdResponse.class));
            }
        } catch (Exception ex) {
            Timber.e(ex, "InboxAds could not be retrieved at the moment");
        } finally {
            closeResponse(response);
        }
        return inboxAdResponses;
    }

    private void closeResponse(Response response) {
        if (response != null) {
            // Only the body is closed, and only once a response was received; closing it frees the
            // response's resources.
            Io.closeQuietly(response.body());
        }
    }

    private Request buildRequest(String url) {
        return new Request.Builder()
                .url(url)
                .addHeader("Accept-Charset", "utf-8")
                .get()
                .build();
    }

    /**
     * A new mapper is built for each download. ACCEPT_SINGLE_VALUE_AS_ARRAY turns a lone JSON
     * object into a one-element list, and disabling FAIL_ON_UNKNOWN_PROPERTIES skips unknown
     * fields instead of failing the parse.
     */
    private ObjectMapper getObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.addHandler(new DeserializationProblemHandler() {

            @Override
            public Object handleWeirdStringValue(DeserializationContext ctxt, Class<?> targetType, String valueToConvert, String failureMsg)
                    throws IOException {
                Timber.w("handleWeirdStringValue: Could not convert %s into %s, because of %s", valueToConvert, targetType.toString(), failureMsg);
                // An unparsable string for a Date property becomes null, so one bad date does not
                // abort the whole list; other target types fall back to the default handling and
                // still fail.
                if (targetType.equals(Date.class)) {
                    return null;
                }
                return super.handleWeirdStringValue(ctxt, targetType, valueToConvert, failureMsg);
            }
        });
        return objectMapper;
    }

    public String downloadInboxAdHtmlBody(String url) {
        Response response = null;
        // Returned empty when the status is unsuccessful or the download throws.
        String body = "";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        try {
            response = okHttpClient.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                body = body + IOUtils.toString(response.body().byteStream());
            }
        } catch (Exception ex) {
            Timber.w(ex, "Exception while downloading HTML");
        } finally {
            closeResponse(response);
        }
        return body;
    }

}
