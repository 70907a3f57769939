package com.meltarix.portal.android.mail.trackandtrace.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsResponse;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.ShipmentResponse;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingStep;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The REST interface and its responses against a local server: requests as the service expects
 * them, answers read and mapped to Room rows.
 */
public class TrackAndTraceV2RestInterfaceTest {

    private static final String ORDERS = "{\"content\":[{\"id\":\"o1\",\"shop\":\"Shop\",\"currentProgress\":\"SHIPPED\","
            + "\"visibility\":\"ARCHIVED\",\"description\":null,\"creationTime\":\"2020-05-01T10:00:00.000Z\","
            + "\"modificationTime\":\"2020-05-02T10:00:00.000Z\",\"mailIds\":[\"m1\",\"m2\"],"
            + "\"shipments\":[{\"id\":\"s1\",\"carrier\":\"DHL\",\"trackingId\":\"T1\",\"creationTime\":null,"
            + "\"modificationTime\":null,\"description\":\"Parcel\",\"orderIds\":[\"o1\"],\"mailIds\":[\"m1\"],"
            + "\"carrierSupported\":true,\"tracked\":true,\"manualStateChange\":true,"
            + "\"tracking\":{\"id\":\"t1\",\"timestamp\":\"2020-05-02T09:00:00.000Z\","
            + "\"currentTrackingState\":\"DELIVERY_PROGRESS\","
            + "\"_links\":{\"carrierTrackingUrl\":{\"href\":\"https://carrier.example/s1\"}}},"
            + "\"_links\":{\"carrierGenericUrl\":{\"href\":\"https://carrier.example/generic\"}}}]}]}";

    private static final String HISTORY = "{\"content\":[{\"id\":\"t0\",\"trackingState\":\"INITIAL\"},"
            + "{\"id\":\"t1\",\"timestamp\":\"2020-05-03T08:00:00.000Z\",\"trackingState\":\"DELIVERED_SUCCESS\","
            + "\"location\":\"Munich\",\"country\":\"DE\",\"carrierMessage\":\"Delivered\"}]}";

    private final MockWebServer server = new MockWebServer();
    private TrackAndTraceV2RestInterface api;

    @Before
    public void setUp() {
        ObjectMapper mapper = ExtensionsKt.registerKotlinModule(new ObjectMapper())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build()
                .create(TrackAndTraceV2RestInterface.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void ordersWithShipmentsAreRequestedAndMapped() throws Exception {
        server.enqueue(new MockResponse().setBody(ORDERS));

        OrdersWithShipmentsResponse order =
                api.requestOrder("VISIBLE,ARCHIVED", "Bearer t").execute().body().getContent().get(0);

        RecordedRequest request = server.takeRequest();
        assertEquals("/trackandtraceaccountsV2/accountId/orders", request.getRequestUrl().encodedPath());
        assertEquals("VISIBLE,ARCHIVED", request.getRequestUrl().queryParameter("q.visibility.in"));
        assertEquals("Bearer t", request.getHeader("Authorization"));

        OrderEntity entity = order.mapToDatabaseEntity("account-1");
        assertEquals("o1", entity.getOrderId());
        assertEquals("account-1", entity.getAccountUid());
        assertEquals(VisibilityState.ARCHIVED, entity.getVisiblityState());
        assertEquals(LocalVisibility.VISIBLE, entity.getLocallyVisible());
        assertEquals(new Date(1588327200000L), entity.getCreated());
        assertEquals(Arrays.asList("m1", "m2"),
                entity.getMailUids().stream().map(m -> m.getMailUid()).collect(Collectors.toList()));

        ShipmentResponse shipment = order.getShipments().get(0);
        ShipmentEntity shipmentEntity = shipment.mapToDatabaseEntity("account-1");
        assertEquals("s1", shipmentEntity.getShipmentId());
        assertEquals("account-1", shipmentEntity.getAccountUid());
        assertEquals("https://carrier.example/generic", shipmentEntity.getCarrierGenericUrl());
        assertTrue(shipmentEntity.getManualStateChanged());
        assertEquals(TrackingState.DELIVERY_PROGRESS,
                TrackingState.valueOf(shipment.getTrackingHistory().getCurrentTrackingState()));
        assertEquals("https://carrier.example/s1",
                shipment.getTrackingHistory().getLinks().getTrackingLinkItem().getHref());
    }

    @Test
    public void trackingHistoryStepsMapToTheShipment() throws Exception {
        server.enqueue(new MockResponse().setBody(HISTORY));

        List<TrackingStep> steps = api.requestTrackingHistory("s1", "Bearer t").execute().body().getTrackingHistory();

        assertEquals("/trackandtraceaccountsV2/accountId/shipments/s1/trackinghistories", server.takeRequest().getPath());
        List<TrackingEntity> rows = steps.stream().map(s -> s.mapToDatabaseEntity("s1")).collect(Collectors.toList());
        assertEquals("s1", rows.get(1).getShipmentId());
        assertEquals(TrackingState.INITIAL, rows.get(0).getTrackingState());
        assertEquals(TrackingState.DELIVERED_SUCCESS, rows.get(1).getTrackingState());
        assertEquals("Munich", rows.get(1).getLocation());
        assertEquals("DE", rows.get(1).getCountry());
        assertNull(rows.get(0).getTimeStamp());
    }

    @Test
    public void anErrorStatusGivesNoBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));

        Response<ResponseBody> response = api.archiveOrder("o1", "Bearer t").execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("/trackandtraceaccountsV2/accountId/orders/o1/archives", request.getPath());
        assertFalse(response.isSuccessful());
        assertNull(response.body());
    }
}
