/*
 * Runs an operation queue end to end under Robolectric, with test notes whose execution appends
 * their name to a shared log and returns results scripted per name. A dependency handler makes a
 * note wait for the note it names in "after". Every test builds queue instances through newQueue,
 * all on the same "test_queue" configuration, so a later instance reads back what an earlier one
 * stored. All queue calls run on a background thread through inBackground. setUp resets the static
 * log, the scripts and the retry counter before each test.
 */
package com.meltarix.portal.android.mail.operationqueue;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler;
import com.meltarix.portal.android.mail.operationqueue.graph.Node;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams;
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity;

import org.jetbrains.annotations.NotNull;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class OperationQueueTest {

    /** Names of the operations in the order they ran. */
    static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** Results an operation gives, in turn, before it succeeds. */
    static final Map<String, LinkedList<OperationResult>> results = new HashMap<>();

    /**
     * The factory maps every stored entity back to this class, and the restart test relies on a
     * rebuilt note keeping its name and after.
     */
    public static class NoteData implements OperationData {
        public String name;
        public String after;

        public NoteData() {
        }

        /**
         * A null after means the note waits for nothing.
         */
        NoteData(String name, String after) {
            this.name = name;
            this.after = after;
        }

        @NotNull
        @Override
        public OperationPriority getPriority() {
            return OperationPriority.NORMAL;
        }
    }

    static class NoteOperation extends Operation<NoteData> {
        NoteOperation(NoteData data) {
            super(data);
        }

        @NotNull
        @Override
        public OperationType getType() {
            // Every note has the same type, so only "after" sets them apart.
            return new OperationType("note");
        }

        @Override
        public void preQueueStep() {
        }

        /**
         * Logs the run, then pops the next scripted result, or gives SUCCESS once the script is
         * empty or there is none. A "flaky" note scripted with two RETRYs gives RETRY, RETRY, then
         * SUCCESS on three runs.
         */
        @NotNull
        @Override
        public OperationResult onExecute() {
            log.add(getData().name);
            LinkedList<OperationResult> next = results.get(getData().name);
            return next != null && !next.isEmpty() ? next.removeFirst() : new OperationResult.SUCCESS();
        }

        @Override
        public void onError(@NotNull OperationResult result) {
        }
    }

    /**
     * Ignores the entity; every stored operation in these tests is a note.
     */
    static class NoteFactory extends OperationFactory {
        @NotNull
        @Override
        public Class<? extends OperationData> mapOperationDataClass(@NotNull OperationStoreEntity entity) {
            return NoteData.class;
        }

        @NotNull
        @Override
        public Operation<? extends OperationData> createOperation(@NotNull OperationStoreEntity entity, @NotNull OperationData data) {
            return new NoteOperation((NoteData) data);
        }
    }

    /** A note waits for the note it names in "after", whichever of the two was queued first. */
    static class AfterHandler implements GraphDependencyHandler {
        /**
         * The two sets mirror each other. The first gets the existing node when that node's after
         * names the added note, and the second gets it when the added note's after names it. Queue
         * "send" (after "save") first, then add "save": "save".equals("save") puts the send node
         * in the first set. Queue them the other way round and the second set holds the save node.
         * A null after never matches, because equals(null) is false.
         */
        @NotNull
        @Override
        public NodeDependencies handleExistingNode(@NotNull NodeParams nodeParams, @NotNull Node existingNode) {
            NoteData added = (NoteData) nodeParams.getOperation().getData();
            NoteData existing = (NoteData) existingNode.getNodeParams().getOperation().getData();
            return new NodeDependencies(
                    added.name.equals(existing.after) ? Collections.singleton(existingNode) : Collections.emptySet(),
                    existing.name.equals(added.after) ? Collections.singleton(existingNode) : Collections.emptySet());
        }
    }

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Counted by the callback passed to createInstance, so the tests can check how often the queue
     * asked for a retry.
     */
    private int retriesRequested;

    @Before
    public void setUp() {
        // The static state would otherwise carry one test's log and scripts into the next.
        log.clear();
        results.clear();
        retriesRequested = 0;
    }

    private OperationQueue newQueue() {
        // The logging callback drops every message. Each call builds a fresh instance, but all of
        // them share the store behind the "test_queue" configuration.
        return OperationQueueModule.createInstance(context,
                (message, category, data) -> { },
                new NoteFactory(), new AfterHandler(), () -> retriesRequested++,
                new OperationQueueConfiguration("test_queue")).getOperationQueue();
    }

    /** Room refuses the main thread; the app runs the queue from services and jobs. */
    private static void inBackground(Runnable block) throws Exception {
        // get() blocks until the block finishes, so the assertions that follow see everything it
        // logged. Exceptions thrown in the block come back wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit((Callable<Void>) () -> {
            block.run();
            return null;
        }).get();
    }

    private static OperationResult retry(boolean waitForInternet) {
        // The flag decides whether the retry waits for a connection (see the two retry tests); the
        // message is fixed and the second argument stays null.
        return new OperationResult.RETRY("try again", null, waitForInternet);
    }

    @Test
    public void queuedOperationsSurviveARestartAndRunInDependencyOrder() throws Exception {
        inBackground(() -> {
            OperationQueue queue = newQueue();
            // The dependent note is queued before the one it waits for, so the order has to come
            // from the handler. With false, nothing runs yet, which the empty log confirms.
            queue.addToQueue(new NoteOperation(new NoteData("send", "save")), false);
            queue.addToQueue(new NoteOperation(new NoteData("save", null)), false);
        });
        assertEquals(Collections.emptyList(), log);

        // a new queue instance, as after a restart, reads the stored operations back
        inBackground(() -> newQueue().triggerQueueWork());
        // save runs before send even though send was stored first.
        assertEquals(Arrays.asList("save", "send"), log);

        log.clear();
        // A third instance finds nothing left to run.
        inBackground(() -> newQueue().triggerQueueWork());
        assertEquals("finished operations leave the store", Collections.emptyList(), log);
    }

    @Test
    public void aRetryWithoutWaitingForInternetRunsAgainUpToTheCap() throws Exception {
        // Two RETRYs and then the default SUCCESS, so three runs.
        results.put("flaky", new LinkedList<>(Arrays.asList(retry(false), retry(false))));
        // Four scripted RETRYs, but the test expects only three runs; the fourth result is never
        // taken.
        results.put("broken", new LinkedList<>(Arrays.asList(retry(false), retry(false), retry(false), retry(false))));

        inBackground(() -> {
            OperationQueue queue = newQueue();
            queue.addToQueue(new NoteOperation(new NoteData("flaky", null)), false);
            queue.addToQueue(new NoteOperation(new NoteData("broken", null)), false);
            queue.triggerQueueWork();
        });

        assertEquals(3, Collections.frequency(log, "flaky"));
        assertEquals("three failures cap the retries", 3, Collections.frequency(log, "broken"));
        // The test expects one retry request across both notes.
        assertEquals(1, retriesRequested);
    }

    @Test
    public void aRetryThatWaitsForInternetStaysQueuedForTheNextTrigger() throws Exception {
        results.put("upload", new LinkedList<>(Collections.singletonList(retry(true))));

        // With true the note runs at once. It gives its only scripted result, a RETRY that waits
        // for internet.
        inBackground(() -> newQueue().addToQueue(new NoteOperation(new NoteData("upload", null)), true));
        assertEquals(Collections.singletonList("upload"), log);
        assertEquals(1, retriesRequested);

        inBackground(() -> newQueue().triggerQueueWork());
        // Its script is now empty, so the second run succeeds.
        assertEquals(Arrays.asList("upload", "upload"), log);
    }

    @Test
    public void aFailedOperationIsDroppedAndReleasesTheOperationsWaitingForIt() throws Exception {
        results.put("first", new LinkedList<>(Collections.singletonList(new OperationResult.FAILED("server said no", null))));

        inBackground(() -> {
            OperationQueue queue = newQueue();
            queue.addToQueue(new NoteOperation(new NoteData("first", null)), false);
            // second waits for first through the handler.
            queue.addToQueue(new NoteOperation(new NoteData("second", "first")), false);
            queue.triggerQueueWork();
            // Two triggers, and only the final log is checked. The test holds whether second runs
            // in the same pass as the failure or in the next one.
            queue.triggerQueueWork();
        });

        assertEquals(Arrays.asList("first", "second"), log);
        assertEquals(0, retriesRequested);
    }
}
