package com.meltarix.portal.core.exception;

import java.io.IOException;

/**
 * Thrown when there is no space left on disc.
 */
public class NoFreeSpaceException extends IOException {

}
