/*
 * Feeds a RecyclerView whose list holds a banner placeholder at index 0, followed by the orders.
 * setData rebuilds the list with that placeholder first. getItemViewType then maps the placeholder
 * to the banner layout and every other item to an order row. setPclMessage and closePcl change the
 * banner message and refresh only position 0. The row callbacks and the tracking flag are read
 * when an order view holder is created, so changing them later does not reach holders that already
 * exist.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.trackandtrace.MyOrdersListItem;
import com.meltarix.portal.trackandtrace.OrderRepresentation;
import com.meltarix.portal.trackandtrace.views.SmallSingleShipmentView;
import com.meltarix.portal.ui.maillist.view.adapter.MailPCLListItemViewHolder;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemUuidCallback {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than VIEW_TYPE_PCL produces an order row.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_PCL = 2;

    /**
     * Empty until setData is called; after that, index 0 is always a MyOrdersListHeader and every
     * later entry is an order.
     */
    private final List<MyOrdersListItem> orderList = new ArrayList<>();
    private boolean showParcelTrackingInformation;
    private OrderListItemActions orderListItemActions;
    private SmallSingleShipmentView.Callback shipmentViewCallback;
    /**
     * The header row shows this message when it is set and hides itself when it is null.
     */
    private PCLMessage pclMessage = null;
    private PCLActionDelegate pclActionDelegate;

    MyOrdersListAdapter(PCLActionDelegate pclActionDelegate) {
        this.pclActionDelegate = pclActionDelegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
            final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_PCL) {
            View view = inflater.inflate(R.layout.mail_pcl_list_item, parent, false);
            // Passing closePcl as the close action means dismissing the banner clears the message
            // and rebinds row 0.
            return new MailPCLListItemViewHolder(view, pclActionDelegate, this::closePcl);
        } else {
            View view = inflater.inflate(R.layout.my_orders_list_item, parent, false);
            // The actions, shipment callback and tracking flag are copied into the holder here, so
            // they should be set before the first order rows are created.
            return new MyOrdersListItemViewHolder(view, orderListItemActions, shipmentViewCallback,
                    showParcelTrackingInformation, ConversionHelper.getInstance().getDateFormat());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
            final int position) {
        MyOrdersListItem item = orderList.get(position);
        if (item instanceof OrderRepresentation) {
            ((MyOrdersListItemViewHolder) holder).bindView((OrderRepresentation) item);
        } else if (item instanceof MyOrdersListHeader) {
            // A banner row that is recycled without a message must be hidden explicitly, or it
            // would keep showing the previous message.
            if (pclMessage != null) {
                ((MailPCLListItemViewHolder) holder).bindPclMessage(pclMessage);
            } else {
                ((MailPCLListItemViewHolder) holder).hideView();
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        final MyOrdersListItem item = orderList.get(position);
        if (item instanceof MyOrdersListHeader) {
            return VIEW_TYPE_PCL;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public String getItemUuid(final int position) {
        MyOrdersListItem item = orderList.get(position);
        // The header has no order id; every other item is cast to OrderRepresentation, so the list
        // must contain only these two kinds.
        if (item instanceof MyOrdersListHeader) {
            return "";
        } else {
            return ((OrderRepresentation) item).getOrderId();
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * The header is always prepended, so the count is orders plus one: three orders give four
     * rows, with the orders at positions 1 to 3, and an empty list gives only the header row.
     */
    void setData(@NonNull List<OrderRepresentation> orderList) {
        this.orderList.clear();
        this.orderList.add(new MyOrdersListHeader());
        this.orderList.addAll(orderList);
        notifyDataSetChanged();
    }

    /**
     * Only affects order holders created after this call.
     */
    void setShouldShowParcelTrackingInformation(boolean showParcelTrackingInformation) {
        this.showParcelTrackingInformation = showParcelTrackingInformation;
    }

    /**
     * When setShownMessage is true, the message is also reported to the delegate as shown; row 0
     * is refreshed because the header always sits at position 0.
     */
    void setPclMessage(@NonNull PCLMessage pclMessage, boolean setShownMessage) {
        this.pclMessage = pclMessage;

        if (setShownMessage) {
            pclActionDelegate.setShown(pclMessage);
        }

        notifyItemChanged(0);
    }

    void closePcl() {
        this.pclMessage = null;
        notifyItemChanged(0);
    }

    void setOrderListItemActions(@NonNull OrderListItemActions orderListItemActions) {
        this.orderListItemActions = orderListItemActions;
    }

    void setShipmentViewCallback(@NonNull SmallSingleShipmentView.Callback shipmentViewCallback) {
        this.shipmentViewCallback = shipmentViewCallback;
    }
}
