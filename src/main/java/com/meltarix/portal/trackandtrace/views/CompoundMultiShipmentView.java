/*
 * A vertical container that rebuilds its children on every call, adding one
 * SmallSingleShipmentView per non-null shipment or a single placeholder view. Both setters first
 * remove all existing children, so repeated binds in recycled rows do not pile up views.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.trackandtrace.ShipmentRepresentation;

import java.util.List;

public class CompoundMultiShipmentView extends LinearLayout {
    public CompoundMultiShipmentView(final Context context) {
        super(context);
        init();
    }

    public CompoundMultiShipmentView(final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors, so children always stack top to bottom.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setShipments(@NonNull final String shopName,
            @NonNull final List<ShipmentRepresentation> shipments,
            @Nullable SmallSingleShipmentView.Callback callback) {
        this.removeAllViews();
        // Null entries are skipped, so a list of only nulls leaves the container empty.
        for (final ShipmentRepresentation shipment : shipments) {
            if (shipment != null) {
                SmallSingleShipmentView shipmentView = new SmallSingleShipmentView(getContext());
                // The callback may be null and is forwarded as given.
                shipmentView.setCallback(callback);
                shipmentView.setShipment(shipment, shopName);
                this.addView(shipmentView);
            }
        }
    }

    /**
     * The order row passes the order description here, and that text is shown in the single
     * placeholder view.
     */
    public void setEmptyShipment(@Nullable final String shopName) {
        this.removeAllViews();
        SmallSingleShipmentView shipmentView = new SmallSingleShipmentView(getContext());
        shipmentView.setEmptyShipment(shopName);
        this.addView(shipmentView);
    }

}
