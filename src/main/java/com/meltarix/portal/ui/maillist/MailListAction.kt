/*
 * A plain enum naming each list action, from marking mails read to selecting every mail.
 */
package com.meltarix.portal.ui.maillist

/**
 * The actions that can be taken on the mails of a list; which of them a folder offers is told by
 * [MailListActionProvider.getListOfSupportedActions].
 */
enum class MailListAction {
    READ,
    STAR,
    MOVE,
    SPAM,
    REPLY,
    DELETE,
    SELECT_ALL
}
