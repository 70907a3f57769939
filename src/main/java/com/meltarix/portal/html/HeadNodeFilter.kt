/*
 * Decides, node by node, what stays in a document's head when jsoup's NodeTraversor.filter walks
 * it. The head itself is descended into. Allowed style, meta and title elements are kept whole
 * without visiting their children. Everything else is removed, including text and comment nodes. A
 * meta element whose http-equiv is refresh or Content-Type is removed even though meta is allowed.
 * Every callback is logged through Timber.
 */
package com.meltarix.portal.html

import java.util.Locale
import org.jsoup.nodes.Node
import org.jsoup.select.NodeFilter
import org.jsoup.select.NodeFilter.FilterResult.CONTINUE
import org.jsoup.select.NodeFilter.FilterResult.REMOVE
import org.jsoup.select.NodeFilter.FilterResult.SKIP_CHILDREN
import org.jsoup.select.NodeFilter.FilterResult.SKIP_ENTIRELY
import timber.log.Timber

internal class HeadNodeFilter : NodeFilter {

    override fun head(node: Node?, depth: Int): NodeFilter.FilterResult {

        Timber.d("head: node %s, depth %s", node?.nodeName(), depth)

        return when {
            node == null -> SKIP_ENTIRELY
            node.nodeName() == "head" -> CONTINUE
            // Example: <meta charset> passes isSafeTag and is kept, while <meta http-equiv="
            // Refresh "> matches after trim and a case-insensitive compare and is removed. A
            // <link> is removed too.
            isSafeTag(node) -> SKIP_CHILDREN
            else -> REMOVE
        }
    }

    /**
     * tail repeats head's decisions, except that a null node continues instead of skipping
     * entirely.
     */
    override fun tail(node: Node?, depth: Int): NodeFilter.FilterResult {

        Timber.d("tail: node %s, depth %s", node?.nodeName(), depth)

        return when {
            node == null -> CONTINUE
            node.nodeName() == "head" -> CONTINUE
            isSafeTag(node) -> SKIP_CHILDREN
            else -> REMOVE
        }
    }

    private fun isSafeTag(node: Node): Boolean {
        return (isMetaRefresh(node) || isContentType(node)).not() && node.nodeName().toLowerCase(Locale.ROOT) in ALLOWED_TAGS
    }

    private fun isMetaRefresh(node: Node): Boolean {
        if (!node.nodeName().equals("meta", ignoreCase = true)) {
            return false
        }

        val httpEquiv =
            node.attributes().getIgnoreCase("http-equiv").trim()

        return httpEquiv.equals("refresh", ignoreCase = true)
    }

    private fun isContentType(node: Node): Boolean {
        if (!node.nodeName().equals("meta", ignoreCase = true)) {
            return false
        }

        val httpEquiv =
            node.attributes().getIgnoreCase("http-equiv").trim()

        return httpEquiv.equals("Content-Type", ignoreCase = true)
    }

    private companion object {
        // Head elements that only style or describe the document; scripts, links and the rest go.
        val ALLOWED_TAGS = setOf("style", "meta", "title")
    }
}
