package com.meltarix.portal.android.mail.trackandtrace.database.entities.states;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.android.mail.trackandtrace.database.RoomConverters;

import org.junit.Test;

public class TrackingStateTest {

    @Test
    public void statesMapToStageAndStatus() {
        assertEquals(DeliveryStage.INITIAL, TrackingState.INITIAL.getStage());
        assertEquals(DeliveryStage.SHIPPING, TrackingState.SHIPPING_PROBLEM.getStage());
        assertEquals(DeliveryStage.IN_DELIVERY, TrackingState.DELIVERY_INFO.getStage());
        assertEquals(DeliveryStage.DELIVERED, TrackingState.DELIVERED_SUCCESS.getStage());
        assertEquals(DeliveryStage.UNKNOWN, TrackingState.UNKNOWN.getStage());

        assertEquals(DeliveryStatus.PROGRESS, TrackingState.INITIAL.getStatus());
        assertEquals(DeliveryStatus.PROBLEM, TrackingState.DELIVERED_PROBLEM.getStatus());
        assertEquals(DeliveryStatus.INFO, TrackingState.SHIPPING_INFO.getStatus());
        assertEquals(DeliveryStatus.UNKNOWN, TrackingState.DELIVERY_UNKNOWN.getStatus());
        assertEquals(DeliveryStatus.SUCCESS, TrackingState.DELIVERED_SUCCESS.getStatus());
    }

    @Test
    public void storedValuesReadBackAsWritten() {
        RoomConverters converters = new RoomConverters();
        for (TrackingState state : TrackingState.values()) {
            assertEquals(state, converters.fromIntToTrackingState(converters.fromTrackingStateToInt(state)));
            assertEquals(state, TrackingState.Companion.fromString(state.getValue()));
        }
        assertEquals("a,b", converters.fromMailUidListToString(converters.fromStringToMailUidList("a,,b")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownStateNameIsRejected() {
        TrackingState.Companion.fromString("LOST");
    }
}
