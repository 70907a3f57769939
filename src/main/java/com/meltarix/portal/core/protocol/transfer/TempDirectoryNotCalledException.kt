/*
 * Unchecked exception with a fixed message that setTempDirectory was never called.
 */
package com.meltarix.portal.core.protocol.transfer

class TempDirectoryNotCalledException : RuntimeException("setTempDirectory has not been called on BinaryTempFileBody!")
