package com.meltarix.portal.trackandtrace.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.web.mobile.android.mail.R;

/**
 * The box of one shipment above a shopping mail: a title and the shipment's row, whose tracking
 * history opens and closes on a tap. Boxes other than the last are separated by a divider.
 */
@SuppressLint("ViewConstructor")
public class ShipmentView extends LinearLayout implements SmallSingleShipmentView.Callback {

    /**
     * Told when the user opens or closes the history, or taps the carrier's link.
     */
    public interface Callback {
        void onShowHistoryViewPressed(ShipmentView shipmentView, ShipmentViewData shipmentViewData);

        void onHideHistoryViewPressed(ShipmentView shipmentView);

        void onCarrierLinkClicked(String carrierLink, String carrierName);
    }

    private final Callback callback;
    private final ShipmentViewData shipmentViewData;
    private final SmallSingleShipmentView shipmentRow;
    private boolean historyVisible;
    /** Set while the history is opened or closed by code, so only the user's taps are reported. */
    private boolean changedByCode;

    public ShipmentView(@NonNull final Context context, @NonNull final Callback callback,
                        @NonNull final ShipmentViewData shipmentViewData) {
        super(context);
        this.callback = callback;
        this.shipmentViewData = shipmentViewData;
        setOrientation(VERTICAL);
        inflate(context, R.layout.shipment_view, this);
        final TextView titleView = findViewById(R.id.shipment_view_title);
        titleView.setText(shipmentViewData.getTitle());
        shipmentRow = findViewById(R.id.shipment_view_row);
        shipmentRow.setCallback(this);
        shipmentRow.setShipment(shipmentViewData.getShipment(), null);
        findViewById(R.id.shipment_view_divider).setVisibility(shipmentViewData.isLastShipment() ? View.GONE : View.VISIBLE);
    }

    public void showHistoryView() {
        if (!historyVisible) {
            toggleByCode();
        }
    }

    public void hideHistoryView() {
        if (historyVisible) {
            toggleByCode();
        }
    }

    private void toggleByCode() {
        changedByCode = true;
        shipmentRow.performClick();
        changedByCode = false;
    }

    @Override
    public void onTrackingLinkClicked(@NonNull final String url) {
        callback.onCarrierLinkClicked(url, shipmentViewData.getShipment().getCarrier());
    }

    @Override
    public void onShipmentHistoryToggled(final boolean expanded) {
        historyVisible = expanded;
        if (changedByCode) {
            return;
        }
        if (expanded) {
            callback.onShowHistoryViewPressed(this, shipmentViewData);
        } else {
            callback.onHideHistoryViewPressed(this);
        }
    }
}
