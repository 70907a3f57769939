/*
 * Checks whether a throwable, or any throwable in its cause chain, is an instance of a given
 * class.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils

import com.google.common.base.Throwables

class ThrowableHelper {
    companion object {
        fun <T> containsCause(throwable: Throwable, required: Class<T>): Boolean {
            // The chain begins with the throwable itself, so a direct match also counts.
            val causalChain = Throwables.getCausalChain(throwable)

            return causalChain.any { required.isInstance(it) }
        }
    }
}
