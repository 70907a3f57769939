/*
 * Exception whose message names the file URI that could not be opened.
 */
package com.meltarix.portal.ui.maildetails.helper

class FileUriOpeningException(fileUri: String) : Exception("Opening $fileUri failed")
