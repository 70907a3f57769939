/*
 * Orders suggestions so those whose normalized displayName starts with the normalized query come
 * first, and sorts each group alphabetically by normalized name. For query "par", "Paris" sorts
 * before "Aparri", which sorts before "Zapar".
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import java.text.Normalizer
import java.util.Comparator

class SuggestionsComparator(searchQuery: String) : Comparator<Suggestion> {

    private val query = normalize(searchQuery)

    override fun compare(o1: Suggestion, o2: Suggestion): Int {
        val nameNorm = normalize(o1.displayName)
        val nameNorm2 = normalize(o2.displayName)

        return if (nameNorm.startsWith(query)) {
            if (nameNorm2.startsWith(query)) {
                nameNorm.compareTo(nameNorm2)
            } else {
                -1
            }
        } else if (nameNorm2.startsWith(query)) {
            1
        } else {
            nameNorm.compareTo(nameNorm2)
        }
    }

    private fun normalize(input: String): String {
        // Lowercases, splits accented letters with NFD and drops the nonspacing marks, so "Émile"
        // becomes "emile".
        return Normalizer.normalize(input.toLowerCase(), Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")
    }
}
