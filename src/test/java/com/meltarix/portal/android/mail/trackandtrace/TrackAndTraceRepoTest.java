package com.meltarix.portal.android.mail.trackandtrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator;
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2RestInterface;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersAndShipmentsResponse;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsListResponse;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingHistoryResponse;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Orders and shipments come from the REST API, are stored, listed with their tracking history,
 * hidden (archived) and restored.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackAndTraceRepoTest {

    private static final String ACCOUNT = "account-1";
    private static final String TOKEN = "Bearer token";
    private static final String BASE = "/trackandtraceaccountsV2/accountId";
    private static final String SHIPMENT = "{\"id\":\"s1\",\"carrier\":\"DHL\",\"trackingId\":\"T1\","
            + "\"description\":\"Parcel\",\"orderIds\":[\"o1\"],\"mailIds\":[\"m1\"],\"carrierSupported\":true,"
            + "\"tracked\":true,\"manualStateChange\":false,\"tracking\":{\"id\":\"t-current\","
            + "\"timestamp\":\"2020-05-03T08:00:00.000Z\",\"location\":\"Stop 2\","
            + "\"currentTrackingState\":\"DELIVERY_PROGRESS\"}}";
    private static final String HISTORY = "{\"content\":["
            + "{\"id\":\"h1\",\"timestamp\":\"2020-05-01T12:00:00.000Z\",\"trackingState\":\"INITIAL\",\"location\":\"Shop\"},"
            + "{\"id\":\"h2\",\"timestamp\":\"2020-05-02T12:00:00.000Z\",\"trackingState\":\"SHIPPING_PROGRESS\",\"location\":\"Hub\"},"
            + "{\"id\":\"h3\",\"timestamp\":\"2020-05-03T08:00:00.000Z\",\"trackingState\":\"DELIVERY_PROGRESS\",\"location\":\"Stop 2\"}]}";

    private final MockWebServer server = new MockWebServer();
    /** The server's orders and their visibility. */
    private final Map<String, String> visibility = new LinkedHashMap<>();
    private TrackAndTraceDatabase db;
    private TrackAndTraceRepo repo;

    @Before
    public void setUp() {
        visibility.put("o1", "VISIBLE");
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals(BASE + "/orders")) {
                    return new MockResponse().setBody(orders());
                } else if (path.equals(BASE + "/mails/m1")) {
                    return new MockResponse().setBody(mail());
                } else if (path.equals(BASE + "/shipments/s1/trackinghistories")) {
                    return new MockResponse().setBody(HISTORY);
                } else if (path.equals(BASE + "/orders/o1/archives") && visibility.containsKey("o1")) {
                    visibility.put("o1", "ARCHIVED");
                    return new MockResponse();
                } else if (path.equals(BASE + "/orders/o1/restorations") && visibility.containsKey("o1")) {
                    visibility.put("o1", "VISIBLE");
                    return new MockResponse();
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        ObjectMapper mapper = ExtensionsKt.registerKotlinModule(new ObjectMapper())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        TrackAndTraceV2RestInterface api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build()
                .create(TrackAndTraceV2RestInterface.class);
        TrackAndTraceV2Communicator communicator = new TrackAndTraceV2Communicator() {
            @Override
            public Response<OrdersWithShipmentsListResponse> requestOrders(List<String> visibilityFilterList) {
                return execute(api.requestOrder(String.join(",", visibilityFilterList), TOKEN));
            }

            @Override
            public Response<ResponseBody> archiveOrder(String orderId) {
                return execute(api.archiveOrder(orderId, TOKEN));
            }

            @Override
            public Response<ResponseBody> restoreOrder(String orderId) {
                return execute(api.restoreOrder(orderId, TOKEN));
            }

            @Override
            public Response<TrackingHistoryResponse> requestTrackingHistory(String shipmentId) {
                return execute(api.requestTrackingHistory(shipmentId, TOKEN));
            }

            @Override
            public Response<OrdersAndShipmentsResponse> requestOrders(String mailUid) {
                return execute(api.requestOrdersAndShipmentsOfMail(mailUid, TOKEN));
            }
        };
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TrackAndTraceDatabase.class)
                .allowMainThreadQueries()
                .build();
        repo = new TrackAndTraceRepo(accountUid -> communicator, new OrderEntityConverter(), db.orderDao(),
                db.shipmentDao(), db.orderShipmentRelationDao(), db.trackingHistoryDao(),
                new OrderHideRequestEventDispatcher());
    }

    private static <T> Response<T> execute(Call<T> call) {
        try {
            return call.execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @After
    public void tearDown() throws IOException {
        db.close();
        server.shutdown();
    }

    private List<String> listed(VisibilityState state) {
        return repo.getOrders(ACCOUNT, state).blockingFirst().stream().map(Order::getOrderId)
                .collect(Collectors.toList());
    }

    @Test
    public void ordersAreFetchedStoredListedHiddenAndRestored() throws Exception {
        repo.synchronise(ACCOUNT, "m1");

        Order order = repo.getOrders(ACCOUNT, VisibilityState.VISIBLE).blockingFirst().get(0);
        assertEquals("o1", order.getOrderId());
        Shipment shipment = order.getShipments().get(0);
        assertEquals(List.of(TrackingState.INITIAL, TrackingState.SHIPPING_PROGRESS, TrackingState.DELIVERY_PROGRESS),
                shipment.getTrackingStatus().stream().sorted(Comparator.comparing(Tracking::getCarrierTimestamp))
                        .map(Tracking::getTrackingState).collect(Collectors.toList()));
        assertEquals("Stop 2", shipment.getCurrentTrackingStatusModel().getCarrierTrackingLocation());

        // hide: gone from the list at once, then archived on the server (as HidePendingOrdersJob does)
        repo.updateLocalVisibility("o1", LocalVisibility.HIDDEN);
        assertTrue(listed(VisibilityState.VISIBLE).isEmpty());
        assertTrue(repo.archiveOrder(1L, ACCOUNT, "o1"));
        repo.updateLocalVisibility("o1", LocalVisibility.VISIBLE);
        assertTrue(listed(VisibilityState.VISIBLE).isEmpty());
        assertEquals(List.of("o1"), listed(VisibilityState.ARCHIVED));

        // unhide (as UnhidePendingOrdersJob does)
        assertTrue(repo.restoreOrder(1L, ACCOUNT, "o1"));
        assertEquals(List.of("o1"), listed(VisibilityState.VISIBLE));
        assertTrue(listed(VisibilityState.ARCHIVED).isEmpty());
    }

    @Test
    public void aLocallyHiddenOrderStaysHiddenThroughASync() throws Exception {
        repo.synchronise(ACCOUNT);
        repo.updateLocalVisibility("o1", LocalVisibility.HIDDEN);

        repo.synchronise(ACCOUNT);

        assertTrue(listed(VisibilityState.VISIBLE).isEmpty());
    }

    @Test
    public void ordersGoneFromTheServerAreDeletedAndFailuresAreReported() throws Exception {
        repo.synchronise(ACCOUNT);
        visibility.clear();
        repo.synchronise(ACCOUNT);
        assertTrue(listed(VisibilityState.VISIBLE).isEmpty());

        assertFalse(repo.archiveOrder(1L, ACCOUNT, "o1"));
        try {
            repo.updateTrackingHistory(ACCOUNT, "unknown");
            fail("expected TrackAndTraceException");
        } catch (TrackAndTraceException expected) {
            // the shipment is not stored
        }
    }

    private String orderJson(String id, boolean withShipments) {
        return "{\"id\":\"" + id + "\",\"shop\":\"Shop\",\"currentProgress\":\"SHIPPED\",\"visibility\":\""
                + visibility.get(id) + "\",\"description\":\"Shoes\",\"creationTime\":\"2020-05-01T10:00:00.000Z\","
                + "\"modificationTime\":\"2020-05-02T10:00:00.000Z\",\"mailIds\":[\"m1\"],"
                + (withShipments ? "\"shipments\":[" + SHIPMENT + "]" : "\"shipmentIds\":[\"s1\"]") + "}";
    }

    private String orders() {
        return "{\"content\":[" + visibility.keySet().stream().map(id -> orderJson(id, true))
                .collect(Collectors.joining(",")) + "]}";
    }

    private String mail() {
        return "{\"orders\":[" + visibility.keySet().stream().map(id -> orderJson(id, false))
                .collect(Collectors.joining(",")) + "],\"shipments\":[" + SHIPMENT + "]}";
    }
}
