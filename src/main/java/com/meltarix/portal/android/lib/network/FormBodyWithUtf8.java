/*
 * Builds a form-encoded body into memory once and wraps the bytes in a new RequestBody. That way
 * the content type carries an explicit charset, while FormBody still does the encoding.
 */
package com.meltarix.portal.android.lib.network;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * A form body like okhttp's FormBody, encoded in UTF-8, whose content type names the charset.
 */
public final class FormBodyWithUtf8 {

    private static final MediaType CONTENT_TYPE = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    private FormBodyWithUtf8() {
    }

    public static final class Builder {

        /**
         * FormBody percent-encodes names and values, using UTF-8.
         */
        private final FormBody.Builder formBuilder = new FormBody.Builder(StandardCharsets.UTF_8);

        public Builder add(String name, String value) {
            formBuilder.add(name, value);
            return this;
        }

        public RequestBody build() {
            Buffer buffer = new Buffer();
            try {
                formBuilder.build().writeTo(buffer);
            } catch (IOException e) {
                // Writing to a memory buffer does not fail.
                throw new IllegalStateException(e);
            }
            // The bytes are copied out of the buffer, so the body can be written any number of
            // times and reports its exact length.
            return RequestBody.create(buffer.readByteString(), CONTENT_TYPE);
        }
    }
}
