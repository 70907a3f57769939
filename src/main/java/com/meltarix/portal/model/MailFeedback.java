/*
 * Mutable holder of three strings that start as null and change only through the setters. It does
 * no checking or formatting of its own.
 */
package com.meltarix.portal.model;

/**
 * A feedback mail as the compose screen opens it: the feedback mailbox, its subject and the report text.
 */
public class MailFeedback {

    private String to;
    private String subject;
    private String body;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
