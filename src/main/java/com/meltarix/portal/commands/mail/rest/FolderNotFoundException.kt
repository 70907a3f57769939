/*
 * Error for a missing folder; its message includes the folder name.
 */
package com.meltarix.portal.commands.mail.rest

class FolderNotFoundException(folderName: String) : Exception("Folder $folderName could not be found")
