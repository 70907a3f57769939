/*
 * Adds optional query parameters to a RestFS operation. Callers pick OPTION values, whose
 * parameter strings are kept in an insertion-ordered set, and getSubstitutedPath appends them
 * after a "?" joined by "&". The options travel through a Parcel as a string array, and responses
 * are typed as ResponseInfo.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Operations targeted at 'resources'.
 * Supports setting of {@link OPTION}s, which are appended to the request path as query parameters.
 */
public abstract class AbstractResourceOperation<T> extends AbstractRestFSOperation<T> {

    /**
     * Each constant holds a ready-made query fragment. The field lists are already percent-encoded
     * and are appended without further encoding.
     */
    public enum OPTION {
        // paging of the returned items
        QUERY_OFFSET("offset=0"), QUERY_MAX("length=5000"), QUERY_SINGLE("length=1"),
        // request to load thumbnail etc
        ENABLE_THUMBNAIL("option=thumbnails"), ENABLE_DOWNLOAD_URI("option=download"),
        ENABLE_METADATA("option=metadata"), ENABLE_SHARES("option=shares"), ENABLE_PROPERTIES("option=props"),
        //filter response to supported properties
        FIELDS_FILTER("fields=" +
                "ui%3Afs%2C" +
                "ui%3Ashare%2C" +
                "ui%3Alink%2C" +
                "ui%3Ameta%3Aexif%2C" +
                "ui%3Ameta%3Adocument.latitude%2C" +
                "ui%3Ameta%3Adocument.longitude%2C" +
                "ui%3Ameta%3Adocument.height%2C" +
                "ui%3Ameta%3Adocument.width%2C" +
                "ui%3Ameta%3Aexif.10F%2C" +
                "ui%3Ameta%3Aexif.110%2C" +
                "ui%3Ameta%3Aexif.819A%2C" +
                "ui%3Ameta%3Aexif.9201%2C" +
                "ui%3Ameta%3Aexif.9202%2C" +
                "ui%3Ameta%3Aexif.829D%2C" +
                "ui%3Ameta%3Aexif.8827%2C" +
                "ui%3Ameta%3Aexif.920A%2C" +
                "ui%3Ameta%3Auser.created%2C" +
                "ui%3Ameta%3Aresource.mimetype%2C" +
                "ui%3Aphotoalbum.description%2c" +
                "ui%3Ageo"),
        GEO_FIELDS_FILTER("fields="
                + "ui%3Ageo"
        );

        final String mParameter;

        OPTION(String parameter) {
            mParameter = parameter;
        }

        String getParameter() {
            return mParameter;
        }
    }

    /**
     * A LinkedHashSet, so options appear in the query in the order they were first added, and an
     * option added twice appears once.
     */
    private Set<String> mOptions;

    AbstractResourceOperation(String relativeUrl, Method method, String encodedBdy, AccountId accountId, String resourceId) {
        super(relativeUrl, method, encodedBdy, accountId, resourceId);
        mOptions = new LinkedHashSet<>();
    }

    AbstractResourceOperation(Parcel in) {
        super(in);

        // writeToParcel writes this array after the superclass data, so it must be read right
        // after super(in). A null array leaves the set empty.
        String[] options = in.createStringArray();
        if (mOptions == null) {
            mOptions = new LinkedHashSet<>();
        }
        mOptions.clear();
        if (options != null) {
            Collections.addAll(mOptions, options);
        }
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        super.writeToParcel(dst, flags);
        String[] options = new String[mOptions.size()];
        dst.writeStringArray(mOptions.toArray(options));
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        return factory.constructType(ResponseInfo.class);
    }

    final void addOption(OPTION option) {
        mOptions.add(option.getParameter());
    }

    /**
     * Compares by parameter string, so this is true both for an option added on this instance and
     * for one restored from a Parcel.
     */
    boolean hasOption(OPTION option) {
        return mOptions.contains(option.getParameter());
    }

    @Override
    protected String getSubstitutedPath() {
        // Example: adding QUERY_OFFSET then QUERY_MAX gives the base path plus
        // "?offset=0&length=5000". With no options, the base path is returned unchanged.
        if (mOptions.size() > 0) {
            return super.getSubstitutedPath() + "?" + join(mOptions, "&");
        }
        return super.getSubstitutedPath();
    }

    // joins the string forms of the elements, separated by the delimiter
    private String join(Iterable<?> elements, String delimiter) {
        StringBuilder stringBuilder = new StringBuilder(200);
        // The prefix is empty for the first element and the delimiter after that, so no delimiter
        // leads or trails; an empty input gives "".
        String prefix = "";
        for (Object element : elements) {
            stringBuilder.append(prefix);
            stringBuilder.append(element);
            prefix = delimiter;
        }
        return stringBuilder.toString();
    }
}
