/*
 * Binds one ShipmentRepresentation to a row: the carrier or shop name, a stage label coloured by
 * delivery status, the carrier's message or the shipment description, an optional tracking link
 * and a collapsed list of HistoryStepView rows. setShipment decides on the link using the callback
 * held at that moment, so setCallback has to come first or the link stays hidden. The same view
 * can be filled again with setShipment or setEmptyShipment. Each call resets visibility, listeners
 * and history, so nothing from the previous content remains.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.DeliveryStage;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.DeliveryStatus;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.trackandtrace.ShipmentRepresentation;
import com.meltarix.portal.trackandtrace.SupportedCarrierDetector;
import com.meltarix.portal.trackandtrace.TrackingStepRepresentation;

import de.web.mobile.android.mail.R;

import java.util.List;

/**
 * One shipment of an order in the orders list: carrier, current delivery stage and the carrier's
 * tracking link. A tap on the row opens or closes its tracking history.
 */
public class SmallSingleShipmentView extends LinearLayout {

    /**
     * Receives the clicks of a shipment row.
     */
    public interface Callback {
        /**
         * The url is never null or empty, since the link is only shown when getTrackingUrl
         * returned one.
         */
        void onTrackingLinkClicked(@NonNull String url);

        /**
         * True when the history has just become visible, false when it was hidden or stayed
         * hidden.
         */
        void onShipmentHistoryToggled(boolean expanded);
    }

    /**
     * Set once in init from the inflated layout and reused by every later setShipment or
     * setEmptyShipment.
     */
    private TextView carrierView;
    private TextView statusView;
    private TextView messageView;
    private TextView trackingLinkView;
    private LinearLayout historyContainer;
    /**
     * While null, no tracking link is offered and history toggles still work but report nothing.
     */
    @Nullable
    private Callback callback;

    public SmallSingleShipmentView(final Context context) {
        super(context);
        init(context);
    }

    public SmallSingleShipmentView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * inflate with this as root attaches the layout's children directly to this LinearLayout, so
     * the findViewById lookups below search them.
     */
    private void init(final Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.small_single_shipment_view, this);
        carrierView = findViewById(R.id.shipment_carrier);
        statusView = findViewById(R.id.shipment_status);
        messageView = findViewById(R.id.shipment_message);
        trackingLinkView = findViewById(R.id.shipment_tracking_link);
        historyContainer = findViewById(R.id.shipment_history_container);
    }

    public void setCallback(@Nullable final Callback callback) {
        this.callback = callback;
    }

    public void setShipment(@NonNull final ShipmentRepresentation shipment, @Nullable final String shopName) {
        // A null or empty carrier falls back to the shop name, which may itself be null and leave
        // the text blank.
        carrierView.setText(TextUtils.isEmpty(shipment.getCarrier()) ? shopName : shipment.getCarrier());
        final TrackingStepRepresentation current = shipment.getCurrentTrackingStatus();
        // Without a current step the UNKNOWN state still supplies a stage and a status, so the
        // text and colour lookups below always get a value.
        final TrackingState state = current != null ? current.getTrackingState() : TrackingState.UNKNOWN;
        // This undoes the GONE set by setEmptyShipment when the same view is filled again.
        statusView.setVisibility(VISIBLE);
        statusView.setText(getStageText(state.getStage()));
        statusView.setTextColor(getContext().getResources().getColor(getStatusColor(state.getStatus())));
        // setText also makes the message visible again after setEmptyShipment, and hides it when
        // both the carrier message and the description are empty.
        setText(messageView, current != null && !TextUtils.isEmpty(current.getCarrierMessage())
                ? current.getCarrierMessage() : shipment.getShipmentDescription());

        final String url = getTrackingUrl(shipment);
        // The link needs both a URL and a receiver. Otherwise its listener is cleared so that a
        // click cannot open the previous shipment's URL.
        if (url != null && callback != null) {
            trackingLinkView.setVisibility(VISIBLE);
            trackingLinkView.setOnClickListener(v -> callback.onTrackingLinkClicked(url));
        } else {
            trackingLinkView.setVisibility(GONE);
            trackingLinkView.setOnClickListener(null);
        }

        // The history is rebuilt and then collapsed, so every setShipment starts closed.
        fillHistory(shipment.getTrackingStatuses());
        historyContainer.setVisibility(GONE);
        // Example: collapsed with three steps, a tap gives expand=true, VISIBLE and
        // onShipmentHistoryToggled(true), and the next tap gives false and GONE. With no steps
        // expand stays false, so a tap never opens an empty list.
        setOnClickListener(v -> {
            final boolean expand = historyContainer.getVisibility() != VISIBLE
                    && historyContainer.getChildCount() > 0;
            historyContainer.setVisibility(expand ? VISIBLE : GONE);
            if (callback != null) {
                callback.onShipmentHistoryToggled(expand);
            }
        });
    }

    /**
     * A row for an order without shipments: it shows only the given text.
     */
    public void setEmptyShipment(@Nullable final String description) {
        carrierView.setText(description);
        statusView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        trackingLinkView.setVisibility(GONE);
        historyContainer.removeAllViews();
        historyContainer.setVisibility(GONE);
        // setOnClickListener makes the view clickable even for a null listener, so
        // setClickable(false) has to follow it. setShipment makes the row clickable again.
        setOnClickListener(null);
        setClickable(false);
    }

    /**
     * Null steps leave the container empty. Otherwise there is one row per step in list order, and
     * a step without a carrier message shows its stage text.
     */
    private void fillHistory(@Nullable final List<TrackingStepRepresentation> steps) {
        historyContainer.removeAllViews();
        if (steps == null) {
            return;
        }
        for (final TrackingStepRepresentation step : steps) {
            final HistoryStepView stepView = new HistoryStepView(getContext());
            stepView.setDate(step.getCarrierTimestamp());
            stepView.setDescription(TextUtils.isEmpty(step.getCarrierMessage())
                    ? getContext().getString(getStageText(step.getTrackingState().getStage()))
                    : step.getCarrierMessage());
            historyContainer.addView(stepView);
        }
    }

    /**
     * The newest step's carrier link, else the carrier's generic page; none for an unknown or
     * unsupported carrier.
     */
    @Nullable
    private static String getTrackingUrl(@NonNull final ShipmentRepresentation shipment) {
        // An unknown or unsupported carrier gets no link even when URLs are present.
        if (!SupportedCarrierDetector.isKnownSupportedCarrier(shipment.getCarrier(), shipment.getCarrierSupported())) {
            return null;
        }
        final TrackingStepRepresentation current = shipment.getCurrentTrackingStatus();
        if (current != null && !TextUtils.isEmpty(current.getCarrierTrackingUrl())) {
            return current.getCarrierTrackingUrl();
        }
        return TextUtils.isEmpty(shipment.getCarrierGenericUrl()) ? null : shipment.getCarrierGenericUrl();
    }

    /**
     * Hides the view for null or empty text so that it takes no space.
     */
    private static void setText(@NonNull final TextView view, @Nullable final String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Any stage not listed, including an unexpected value, gets the unknown text.
     */
    @StringRes
    private static int getStageText(@DeliveryStage final int stage) {
        switch (stage) {
            case DeliveryStage.INITIAL:
                return R.string.tnt_stage_initial;
            case DeliveryStage.SHIPPING:
                return R.string.tnt_stage_shipping;
            case DeliveryStage.IN_DELIVERY:
                return R.string.tnt_stage_in_delivery;
            case DeliveryStage.DELIVERED:
                return R.string.tnt_stage_delivered;
            default:
                return R.string.tnt_stage_unknown;
        }
    }

    /**
     * Only PROBLEM and SUCCESS have their own colour; every other status is neutral.
     */
    private static int getStatusColor(@DeliveryStatus final int status) {
        switch (status) {
            case DeliveryStatus.PROBLEM:
                return R.color.tnt_status_problem;
            case DeliveryStatus.SUCCESS:
                return R.color.tnt_status_success;
            default:
                return R.color.tnt_status_neutral;
        }
    }
}
