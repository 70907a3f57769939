/*
 * A move operation: it shows a blocking progress dialog and then asks the client to move the held
 * resources' keys from the source parent container to the target container. CREATOR rebuilds it
 * through the base class's Parcel constructor, so it survives being passed in bundles.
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

public class MoveOperationPerformer extends GenericTargetOperationPerformer {


    /**
     * The public static CREATOR that Parcelable requires. It delegates to the Parcel constructor,
     * which reads the source, the target and the list in the base class's order.
     */
    public static final Parcelable.Creator<MoveOperationPerformer> CREATOR
            = new Parcelable.Creator<MoveOperationPerformer>() {

        public MoveOperationPerformer createFromParcel(Parcel in) {
            return new MoveOperationPerformer(in);
        }

        public MoveOperationPerformer[] newArray(int size) {
            return new MoveOperationPerformer[size];
        }
    };

    public MoveOperationPerformer(String sourceContainer, String targetContainer, List<Resource> resources) {
        super(sourceContainer, targetContainer, resources);
    }

    public MoveOperationPerformer(Parcel source) {
        super(source);
    }


    @Override
    public void performTargetOperation(RestFSClient smartDriveClient, FragmentManager fragmentManager, String tag,
                                       String title, TargetOperationConflictResolution conflictResolution) {
        // Skipped if a progress dialog is already showing, so repeated calls do not stack dialogs.
        showProgressDialog(fragmentManager, tag, title);
        // Unlike the copy operation, the move request also includes the source parent container
        // along with the keys, the target and the conflict rule.
        smartDriveClient.requestMove(getSourceParentContainer(),
                ResourceBasic.getArrayOfResKeys(getResources()),
                getTargetContainer(),
                conflictResolution);
    }
}
