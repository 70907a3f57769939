/*
 * Cleans a jsoup document's head in place with HeadNodeFilter, then returns that same document's
 * head element, so the caller's document changes too.
 */
package com.meltarix.portal.html

import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.NodeTraversor

internal class HeadCleaner {

    fun clean(dirtyDocument: Document): Element {
        val dirtyHead = dirtyDocument.head()
        removeUnsafeHeadNodes(dirtyHead)

        return dirtyDocument.head()
    }

    private fun removeUnsafeHeadNodes(source: Element) {
        NodeTraversor.filter(HeadNodeFilter(), source)
    }
}
