/*
 * Pins how OperationHelper classifies a failed operation. shouldScheduleForInternet is expected to
 * be true for a RequestException caused by an IOException (SocketTimeoutException is one), also
 * when it is the cause of a QueueException, and false for a QueueException with no cause. resultOf
 * turns each exception into FAILED or RETRY, and a RETRY may or may not wait for the network.
 */
package com.meltarix.portal.queue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.mail.operationqueue.OperationResult;
import com.meltarix.portal.commands.QueueException;

import org.junit.Test;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * When a failed mail operation is retried, and whether the retry waits for the network.
 */
public class OperationHelperTest {

    @Test
    public void networkFailuresWaitForConnectivity() {
        assertTrue(OperationHelper.shouldScheduleForInternet(new RequestException(new SocketTimeoutException("timeout"))));
        assertTrue(OperationHelper.shouldScheduleForInternet(
                new QueueException("send failed", false, new RequestException(new IOException("reset")))));
        // A QueueException without a cause carries no network failure, so nothing waits for
        // connectivity.
        assertFalse(OperationHelper.shouldScheduleForInternet(new QueueException("server said no", false)));
    }

    @Test
    public void permanentFailuresEndTheOperationOthersAreRetried() {
        // The boolean decides the outcome: true here ends the operation, while false in the last
        // line of this test leads to a retry.
        assertTrue(OperationHelper.resultOf("x", new QueueException("gone", true)) instanceof OperationResult.FAILED);
        // A RequestException whose cause is neither an I/O nor a login failure also ends the
        // operation.
        assertTrue(OperationHelper.resultOf("x", new RequestException(new IllegalStateException("bad answer")))
                instanceof OperationResult.FAILED);

        OperationResult offline = OperationHelper.resultOf("x", new RequestException(new IOException("offline")));
        assertTrue(offline instanceof OperationResult.RETRY);
        assertTrue(offline.getWaitForInternet());
        // A login failure is retried without waiting for the network.
        OperationResult loggedOut = OperationHelper.resultOf("x", new RequestException(new LoginException(2, "later")));
        assertTrue(loggedOut instanceof OperationResult.RETRY);
        assertFalse(loggedOut.getWaitForInternet());
        assertTrue(OperationHelper.resultOf("x", new QueueException("busy", false)) instanceof OperationResult.RETRY);
    }
}
