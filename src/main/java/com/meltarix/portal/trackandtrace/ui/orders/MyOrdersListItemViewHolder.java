/*
 * Binds one order to a card row that shows the shop name, the formatted creation date, and either
 * the list of shipments with their count or a single placeholder built from the order description.
 * The tracking flag, date format and callbacks are fixed at construction. bindView runs again each
 * time the holder is recycled and overwrites the stored order id and the click listener.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.trackandtrace.OrderRepresentation;
import com.meltarix.portal.trackandtrace.views.CompoundMultiShipmentView;
import com.meltarix.portal.trackandtrace.views.SmallSingleShipmentView;

import de.web.mobile.android.mail.R;

import java.text.DateFormat;

class MyOrdersListItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Forwarded to every shipment view built for this row.
     */
    private final SmallSingleShipmentView.Callback callback;
    private CardView card;
    private TextView shopName;
    private CompoundMultiShipmentView multiShipmentView;
    private TextView orderDate;
    private TextView shipmentCountLabel;
    private TextView shipmentCount;
    private OrderListItemActions orderListItemActions;
    private boolean showParcelTrackingInformation;
    private final DateFormat dateFormat;
    /**
     * Id of the order bound most recently; null before the first bindView.
     */
    private String orderId;

    MyOrdersListItemViewHolder(@NonNull View itemView,
            @NonNull OrderListItemActions orderListItemActions,
            @NonNull SmallSingleShipmentView.Callback callback,
            boolean showParcelTrackingInformation,
            @NonNull final DateFormat dateFormat) {
        super(itemView);
        this.callback = callback;
        // The child views are looked up once here and reused on every bind.
        initViews(itemView);
        this.orderListItemActions = orderListItemActions;
        this.showParcelTrackingInformation = showParcelTrackingInformation;
        this.dateFormat = dateFormat;
    }

    private void initViews(@NonNull View view) {
        card = view.findViewById(R.id.my_orders_card);
        shopName = view.findViewById(R.id.my_orders_item_shop);
        multiShipmentView = view.findViewById(R.id.my_orders_shipments_container);
        orderDate = view.findViewById(R.id.my_orders_item_order_date);
        shipmentCountLabel = view.findViewById(R.id.my_orders_item_shipment_count_desc);
        shipmentCount = view.findViewById(R.id.my_orders_item_shipment_count);
    }

    public void bindView(@NonNull OrderRepresentation orderRepresentation) {
        orderId = orderRepresentation.getOrderId();
        shopName.setText(orderRepresentation.getShopName());
        orderDate.setText(dateFormat.format(orderRepresentation.getOrderCreationTimestamp()));
        decorateShipmentDetails(orderRepresentation);
        // The listener captures this bind's order, so a recycled card reports the mail ids of the
        // order it currently shows.
        card.setOnClickListener(
                v -> orderListItemActions.onOrderRelatedMailsClicked(
                        orderRepresentation.getMailIds()));
    }

    /**
     * Shipments are hidden when the flag is off or the order has none, and the placeholder then
     * shows the order description; with the flag on and two shipments, the count reads "2" and two
     * shipment views are built. The else branch resets visibility to VISIBLE because a recycled
     * row may still be GONE.
     */
    private void decorateShipmentDetails(@NonNull OrderRepresentation orderRepresentation) {
        final int shipmentCountValue = orderRepresentation.getShipments().size();
        if (!showParcelTrackingInformation || shipmentCountValue == 0) {
            shipmentCountLabel.setVisibility(View.GONE);
            shipmentCount.setVisibility(View.GONE);
            multiShipmentView.setEmptyShipment(orderRepresentation.getOrderDescription());
        } else {
            shipmentCountLabel.setVisibility(View.VISIBLE);
            shipmentCount.setVisibility(View.VISIBLE);
            shipmentCount.setText(String.valueOf(shipmentCountValue));
            multiShipmentView.setShipments(orderRepresentation.getShopName(),
                    orderRepresentation.getShipments(), callback);
        }
    }

    public String getOrderId() {
        return orderId;
    }
}
