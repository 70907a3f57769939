package com.meltarix.portal.event;

/**
 * Event posted when there is no space left on the device.
 */
public class NoSpaceLeftEvent {
}
