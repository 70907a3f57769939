/*
 * A copy operation: it shows a blocking progress dialog and then asks the client to copy the keys
 * of the held resources into the target container. The source container is kept but is not part of
 * the copy request. CREATOR rebuilds the object through the base class's Parcel constructor, so it
 * can be passed inside bundles.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic;

import java.util.List;

public class CopyOperationPerformer extends GenericTargetOperationPerformer {

    /**
     * Parcelable requires a public static field named CREATOR. It builds the object through the
     * Parcel constructor, which reads the fields in the base class's write order.
     */
    public static final Parcelable.Creator<CopyOperationPerformer> CREATOR
            = new Parcelable.Creator<CopyOperationPerformer>() {

        public CopyOperationPerformer createFromParcel(Parcel in) {
            return new CopyOperationPerformer(in);
        }

        public CopyOperationPerformer[] newArray(int size) {
            return new CopyOperationPerformer[size];
        }
    };

    public CopyOperationPerformer(String sourceContainer, String targetContainer, List<Resource> resources) {
        super(sourceContainer, targetContainer, resources);
    }

    public CopyOperationPerformer(Parcel source) {
        super(source);
    }

    @Override
    public void performTargetOperation (RestFSClient smartDriveClient, FragmentManager fragmentManager, String tag,
                                        String title, TargetOperationConflictResolution conflictResolution) {
        // The dialog goes up before the request starts and is skipped if one is already showing.
        showProgressDialog(fragmentManager, tag, title);
        // Only the resource keys, the target and the conflict rule are sent. Unlike the move
        // operation, the source parent is not sent.
        smartDriveClient.requestCopy(ResourceBasic.getArrayOfResKeys(getResources()),
                getTargetContainer(), conflictResolution);
    }
}
