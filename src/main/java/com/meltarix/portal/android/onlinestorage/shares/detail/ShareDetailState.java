/*
 * Immutable snapshot of everything the share detail screen shows, from the loaded resource and
 * share to error events, the pin validity and dialog triggers. A state is never modified. A change
 * copies the current state into a Builder, replaces some fields and calls build to get a new
 * instance. The package-private no-argument constructor supplies the first state, and the Builder
 * has no constructor of its own that starts from nothing. Boolean fields use the boxed type, so
 * null is a third possible value besides true and false.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

public class ShareDetailState {
    private final Resource resource;
    private final ShareDetail shareDetail;
    private final String shareUrl;
    private final ShareDetailActivity.IndicatorState stateIndicator;
    private final Unique<ErrorType> generalError;
    private final Unique<ErrorType> createShareError;
    private final SharePermissionPinValidity permissionPinValidity;
    private final Unique<Boolean> showConfirmationDialog;
    /**
     * Boxed and nullable, so a reader must treat null as distinct from false.
     */
    private final Boolean finishOnSuccess;
    private final Unique<Boolean> finishOnSuccessError;
    private final Boolean isSpinnerWritable;
    private final ConfirmationDialogFragment.ConfirmationDialogEvent stopShareConfirmationDialogEvent;

    /**
     * Initial state: every field is null except the pin validity, which starts as VALID_PIN.
     */
    ShareDetailState() {
        this(null, null, null, null, null, null, SharePermissionPinValidity.VALID_PIN, null, null, null,
                null, null);
    }

    /**
     * The parameter order puts finishOnSuccess before showConfirmationDialog, unlike the field
     * order. The default constructor and build both follow this signature, so any new parameter
     * must be added in all three places in matching order.
     */
    private ShareDetailState(Resource resource,
                            ShareDetail shareDetail,
                            String shareUrl,
                            ShareDetailActivity.IndicatorState stateIndicator,
                            Unique<ErrorType> generalError,
                            Unique<ErrorType> createShareError,
                            SharePermissionPinValidity permissionPinValidity,
                            Boolean finishOnSuccess,
                            Unique<Boolean> showConfirmationDialog,
                            Unique<Boolean> finishOnSuccessError,
                            Boolean isSpinnerWritable,
                            ConfirmationDialogFragment.ConfirmationDialogEvent stopShareConfirmationDialogEvent) {
        this.resource = resource;
        this.shareDetail = shareDetail;
        this.shareUrl = shareUrl;
        this.stateIndicator = stateIndicator;
        this.generalError = generalError;
        this.createShareError = createShareError;
        this.permissionPinValidity = permissionPinValidity;
        this.finishOnSuccess = finishOnSuccess;
        this.showConfirmationDialog = showConfirmationDialog;
        this.finishOnSuccessError = finishOnSuccessError;
        this.isSpinnerWritable = isSpinnerWritable;
        this.stopShareConfirmationDialogEvent = stopShareConfirmationDialogEvent;
    }

    public Resource getResource() {
        return resource;
    }

    ShareDetail getShareDetail() {
        return shareDetail;
    }

    String getShareUrl() {
        return shareUrl;
    }

    ShareDetailActivity.IndicatorState getStateIndicator() {
        return stateIndicator;
    }

    Unique<ErrorType> getGeneralError() {
        return generalError;
    }

    Unique<ErrorType> getCreateShareError() {
        return createShareError;
    }

    SharePermissionPinValidity getPermissionPinValidity() {
        return permissionPinValidity;
    }

    Unique<Boolean> getShowConfirmationDialog() {
        return showConfirmationDialog;
    }

    Boolean getFinishOnSuccess() {
        return finishOnSuccess;
    }

    Unique<Boolean> getFinishOnSuccessError() {
        return finishOnSuccessError;
    }

    public Boolean getIsSpinnerWritable() {
        return isSpinnerWritable;
    }

    public ConfirmationDialogFragment.ConfirmationDialogEvent getStopShareConfirmationDialogEvent() {
        return stopShareConfirmationDialogEvent;
    }

    /**
     * Copy-and-modify builder: each setter replaces one field and returns this for chaining, and
     * any field left untouched keeps its value from the source state.
     */
    public static class Builder {
        private Resource resource;
        private ShareDetail shareDetail;
        private String shareUrl;
        private ShareDetailActivity.IndicatorState stateIndicator;
        private Unique<ErrorType> generalError;
        private Unique<ErrorType> createShareError;
        private SharePermissionPinValidity permissionPinValidity;
        private Unique<Boolean> showConfirmationDialog;
        private Boolean finishOnSuccess;
        private Unique<Boolean> finishOnSuccessError;
        private Boolean spinnerWritable;
        private ConfirmationDialogFragment.ConfirmationDialogEvent stopShareConfirmationDialogEvent;

        /**
         * Copies all twelve fields of the given state, so a new field must also be copied here or
         * build would silently reset it to null. Note that isSpinnerWritable on the state becomes
         * spinnerWritable here.
         */
        Builder(ShareDetailState state) {
            this.resource = state.resource;
            this.shareDetail = state.shareDetail;
            this.shareUrl = state.shareUrl;
            this.stateIndicator = state.stateIndicator;
            this.generalError = state.generalError;
            this.createShareError = state.createShareError;
            this.permissionPinValidity = state.permissionPinValidity;
            this.finishOnSuccess = state.finishOnSuccess;
            this.showConfirmationDialog = state.showConfirmationDialog;
            this.finishOnSuccessError = state.finishOnSuccessError;
            this.spinnerWritable = state.isSpinnerWritable;
            this.stopShareConfirmationDialogEvent = state.stopShareConfirmationDialogEvent;
        }

        /**
         * Can be called more than once; each call creates a new state from the builder's current
         * values, passed in the constructor's parameter order.
         */
        ShareDetailState build() {
            return new ShareDetailState(resource, shareDetail, shareUrl, stateIndicator, generalError,
                    createShareError, permissionPinValidity, finishOnSuccess, showConfirmationDialog, finishOnSuccessError,
                    spinnerWritable, stopShareConfirmationDialogEvent);
        }

        public Builder setResource(Resource resource) {
            this.resource = resource;
            return this;
        }

        Builder setShareDetail(ShareDetail shareDetail) {
            this.shareDetail = shareDetail;
            return this;
        }

        Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        Builder setStateIndicator(ShareDetailActivity.IndicatorState stateIndicator) {
            this.stateIndicator = stateIndicator;
            return this;
        }

        Builder setGeneralError(Unique<ErrorType> generalError) {
            this.generalError = generalError;
            return this;
        }

        Builder setCreateShareError(Unique<ErrorType> createShareError) {
            this.createShareError = createShareError;
            return this;
        }

        Builder setPermissionPinValidity(SharePermissionPinValidity permissionPinValidity) {
            this.permissionPinValidity = permissionPinValidity;
            return this;
        }

        Builder setFinishOnSuccess(Boolean finishOnSuccess) {
            this.finishOnSuccess = finishOnSuccess;
            return this;
        }

        Builder setShowConfrimationDialog(Unique<Boolean> showConfirmationDialog) {
            this.showConfirmationDialog = showConfirmationDialog;
            return this;
        }

        Builder setFinishOnSuccessError(Unique<Boolean> finishOnSuccessError) {
            this.finishOnSuccessError = finishOnSuccessError;
            return this;
        }

        Builder setSpinnerWritable(Boolean spinnerWritable) {
            this.spinnerWritable = spinnerWritable;
            return this;
        }

        Builder setStopShareConfirmationDialogEvent(ConfirmationDialogFragment.ConfirmationDialogEvent stopShareConfirmationDialogEvent) {
            this.stopShareConfirmationDialogEvent = stopShareConfirmationDialogEvent;
            return this;
        }
    }
}
