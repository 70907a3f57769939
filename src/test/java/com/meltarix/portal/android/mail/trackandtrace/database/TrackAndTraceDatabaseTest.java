package com.meltarix.portal.android.mail.trackandtrace.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderShipmentEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The hand-kept Room layout against the DAO implementations that read and write it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackAndTraceDatabaseTest {

    private static final String ACCOUNT = "account-1";

    private TrackAndTraceDatabase db;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TrackAndTraceDatabase.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static OrderEntity order(String id, String shop) {
        return new OrderEntity(id, ACCOUNT, shop, null, ProgressState.SHIPPED, VisibilityState.VISIBLE,
                Collections.singletonList(new MailUid("m1")), new Date(1000), new Date(2000), LocalVisibility.VISIBLE);
    }

    private static ShipmentEntity shipment(String id) {
        return new ShipmentEntity(id, ACCOUNT, "DHL", null, false, true, true,
                Collections.singletonList(new MailUid("m1")), null, null, null);
    }

    private static TrackingEntity tracking(String shipmentId, long time) {
        return new TrackingEntity(null, shipmentId, null, null, null, new Date(time), "DE", "Berlin", null,
                "in transit", TrackingState.SHIPPING_PROGRESS, null);
    }

    private List<OrderWithShipments> visibleOrders() {
        return db.orderDao().getOrders(ACCOUNT, VisibilityState.VISIBLE, LocalVisibility.VISIBLE).blockingFirst();
    }

    private static OrderWithShipments byId(List<OrderWithShipments> orders, String id) {
        return orders.stream().filter(o -> o.orderEntity.getOrderId().equals(id)).findFirst().get();
    }

    @Test
    public void ordersAreListedWithShipmentsAndShipmentsWithTracking() {
        db.orderDao().insertOrUpdate(Arrays.asList(order("o1", "Shop"), order("o2", "Shop")));
        db.shipmentDao().insertOrUpdate(Collections.singletonList(shipment("s1")));
        db.orderShipmentRelationDao().insertOrUpdate(Collections.singletonList(new OrderShipmentEntity("o1", "s1")));
        db.trackingHistoryDao().insertOrUpdate(Arrays.asList(tracking("s1", 10), tracking("s1", 20)));

        List<OrderWithShipments> orders = visibleOrders();
        assertEquals(new HashSet<>(Arrays.asList("o1", "o2")),
                orders.stream().map(o -> o.orderEntity.getOrderId()).collect(Collectors.toSet()));
        assertEquals("s1", byId(orders, "o1").getShipmentEntities().get(0).getShipmentId());
        assertTrue(byId(orders, "o2").getShipmentEntities().isEmpty());

        List<ShipmentWithTracking> shipments = db.shipmentDao().getShipmentsForAccount(ACCOUNT).blockingFirst();
        assertEquals(2, shipments.get(0).getTrackingEntity().size());
        assertTrue(db.shipmentDao().shipmentExists("s1"));
        assertEquals(2, db.orderDao().getMailOrders(ACCOUNT, "m1").blockingFirst().size());
    }

    @Test
    public void upsertUpdatesAndLocalVisibilityFiltersTheList() {
        db.orderDao().insertOrUpdate(Collections.singletonList(order("o1", "Shop")));
        OrderEntity changed = order("o1", "Other");
        changed.setLocallyVisible(LocalVisibility.HIDDEN);
        db.orderDao().insertOrUpdate(Collections.singletonList(changed));

        assertEquals("Other", db.orderDao().getOrder("o1").orderEntity.getShop());
        assertTrue(visibleOrders().isEmpty());
        assertEquals("o1", db.orderDao().getLocalHiddenOrders(ACCOUNT, LocalVisibility.HIDDEN).get(0).orderEntity.getOrderId());
    }

    @Test
    public void deletingOrdersAndShipmentsTakesTheirRelationsAndTrackingAlong() {
        db.orderDao().insertOrUpdate(Arrays.asList(order("o1", "Shop"), order("o2", "Shop")));
        db.shipmentDao().insertOrUpdate(Collections.singletonList(shipment("s1")));
        db.orderShipmentRelationDao().insertOrUpdate(Collections.singletonList(new OrderShipmentEntity("o1", "s1")));
        db.trackingHistoryDao().insertOrUpdate(Collections.singletonList(tracking("s1", 10)));

        db.orderDao().deleteOrdersById(ACCOUNT, Collections.singletonList("o1"));
        assertEquals(Collections.singletonList("o2"), db.orderDao().getAllOrderIds(ACCOUNT));
        assertTrue(db.orderShipmentRelationDao().getAllRelations().isEmpty());

        db.shipmentDao().deleteShipmentsForAccount(ACCOUNT);
        assertTrue(db.trackingHistoryDao().getTrackingHistory("s1").isEmpty());
    }
}
