/*
 * Base for mail list rows: an id plus a mutable selection flag, with a shallow clone.
 */
package com.meltarix.portal.ui.maillist.data

abstract class MailListItem(
        open val id: Long,
        var isSelected: Boolean): Cloneable {

    public override fun clone(): MailListItem {
        return super.clone() as MailListItem
    }
}
