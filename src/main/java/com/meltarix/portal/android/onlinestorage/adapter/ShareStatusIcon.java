/*
 * Controls the share status badge for one ImageView and hides it whenever there is nothing to
 * show. The badge starts hidden when the object is created. For shared resources, the expiry state
 * and the PIN flag pick one of three drawables.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;

public final class ShareStatusIcon {

    private final ShareExpirityDecider expirityDecider;
    private final ImageView imageView;

    public ShareStatusIcon(ShareExpirityDecider expirityDecider, ImageView imageView) {
        this.expirityDecider = expirityDecider;
        this.imageView = imageView;
        hideIcon();
    }

    private void hideIcon() {
        // Clears the image as well as hiding the view, so no old drawable stays behind.
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
    }

    public void update(Resource resource) {
        if (resource.isShared()) {
            update(resource.getShareExpirationDateMillis(), resource.hasSharePin());
        } else {
            hideIcon();
        }
    }

    /**
     * Checks are ordered: an expired share shows the expired badge even when it has a PIN, a PIN
     * share that has not expired shows the PIN badge, and otherwise the plain share badge is
     * shown.
     */
    public void update(Long expireMillis, boolean hasSharePin) {
        if (isExpiredShare(expireMillis)) {
            showShareIcon(R.drawable.cloud_ic_resource_share_expired);
        } else if (isPinProtectedShare(hasSharePin)) {
            showShareIcon(R.drawable.cloud_ic_resource_share_pin);
        } else if (isActiveShare(expireMillis)) {
            showShareIcon(R.drawable.cloud_ic_resource_share);
        } else {
            hideIcon();
        }

    }

    private void showShareIcon(int drawableResId) {
        imageView.setImageResource(drawableResId);
        imageView.setVisibility(View.VISIBLE);
    }

    private boolean isExpiredShare(Long expirationDateMillis) {
        return expirityDecider.isExpired(expirationDateMillis);
    }

    private boolean isActiveShare(Long expirationDateMillis) {
        return !expirityDecider.isExpired(expirationDateMillis);
    }

    private boolean isPinProtectedShare(boolean hasPin) {
        return hasPin;
    }
}
