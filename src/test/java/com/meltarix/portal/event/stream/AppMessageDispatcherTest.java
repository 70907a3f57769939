/*
 * Subscribes to the dispatcher's mail-list errors with an account supplier backed by an
 * AtomicLong. It then publishes a templated error for account 2, then for account 1, then for
 * account 2 again after the shown account changes to 2. Only the second and third messages arrive.
 * The template renders its count, subject, operation, reason and user action into a single
 * sentence.
 */
package com.meltarix.portal.event.stream;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

import de.web.mobile.android.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Errors of queued operations reach the mail list of the account they belong to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessageDispatcherTest {

    @Test
    public void aScreenGetsTheErrorsOfTheAccountItShowsNow() {
        AppMessageDispatcher dispatcher = new AppMessageDispatcher(RuntimeEnvironment.getApplication());
        // The subscription reads the shown account through this supplier for each message, so
        // setting it later redirects the stream without subscribing again.
        AtomicLong shownAccount = new AtomicLong(1);
        TestObserver<AppMessage> errors = dispatcher
                .subscribe(shownAccount::get, AppMessageLocation.MAIL_LIST, AppMessageCategory.ERROR)
                .test();
        // The leading 2 is the count that picks the plural forms, giving "2 mails" and "could not
        // be moved" in the rendered text.
        ErrorAppMessageTemplate template = new ErrorAppMessageTemplate(2, R.plurals.operation_queue_subject_mail,
                R.plurals.operation_queue_operation_move, R.string.operation_queue_server_error,
                R.string.operation_queue_user_action_retry_later);

        dispatcher.publishTemplatedError(2, AppMessageLocation.MAIL_LIST, template);
        dispatcher.publishTemplatedError(1, AppMessageLocation.MAIL_LIST, template);
        shownAccount.set(2);
        dispatcher.publishTemplatedError(2, AppMessageLocation.MAIL_LIST, template);

        // The first publish, for account 2 while account 1 is shown, is dropped; of three
        // publishes two arrive, in publishing order.
        errors.assertValueCount(2);
        assertEquals(1, errors.values().get(0).getAccountId());
        assertEquals(2, errors.values().get(1).getAccountId());
        assertEquals("2 mails could not be moved: the server refused it. Please try again later.",
                errors.values().get(0).getText());
    }
}
