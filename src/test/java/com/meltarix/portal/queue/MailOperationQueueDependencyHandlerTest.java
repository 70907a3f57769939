/*
 * Checks how MailOperationQueueDependencyHandler orders a newly queued mail operation against one
 * already in the queue. Each test wraps two operation data objects in TestOperation nodes and
 * passes the new one and the existing node to handleExistingNode. It then reads the returned
 * NodeDependencies in both directions: the nodes the new one waits for, and the nodes that wait
 * for it. Overlapping folders create a wait, disjoint folders create none, and listing the folders
 * comes first whichever side it is on.
 */
package com.meltarix.portal.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.mail.operationqueue.Operation;
import com.meltarix.portal.android.mail.operationqueue.OperationResult;
import com.meltarix.portal.android.mail.operationqueue.OperationType;
import com.meltarix.portal.android.mail.operationqueue.graph.Node;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeStatus;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData;
import com.meltarix.portal.queue.move.MoveMailsOperationData;
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData;
import com.meltarix.portal.queue.setflag.SetFlagOperationData;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The order in which queued mail operations reach the server.
 */
public class MailOperationQueueDependencyHandlerTest {

    private final MailOperationQueueDependencyHandler handler = new MailOperationQueueDependencyHandler();

    /**
     * Carries the data under test. Its type is fixed and its steps do nothing and succeed, so the
     * tests vary only the data.
     */
    private static final class TestOperation<T extends MailOperationData> extends Operation<T> {
        TestOperation(T data) {
            super(data);
        }

        @Override
        public OperationType getType() {
            return MailOperations.SET_FLAG;
        }

        @Override
        public void preQueueStep() {
        }

        @Override
        public OperationResult onExecute() {
            return new OperationResult.SUCCESS();
        }

        @Override
        public void onError(OperationResult result) {
        }
    }

    /**
     * Both nodes are built PENDING with the same last argument, so only the id and the data differ
     * between them.
     */
    private static NodeParams params(long id, MailOperationData data) {
        return new NodeParams(id, new TestOperation<>(data), NodeStatus.PENDING, 0);
    }

    private NodeDependencies handle(MailOperationData newData, MailOperationData existingData) {
        // The existing node gets id 1 and the new one id 2, so the new operation is always the
        // later one. Each count of 1 in the tests therefore means that single existing node.
        return handler.handleExistingNode(params(2, newData), new Node(params(1, existingData)));
    }

    @Test
    public void anOperationWaitsForQueuedOperationsOnTheSameFolders() {
        // move from folder 10 to 20, then mark read in folder 20: the flag must wait for the move
        MoveMailsOperationData move = new MoveMailsOperationData(10, 20, 1, Arrays.asList(5L, 6L));
        SetFlagOperationData flag = new SetFlagOperationData(20, 1, Collections.singletonList(5L), Flag.SEEN, true);
        NodeDependencies dependencies = handle(flag, move);
        // One node is waited for and nothing waits on the flag, so the edge runs only from the new
        // node to the queued one.
        assertEquals(1, dependencies.getNodesThisNodeIsWaitingFor().size());
        assertTrue(dependencies.getOtherNodesWaitingForThisNode().isEmpty());

        // a refresh of folder 10 waits for the move out of it too
        assertEquals(1, handle(new RefreshFolderOperationData(10, 1), move).getNodesThisNodeIsWaitingFor().size());
    }

    @Test
    public void operationsOnOtherFoldersRunIndependently() {
        MoveMailsOperationData move = new MoveMailsOperationData(10, 20, 1, Collections.singletonList(5L));
        // The refresh of folder 30 touches neither folder 10 nor folder 20, so both sets stay
        // empty.
        NodeDependencies dependencies = handle(new RefreshFolderOperationData(30, 1), move);
        assertTrue(dependencies.getNodesThisNodeIsWaitingFor().isEmpty());
        assertTrue(dependencies.getOtherNodesWaitingForThisNode().isEmpty());
    }

    @Test
    public void listingTheFoldersRunsBeforeEverythingElse() {
        ListFoldersOperationData listFolders = new ListFoldersOperationData(-1, 1);
        RefreshFolderOperationData refresh = new RefreshFolderOperationData(10, 1);

        // Here the listing is the new node, yet the queued refresh is the one made to wait. The
        // edge runs against queue order.
        NodeDependencies newList = handle(listFolders, refresh);
        assertEquals(1, newList.getOtherNodesWaitingForThisNode().size());
        assertTrue(newList.getNodesThisNodeIsWaitingFor().isEmpty());

        // With the roles swapped, the new refresh waits for the queued listing.
        NodeDependencies newRefresh = handle(refresh, listFolders);
        assertEquals(1, newRefresh.getNodesThisNodeIsWaitingFor().size());
    }
}
