/*
 * Reports a count of missing mails, e.g. 3 gives "3 mails could not be found".
 */
package com.meltarix.portal.commands.mail.rest

class MailNotFoundException(mailCount: Int) : Exception("$mailCount mails could not be found")
