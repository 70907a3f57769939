/*
 * Thrown when a function meant for the brand-specific Application class runs here.
 */
package com.meltarix.portal.database.providers

class AttachmentProviderInvocationException(functionName: String) :
    RuntimeException("$functionName should never be called here, but in the brand-specific Application class.")
