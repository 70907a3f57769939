/*
 * Parses address header strings into Address lists with Rfc822TokenizerWrapper and formats an
 * Address back into a header string. Display names go through AtomQuoter when formatting, which
 * quotes names containing characters outside the atom set.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import java.util.Locale
import javax.inject.Inject

class AddressParser @Inject constructor(
    private val rfc822TokenizerWrapper: Rfc822TokenizerWrapper,
    private val atomQuoter: AtomQuoter
) {

    fun parseUnencoded(addresses: String?): List<Address> {
        addresses?.let { addressesString ->
            if (addressesString.isBlank()) return emptyList()

            return mutableListOf<Address>().apply {
                rfc822TokenizerWrapper.tokenize(addressesString).forEach { token ->
                    token.address?.let { address ->
                        if (address.isNotBlank()) {
                            add(
                                Address(
                                    address = address.lowercase(Locale.US),
                                    personal = (if (address != token.name) token.name else "") ?: ""
                                )
                            )
                        }
                    }
                }
            }
        } ?: return emptyList()
    }

    /**
     * A non-blank personal gives "quoted name <address>", otherwise the bare address; null input
     * gives null.
     */
    fun parseToString(address: Address?): String? {
        address?.let { address ->
            address.personal?.let {
                if (it.isNotBlank()) {
                    return atomQuoter.quoteAtoms(it) + " <${address.address}>"
                }
            }
            return address.address
        }
        return null
    }

    fun parseToString(address: String, name: String): String? {
        return parseToString(parse(address, name))
    }

    /**
     * Only the first token is used. Its name wins unless blank, in which case the given personal
     * is used; no tokens gives null.
     */
    fun parse(address: String, personal: String): Address? {
        return rfc822TokenizerWrapper.tokenize(address).firstOrNull()?.let { token ->
            Address(
                address = token.address,
                personal = if (token.name.isNullOrBlank()) personal else token.name
            )
        }
    }

    /**
     * Compares the lowercased address lists in order, so names are ignored but order and
     * duplicates matter.
     */
    fun areAddressesTheSame(address1: String, address2: String): Boolean =
        parseUnencoded(address1).map { it.address } == parseUnencoded(address2).map { it.address }
}
