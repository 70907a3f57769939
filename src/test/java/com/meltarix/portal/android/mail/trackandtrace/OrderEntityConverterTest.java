package com.meltarix.portal.android.mail.trackandtrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OrderEntityConverterTest {

    private final OrderEntityConverter converter = new OrderEntityConverter();

    private static ShipmentEntity shipment(String id) {
        return new ShipmentEntity(id, "a", "DHL", null, false, true, true,
                Collections.singletonList(new MailUid("m1")), null, null, null);
    }

    private static OrderWithShipments order(String id, long created, String... shipmentIds) {
        OrderWithShipments order = new OrderWithShipments();
        order.orderEntity = new OrderEntity(id, "a", "Shop", null, ProgressState.SHIPPED, VisibilityState.VISIBLE,
                Collections.singletonList(new MailUid("m1")), new Date(created), new Date(created), LocalVisibility.VISIBLE);
        List<ShipmentEntity> shipments = new ArrayList<>();
        for (String shipmentId : shipmentIds) {
            shipments.add(shipment(shipmentId));
        }
        order.setShipmentEntities(shipments);
        return order;
    }

    private static TrackingEntity step(String shipmentId, Long time, TrackingState state) {
        return new TrackingEntity(null, shipmentId, null, null, null, time == null ? null : new Date(time),
                "DE", "Berlin", null, "msg", state, null);
    }

    private static ShipmentWithTracking withTracking(String id, TrackingEntity... steps) {
        ShipmentWithTracking shipment = new ShipmentWithTracking();
        shipment.shipmentEntity = shipment(id);
        shipment.setTrackingEntity(Arrays.asList(steps));
        return shipment;
    }

    @Test
    public void currentStatusIsTheNewestStepAndShipmentsStayWithTheirOrder() {
        List<Order> orders = converter.convertEntitiesToOrder(
                Arrays.asList(order("o1", 1, "s1"), order("o2", 2)),
                Arrays.asList(
                        withTracking("s1", step("s1", null, TrackingState.UNKNOWN),
                                step("s1", 30L, TrackingState.DELIVERED_SUCCESS),
                                step("s1", 20L, TrackingState.DELIVERY_PROGRESS)),
                        withTracking("s2", step("s2", 5L, TrackingState.INITIAL))));

        Shipment shipment = orders.get(0).getShipments().get(0);
        assertEquals(1, orders.get(0).getShipments().size());
        assertEquals(TrackingState.DELIVERED_SUCCESS, shipment.getCurrentTrackingStatusModel().getTrackingState());
        assertEquals("Berlin", shipment.getCurrentTrackingStatusModel().getCarrierTrackingLocation());
        assertEquals("DE", shipment.getCurrentTrackingStatusModel().getCarrierTrackingCountry());
        assertEquals(3, shipment.getTrackingStatus().size());
        assertTrue(orders.get(1).getShipments().isEmpty());
    }

    @Test
    public void aMailGivesItsNewestOrderBareShipmentsOrNothing() {
        Shippable newest = converter.convertOrderEntityToOrderForMail(
                Arrays.asList(order("old", 1), order("new", 2)), Collections.emptyList());
        assertEquals("new", ((Order) newest).getOrderId());

        Shippable bare = converter.convertOrderEntityToOrderForMail(
                Collections.emptyList(), Collections.singletonList(withTracking("s1")));
        assertNull(((Shipments) bare).getShipments().get(0).getCurrentTrackingStatusModel());

        assertTrue(converter.convertOrderEntityToOrderForMail(Collections.emptyList(), Collections.emptyList())
                instanceof EmptyOrder);
    }
}
