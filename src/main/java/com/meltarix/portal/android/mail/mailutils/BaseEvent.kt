package com.meltarix.portal.android.mail.mailutils

/**
 * Base type of the events an [EventDispatcher] hands on.
 */
abstract class BaseEvent
