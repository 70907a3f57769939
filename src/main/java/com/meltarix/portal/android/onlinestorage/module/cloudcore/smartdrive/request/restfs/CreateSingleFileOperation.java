/*
 * Announces one file to a folder and evaluates the per-part answer without touching the local
 * database. The constructor encodes overwrite, upload type and automatic origin in the query
 * string. It puts name, type and size into an ArrayBodyBuilder, which is parcelled after the base
 * state. After the request, callers read the outcome through isConflicted, isFailed,
 * getMultipartError and getUploadResource. The last of these yields the id, upload URI and name
 * needed to start the upload.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ArrayBodyBuilder;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Announces a new file in a folder and asks for the URI its content is uploaded to. A file of the
 * same name answers with a 409 part (conflicted); with overwriteShadowFile a file that exists only
 * as an unfinished upload is replaced.
 */
public class CreateSingleFileOperation extends AbstractChildrenOperation<ResponsePartialInfoCompact> {

    public static final Parcelable.Creator<CreateSingleFileOperation> CREATOR = new Parcelable.Creator<CreateSingleFileOperation>() {
        @Override
        public CreateSingleFileOperation createFromParcel(Parcel source) {
            return new CreateSingleFileOperation(source);
        }

        @Override
        public CreateSingleFileOperation[] newArray(int size) {
            return new CreateSingleFileOperation[size];
        }
    };

    private final ArrayBodyBuilder builder;

    public CreateSingleFileOperation(String parentResourceId, String fileName, long fileSize, boolean overwriteShadowFile,
                                     boolean isChunkUpload, boolean isAutomaticTransfer, AccountId accountId) {
        // With overwriteShadowFile true, isChunkUpload false and isAutomaticTransfer true, the
        // suffix is "?overwriteShadowFile=true&uploadType=simple&origin=autobackup"; for a
        // transfer that is not automatic, the origin parameter is left out.
        super(PATH + "?overwriteShadowFile=" + overwriteShadowFile + "&uploadType=" + (isChunkUpload ? "chunked" : "simple")
                + (isAutomaticTransfer ? "&origin=autobackup" : ""), Method.POST, accountId, parentResourceId);
        HashMap<String, Object> file = new HashMap<>();
        file.put("name", fileName);
        file.put("resourceType", ResourceType.FILE.getValue());
        file.put("size", fileSize);
        builder = new ArrayBodyBuilder(file);
    }

    private CreateSingleFileOperation(Parcel in) {
        super(in);
        // Read after super(in), in the same order writeToParcel writes.
        builder = in.readParcelable(ArrayBodyBuilder.class.getClassLoader());
    }

    @Override
    public ArrayBodyBuilder builder() {
        return builder;
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        return factory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }

    @Override
    public int countMultipartErrors(Map<String, ResponsePartialInfoCompact> result) {
        // A 200 on the whole request counts as no error, whatever the parts say.
        if (getStatusCode() == 200) {
            return 0;
        }
        // The sum of 200 and 201 parts is capped at 1, so the result is 0 when at least one part
        // succeeded and 1 otherwise. For example, one 201 part gives 1 - 1 = 0, only a 409 part
        // gives 1 - 0 = 1, and two successful parts still give 0.
        return 1 - Math.min(1, countStatus(200, result) + countStatus(201, result));
    }

    /**
     * @return whether the name is taken in the folder
     */
    public boolean isConflicted() {
        return countStatus(409, getResult()) > 0;
    }

    /**
     * @return whether the file could not be announced for another reason than a taken name
     */
    public boolean isFailed() {
        // A 409 part wins over every other outcome, so a conflicted answer never counts as failed;
        // a 200 on the whole request never counts as failed either.
        return !isConflicted() && countMultipartErrors(getResult()) > 0;
    }

    /**
     * @return status and reason of the failed part
     */
    public Pair<Integer, String> getMultipartError(Map<String, ResponsePartialInfoCompact> result) {
        if (result != null) {
            for (ResponsePartialInfoCompact part : result.values()) {
                // The first part with a status of 300 or more is returned, in the iteration order
                // of the result map.
                if (part.getStatusCode() >= 300) {
                    return new Pair<>(part.getStatusCode(), part.getReason());
                }
            }
        }
        // With no result, or no failing part, the overall status is returned and the reason stays
        // null.
        return new Pair<>(getStatusCode(), null);
    }

    /**
     * @return the new file and its upload URI, null when none was made
     */
    public UploadResource getUploadResource() {
        Map<String, ResponsePartialInfoCompact> result = getResult();
        if (result != null) {
            for (ResponsePartialInfoCompact part : result.values()) {
                // A part is usable only with status 200 or 201 and with entity, info and meta all
                // present, since the upload URI comes from meta; the first such part wins.
                if ((part.getStatusCode() == 200 || part.getStatusCode() == 201) && part.getEntity() != null
                        && part.getEntity().info != null && part.getEntity().meta != null) {
                    return new UploadResource(part.getEntity().info.resourceUri, part.getEntity().meta.uploadURI,
                            part.getEntity().info.name);
                }
            }
        }
        return null;
    }

    /**
     * The file is stored locally once its upload has finished, not when it is announced.
     */
    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> response, Map<String, String> headers) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(builder, 0);
    }
}
