/*
 * The base class for operations that send a list of resources to a target container. It holds the
 * source parent container, the target container and the resources, and subclasses implement
 * performTargetOperation with the getters and showProgressDialog. It is Parcelable: writeToParcel
 * and the Parcel constructor handle the same three fields in the same order.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.fragment.ProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;

public abstract class GenericTargetOperationPerformer implements Parcelable {

    private final String sourceParentContainer;
    private final String targetContainer;
    /**
     * Stored as passed, without a copy, so later changes to the caller's list show up here.
     */
    private final List<Resource> resources;

    public GenericTargetOperationPerformer(String sourceParentContainer, String targetContainer,
                                           List<Resource> resources) {
        this.sourceParentContainer = sourceParentContainer;
        this.targetContainer = targetContainer;
        this.resources = resources;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one of the two
     * means changing the other to match.
     */
    public GenericTargetOperationPerformer(Parcel source) {
        sourceParentContainer = source.readString();
        targetContainer = source.readString();
        // Resource's class loader is passed so that the list elements can be rebuilt as Resource
        // objects.
        resources = source.readArrayList(Resource.class.getClassLoader());
    }

    public abstract void performTargetOperation(RestFSClient smartDriveClient, FragmentManager fragmentManager,
                                                String tag, String title, TargetOperationConflictResolution conflictResolution);

    protected void showProgressDialog(FragmentManager fragmentManager, String tag, String title){
        // The fixed tag "progressdialog" stops a second dialog from stacking when an operation
        // starts twice. The tag parameter only goes into the dialog's arguments and is not used as
        // the fragment tag.
        if (fragmentManager.findFragmentByTag("progressdialog") == null) {
            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(tag, title, false);
            // Not cancelable, so the back key or a tap outside cannot close it.
            progressDialog.setCancelable(false);
            progressDialog.show(fragmentManager, "progressdialog");
        }
    }

    protected String getSourceParentContainer() {
        return sourceParentContainer;
    }

    protected String getTargetContainer() {
        return targetContainer;
    }

    protected List<Resource> getResources() {
        return resources;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceParentContainer);
        dest.writeString(targetContainer);
        // writeList writes each element according to its runtime type, so every Resource must be a
        // type a Parcel can write.
        dest.writeList(resources);
    }

}
