/*
 * Tests TrackAndTraceRepo against a local HTTP service, using a real Room database held in memory.
 * setUp starts the service, builds a Retrofit client on its service URL and wraps it in a
 * communicator that sends a fixed token and returns each response synchronously. The repository
 * gets that communicator for every account, plus the database's DAOs. Orders are seeded through
 * the service's admin URL, then the repository syncs and its flowables or DAOs are read back.
 */
package com.meltarix.portal.android.mail.trackandtrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.room.Room;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator;
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2RestInterface;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersAndShipmentsResponse;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsListResponse;
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingHistoryResponse;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import stubs.trackandtrace.TrackAndTraceServer;

/**
 * The repository's rules against the service stand-in: a locally hidden order stays hidden through a sync, a mail
 * keeps only its newest order and sees and deletes no order or parcel of another mail, the server's refusals come
 * back as false or TrackAndTraceException.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackAndTraceRepoTest {

    private static final String ACCOUNT = "account-1";
    private static final String TOKEN = "Bearer token-1";

    /**
     * The Kotlin module lets Jackson build the Kotlin response classes, and properties those
     * classes don't map are ignored instead of failing the parse.
     */
    private final ObjectMapper mapper = ExtensionsKt.registerKotlinModule(new ObjectMapper())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private TrackAndTraceServer server;
    private TrackAndTraceDatabase db;
    private TrackAndTraceRepo repo;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the service pick a free port, which serviceUrl and adminUrl then report.
        server = new TrackAndTraceServer(0).start();
        TrackAndTraceV2RestInterface api = new Retrofit.Builder().baseUrl(server.serviceUrl())
                .addConverterFactory(JacksonConverterFactory.create(mapper)).build()
                .create(TrackAndTraceV2RestInterface.class);
        TrackAndTraceV2Communicator communicator = new TrackAndTraceV2Communicator() {
            @Override
            public Response<OrdersWithShipmentsListResponse> requestOrders(List<String> visibilityFilterList) {
                // The visibility filters travel as a single comma-joined parameter, e.g. ["a",
                // "b"] becomes "a,b".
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
        // allowMainThreadQueries is needed because the tests query the DAOs and block on their
        // flowables on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TrackAndTraceDatabase.class)
                .allowMainThreadQueries().build();
        // The factory ignores the account uid, so every account shares the one communicator.
        repo = new TrackAndTraceRepo(accountUid -> communicator, new OrderEntityConverter(), db.orderDao(),
                db.shipmentDao(), db.orderShipmentRelationDao(), db.trackingHistoryDao(),
                new OrderHideRequestEventDispatcher());
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    /**
     * The communicator's overrides declare no checked exceptions, so an IOException is rethrown
     * unchecked.
     */
    private static <T> Response<T> execute(Call<T> call) {
        try {
            return call.execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An order the service found in the given mail, with one parcel; answers the order's id. */
    private String addOrder(String shop, String mail) throws IOException {
        // The order is linked to the one given mail id and carries a single shipment.
        String json = "{\"shop\":\"" + shop + "\",\"mailIds\":[\"" + mail + "\"],\"shipments\":[{\"carrier\":\"DHL\",\"trackingId\":\"T1\"}]}";
        Request request = new Request.Builder().url(server.adminUrl() + "orders").header("Authorization", TOKEN)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // try-with-resources closes the response; the order id is read from the JSON the service
        // returns.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonNode order = mapper.readTree(response.body().string());
            return order.get("id").asText();
        }
    }

    private List<String> listed(VisibilityState state) {
        // Takes only the first emission of the orders flowable and keeps the ids in the order they
        // were emitted.
        return repo.getOrders(ACCOUNT, state).blockingFirst().stream().map(Order::getOrderId)
                .collect(Collectors.toList());
    }

    @Test
    public void aLocallyHiddenOrderStaysHiddenThroughASync() throws Exception {
        String order = addOrder("Shop", "m1");
        repo.synchronise(ACCOUNT);
        // Hidden only locally; the next sync receives the order from the service again.
        repo.updateLocalVisibility(order, LocalVisibility.HIDDEN);

        repo.synchronise(ACCOUNT);

        // The local hidden state must survive the sync, and making the order visible again must
        // list it.
        assertTrue(listed(VisibilityState.VISIBLE).isEmpty());
        repo.updateLocalVisibility(order, LocalVisibility.VISIBLE);
        assertEquals(List.of(order), listed(VisibilityState.VISIBLE));
    }

    @Test
    public void aMailKeepsOnlyItsNewestOrder() throws Exception {
        addOrder("First", "m1");
        String newest = addOrder("Second", "m1");

        // Syncing the mail with two orders must leave only the one created last.
        repo.synchronise(ACCOUNT, "m1");

        assertEquals(List.of(newest), listed(VisibilityState.VISIBLE));
    }

    @Test
    public void aMailNeitherSeesNorDeletesTheOrderOrParcelsOfAMailWhoseUidHoldsItsOwn() throws Exception {
        // "m1" is a prefix of "m12", so this checks that mail uids are matched exactly, not by
        // prefix.
        String order = addOrder("Shop", "m12");
        repo.synchronise(ACCOUNT, "m12");

        // Syncing m1, which has no orders, must neither delete m12's order nor show it under m1.
        repo.synchronise(ACCOUNT, "m1");

        assertEquals(List.of(order), listed(VisibilityState.VISIBLE));
        assertTrue(db.orderDao().getMailOrders(ACCOUNT, "m1").blockingFirst().isEmpty());
        assertTrue(db.shipmentDao().getMailShipments(ACCOUNT, "m1").blockingFirst().isEmpty());
    }

    @Test
    public void refusalsOfTheServerAreReported() throws Exception {
        // An order id the service doesn't know is refused, and archiving must report that as
        // false.
        assertFalse(repo.archiveOrder(1L, ACCOUNT, "unknown"));
        try {
            // For an unknown shipment, updating the history must throw instead of storing
            // anything.
            repo.updateTrackingHistory(ACCOUNT, "unknown");
            fail("expected TrackAndTraceException");
        } catch (TrackAndTraceException expected) {
            // the shipment is not stored
        }
    }
}
