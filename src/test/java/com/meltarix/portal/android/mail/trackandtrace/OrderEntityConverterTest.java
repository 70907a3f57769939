/*
 * Checks which Shippable the converter picks for one mail from its stored orders and its shipments
 * without an order. The order helper builds orders with no shipments that differ only in id and
 * creation time. The single test walks the three cases in turn: newest order, bare shipments,
 * empty result.
 */
package com.meltarix.portal.android.mail.trackandtrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * What a mail shows of its parcels: its newest order, else its shipments without an order, else nothing.
 */
public class OrderEntityConverterTest {

    private final OrderEntityConverter converter = new OrderEntityConverter();

    private static OrderWithShipments order(String id, long created) {
        OrderWithShipments order = new OrderWithShipments();
        // The same time fills both dates, so "newest" cannot depend on which of the two dates the
        // converter reads.
        order.orderEntity = new OrderEntity(id, "a", "Shop", null, ProgressState.SHIPPED, VisibilityState.VISIBLE,
                Collections.singletonList(new MailUid("m1")), new Date(created), new Date(created), LocalVisibility.VISIBLE);
        order.setShipmentEntities(Collections.emptyList());
        return order;
    }

    @Test
    public void aMailGivesItsNewestOrderBareShipmentsOrNothing() {
        Shippable newest = converter.convertOrderEntityToOrderForMail(
                Arrays.asList(order("old", 1), order("new", 2)), Collections.emptyList());
        assertEquals("new", ((Order) newest).getOrderId());

        ShipmentWithTracking shipment = new ShipmentWithTracking();
        shipment.shipmentEntity = new ShipmentEntity("s1", "a", "DHL", null, false, true, true,
                Collections.singletonList(new MailUid("m1")), null, null, null);
        // With no tracking entries, the converted shipment's current tracking status is null.
        shipment.setTrackingEntity(Collections.emptyList());
        Shippable bare = converter.convertOrderEntityToOrderForMail(Collections.emptyList(), Collections.singletonList(shipment));
        assertNull(((Shipments) bare).getShipments().get(0).getCurrentTrackingStatusModel());

        // With neither orders nor shipments, the result is an EmptyOrder, not null.
        assertTrue(converter.convertOrderEntityToOrderForMail(Collections.emptyList(), Collections.emptyList())
                instanceof EmptyOrder);
    }
}
