package com.meltarix.portal.android.mail.trackandtrace.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid;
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

/**
 * The hand-kept Room layout: deleting an order or an account's shipments takes their relations and tracking along.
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
