/*
 * Checked exception for mail operations that carries a permanentFailure flag beside the message
 * and an optional cause. The flag defaults to false, is set only by the two constructors taking
 * perm, and can still be changed after construction through setPermanentFailure.
 */
package com.meltarix.portal.core.exception;

public class MessagingException extends Exception {
    private boolean permanentFailure = false;

    public MessagingException(String msg) {
        super(msg);
    }
    public MessagingException(String msg, Throwable t) {
        super(msg, t);
    }
    public static final long serialVersionUID = -1;

    public MessagingException(String msg, boolean perm) {
        super(msg);
        permanentFailure = perm;
    }

    public MessagingException(String msg, boolean perm, Throwable t) {
        super(msg, t);
        permanentFailure = perm;
    }

    public boolean isPermanentFailure() {
        return permanentFailure;
    }

    public void setPermanentFailure(boolean permanentFailure) {
        this.permanentFailure = permanentFailure;
    }
}
