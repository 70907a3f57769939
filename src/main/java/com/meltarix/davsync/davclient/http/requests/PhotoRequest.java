/*
 * Fetches a resource with a plain GET that has no headers and no body, and reads the whole answer
 * into a byte array. The request holds no URI; the target comes with the call that executes it. A
 * failure status selects the failing handler, so no bytes are read from an error body.
 */
package com.meltarix.davsync.davclient.http.requests;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

/**
 * A GET of an image (e.g. a contact photo given by URL), answered with its bytes.
 */
public final class PhotoRequest implements HttpRequest<byte[]>
{
    @Override
    public HttpMethod method()
    {
        return HttpMethod.GET;
    }


    @Override
    public Headers headers()
    {
        return EmptyHeaders.INSTANCE;
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return EmptyHttpRequestEntity.INSTANCE;
    }


    @Override
    public HttpResponseHandler<byte[]> responseHandler(HttpResponse response) throws IOException
    {
        if (!response.status().isSuccess())
        {
            return FailResponseHandler.getInstance();
        }
        // The lambda runs later, when the response is handled; try-with-resources closes the
        // content stream even if a read throws.
        return photoResponse -> {
            try (InputStream in = photoResponse.responseEntity().contentStream())
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at end of stream, so each pass copies up to 8192 bytes. For
                // example, a 20000-byte photo takes three reads before the final -1.
                while ((read = in.read(buffer)) >= 0)
                {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        };
    }
}
