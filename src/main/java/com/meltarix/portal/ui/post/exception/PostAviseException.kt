/*
 * Defines a runtime exception that carries only a message string.
 */
package com.meltarix.portal.ui.post.exception

class PostAviseException(message: String) : RuntimeException(message)
