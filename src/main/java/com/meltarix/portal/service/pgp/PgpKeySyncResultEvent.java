/*
 * Carries the outcome of a key sync: a string resource id for the UI message, or NO_MESSAGE, and
 * an action code from the constants below, plus whether feedback was requested. Action is a
 * source-retained marker annotation placed on the constructor's action parameter and on its
 * getter.
 */
package com.meltarix.portal.service.pgp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * event containing ID of UI message string and action which shall be
 * taken after receiving that event.
 */
public class PgpKeySyncResultEvent
{
  @Retention(RetentionPolicy.SOURCE)
  public @interface Action {}

  /**
   * NO_ACTION and NO_MESSAGE share the value -1 but apply to different fields.
   */
  public static final int NO_ACTION = -1;
  public static final int WRONG_PASSWORD_AND_RESTART_SYNC = 1;
  public static final int FINISHED = 2;
  public static final int NO_PASSWORD_AND_RESTART_SYNC = 3;

  public static final int NO_MESSAGE = -1;

  private int message = NO_MESSAGE;
  private int action = NO_ACTION;
  /**
   * Stays true until setFeedbackRequested is called. PgpIntentServiceHelper sets it before every
   * post.
   */
  private boolean feedbackRequested = true;

  public PgpKeySyncResultEvent(final int message, @Action final int action)
  {
    this.message = message;
    this.action = action;
  }

  public int getMessage()
  {
    return this.message;
  }

  @Action
  public int getAction()
  {
    return this.action;
  }

  public boolean getFeedbackRequested()
  {
    return feedbackRequested;
  }

  public void setFeedbackRequested(final boolean feedbackRequested)
  {
    this.feedbackRequested = feedbackRequested;
  }

}
