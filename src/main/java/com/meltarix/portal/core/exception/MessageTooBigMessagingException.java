/*
 * MessagingException with a fixed too-big message; permanentFailure stays false unless it is set
 * later.
 */
package com.meltarix.portal.core.exception;

public class MessageTooBigMessagingException extends MessagingException {

    public MessageTooBigMessagingException() {
        super("Message is too big");
    }
}
