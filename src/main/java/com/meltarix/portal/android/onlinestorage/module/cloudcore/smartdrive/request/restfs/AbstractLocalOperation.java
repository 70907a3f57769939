package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.Map;

/**
 * Local operation - that is, an action that is performed locally and
 * does not need a communication with the smartDrive service
 */
public abstract class AbstractLocalOperation extends AbstractRestFSOperation<Void> {

    AbstractLocalOperation(AccountId accountId) {
        super(Method.NONE, accountId);
    }

    AbstractLocalOperation(Parcel in) {
        super(in);
    }

    /**
     * Local operations never send a request, so the body is always empty and subclasses cannot
     * change that.
     */
    @Override
    public final AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    /**
     * Returns null because no response is ever parsed for a local operation.
     */
    @Override
    public final JavaType getResponseType(TypeFactory factory) {
        // not needed for local operations
        return null;
    }

    @Override
    public final void syncLocalDB(Context context, Void result, Map<String, String> urlMap) throws LocalDataSyncFailedException {
        //no sync to be performed
    }

    @Override
    public final void convertURLsToInternalIds(Void result) {
        //nothing to convert
    }

    /**
     * Does the work on the device instead of over the network; the returned flag reports whether
     * it succeeded.
     */
    public abstract boolean performLocalOperation(Context context);
}
