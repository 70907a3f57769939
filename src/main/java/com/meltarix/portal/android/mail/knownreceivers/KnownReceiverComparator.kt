/*
 * Orders suggestion rows for a search string, each row an array holding a display name at index 0,
 * an address at 1 and an Int contact-name flag at 2. Rows whose name words or address parts start
 * with the search string come first, then rows with the larger flag, then rows with a non-blank
 * display name, and address text order breaks the remaining ties.
 */
package com.meltarix.portal.android.mail.knownreceivers

import java.util.Comparator

class KnownReceiverComparator(private val searchString: String) : Comparator<Array<Any>> {

    override fun compare(o1: Array<Any>, o2: Array<Any>): Int {
        val o1DisplayName: String = getOrEmptyString(o1, 0)
        val o2DisplayName: String = getOrEmptyString(o2, 0)

        val o1Address: String = getOrEmptyString(o1, 1)
        val o2Address: String = getOrEmptyString(o2, 1)

        // The element at index 2 must be an Int, otherwise this cast throws ClassCastException.
        val o1HasContactName: Int = o1[2] as Int
        val o2HasContactName: Int = o2[2] as Int

        // Subtracting o1's priority from o2's puts matching rows first: if only o1 matches, 0 - 1
        // = -1 and o1 sorts earlier.
        val searchStringPriorityDiff: Int = getSearchStringPriority(searchString,
                o2DisplayName, o2Address) - getSearchStringPriority(searchString, o1DisplayName, o1Address)

        if (searchStringPriorityDiff != 0) {
            return searchStringPriorityDiff
        }

        val hasContactNameDiff: Int = o2HasContactName - o1HasContactName

        // The flag difference is reduced to -1 or 1, so only its sign counts; a larger flag on o1
        // gives a negative difference and sorts o1 first.
        return when {
            hasContactNameDiff < 0 -> -1
            hasContactNameDiff > 0 -> 1
            else -> {
                // Entries with a display name come before entries without one
                when {
                    o1DisplayName.isBlank() -> {
                        when {
                            o2DisplayName.isBlank() -> o1Address.compareTo(o2Address)
                            else -> 1
                        }
                    }

                    else -> {
                        when {
                            o2DisplayName.isBlank() -> -1
                            else -> o1Address.compareTo(o2Address)
                        }
                    }
                }

            }
        }
    }

    private fun getOrEmptyString(objectArray: Array<Any>, index: Int): String {
        return when {
            objectArray.size >= index && objectArray[index] is String -> objectArray[index] as String
            else -> ""
        }
    }

    /**
     * Returns 1 if any space-separated word of the lowercased name, or the part before or after
     * "@" in the lowercased address, starts with the search string; for example "Ana Lopez" with
     * "lo" matches through "lopez". An empty search string matches every row.
     */
    private fun getSearchStringPriority(searchString: String, displayName: String, emailAddress: String): Int {
        if (!displayName.isBlank()) {
            val currentDisplayNameParts = displayName.toLowerCase().split(" ")

            for (currentDisplayNamePart in currentDisplayNameParts) {
                if (currentDisplayNamePart.startsWith(searchString)) {
                    return 1
                }
            }
        }

        val currentAddressParts = emailAddress.toLowerCase().split("@")

        for (currentAddressPart in currentAddressParts) {
            if (currentAddressPart.startsWith(searchString)) {
                return 1
            }
        }

        return 0
    }
}
