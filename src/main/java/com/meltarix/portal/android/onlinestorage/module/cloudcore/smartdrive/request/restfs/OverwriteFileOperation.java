/*
 * Posts an overwrite request for an existing file with an empty body and reads back a single
 * ResponseMetaInfo. Size, upload type and automatic origin go into the query string. No local data
 * is changed, since both the URL conversion and the sync do nothing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.Map;

/**
 * Asks for the URI that new content of an existing file is uploaded to; the file keeps its id.
 */
public class OverwriteFileOperation extends AbstractRestFSOperation<ResponseMetaInfo> {

    public static final Parcelable.Creator<OverwriteFileOperation> CREATOR = new Parcelable.Creator<OverwriteFileOperation>() {
        @Override
        public OverwriteFileOperation createFromParcel(Parcel source) {
            return new OverwriteFileOperation(source);
        }

        @Override
        public OverwriteFileOperation[] newArray(int size) {
            return new OverwriteFileOperation[size];
        }
    };

    public OverwriteFileOperation(String resourceId, long fileSize, boolean isChunkUpload, AccountId accountId,
                                  boolean isAutomaticTransfer) {
        // For a 1024-byte chunked transfer that is not automatic, the template becomes
        // "__RESID__/overwrite?size=1024&uploadType=chunked"; "&origin=autobackup" is added only
        // for automatic transfers.
        super("__RESID__/overwrite?size=" + fileSize + "&uploadType=" + (isChunkUpload ? "chunked" : "simple")
                + (isAutomaticTransfer ? "&origin=autobackup" : ""), Method.POST, null, accountId, resourceId);
    }

    private OverwriteFileOperation(Parcel in) {
        super(in);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // The request has no body, so a new empty builder is returned on every call.
        return new EmptyBodyBuilder();
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        // Unlike the multipart operations, the answer is one object, not a map of parts.
        return factory.constructType(ResponseMetaInfo.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseMetaInfo result) {
    }

    @Override
    public void syncLocalDB(Context context, ResponseMetaInfo response, Map<String, String> headers) {
    }
}
