/*
 * An interface with a single getter for the shared strip width; callers must treat both null and
 * values of 0 or less as unknown.
 */
package com.meltarix.portal.ui.maillist.view

/**
 * Lets the screen that holds the mail rows give every row's attachment strip one width, so the
 * strips need not be measured row by row. Null or a value of 0 or less means none is known.
 */
interface MailListAttachmentViewInterface {
    fun getFixedContainerSize(): Int?
}
