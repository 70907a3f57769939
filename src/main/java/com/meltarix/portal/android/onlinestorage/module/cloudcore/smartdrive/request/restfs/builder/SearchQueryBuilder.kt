/*
 * Every clause comes from element(), which makes a fresh JSON object, writes "op" first and then
 * lets the caller's block add the rest. match, not and combine are thin shapes built on it.
 * Clauses nest by placing one clause's node inside another, so a query is a tree rooted in the
 * outermost call. RangeBuilder keeps its own list and folds it into one clause on build().
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * Builds the clauses of a RestFS search query: property matches (exact, like, prefix), the media
 * type, being below a folder, value ranges, and their combinations. Each clause is an object with
 * an "op"; combinations leave out clauses that are null.
 */
object SearchQueryBuilder {

    /**
     * The block runs on the new node after "op" is written, so "op" is the first key in the
     * written JSON.
     */
    private fun element(op: String, fill: ObjectNode.() -> Unit): SearchQueryElement {
        val node = JsonNodeFactory.instance.objectNode()
        node.put("op", op)
        node.fill()
        return SearchQueryElement(node)
    }

    /**
     * For example, match("like", "ui", "name", "cat") gives
     * {"op":"like","namespace":"ui","property":"name","value":"cat"}.
     */
    private fun match(op: String, namespace: String, property: String, value: String) = element(op) {
        put("namespace", namespace)
        put("property", property)
        put("value", value)
    }

    @JvmStatic
    fun exact(namespace: String, property: String, value: String) = match("exact", namespace, property, value)

    /**
     * The value anywhere in the property, ignoring case.
     */
    @JvmStatic
    fun like(namespace: String, property: String, value: String) = match("like", namespace, property, value)

    /**
     * The property starts with the value, ignoring case.
     */
    @JvmStatic
    fun prefixLike(namespace: String, property: String, value: String) = match("prefixLike", namespace, property, value)

    /**
     * Resources of the media type ("image", "video").
     */
    @JvmStatic
    fun mType(value: String) = element("mType") { put("value", value) }

    /**
     * Resources below the folder; only its direct children when directOnly.
     */
    @JvmStatic
    fun ancestor(resourceId: String, directOnly: Boolean) = element("ancestor") {
        put("resource", resourceId)
        put("directOnly", directOnly)
    }

    /**
     * Wraps one clause under "element", so not(mType("video")) reads
     * {"op":"not","element":{"op":"mType","value":"video"}}.
     */
    @JvmStatic
    fun not(element: SearchQueryElement) = element("not") { set<ObjectNode>("element", element.node) }

    @JvmStatic
    fun and(vararg elements: SearchQueryElement?) = combine("and", elements)

    @JvmStatic
    fun or(vararg elements: SearchQueryElement?) = combine("or", elements)

    /**
     * Nulls are dropped, so and(a, null) gives {"op":"and","elements":[a]} and and(null) gives an
     * empty "elements" array. Callers can therefore pass optional filters straight in.
     */
    private fun combine(op: String, elements: Array<out SearchQueryElement?>) = element(op) {
        val array = putArray("elements")
        elements.filterNotNull().forEach { array.add(it.node) }
    }

    /**
     * Value ranges of properties; the bounds are compared as the server stores the property.
     * Several ranges build into one clause that needs all of them.
     */
    class RangeBuilder {
        private val ranges = mutableListOf<SearchQueryElement>()

        fun range(namespace: String, property: String, from: String, to: String) = add(namespace, property, from, to)

        fun rangeFrom(namespace: String, property: String, from: String) = add(namespace, property, from, null)

        fun rangeTo(namespace: String, property: String, to: String) = add(namespace, property, null, to)

        /**
         * A missing bound leaves its key out, so rangeFrom(ns, p, "5") gives
         * {"op":"range",...,"from":"5"} with no "to". The method returns the builder so calls can
         * chain.
         */
        private fun add(namespace: String, property: String, from: String?, to: String?): RangeBuilder {
            ranges.add(element("range") {
                put("namespace", namespace)
                put("property", property)
                from?.let { put("from", it) }
                to?.let { put("to", it) }
            })
            return this
        }

        /**
         * A single range is returned as it is. No ranges give an "and" with an empty list, and two
         * or more give an "and" that needs all of them.
         */
        fun build(): SearchQueryElement = if (ranges.size == 1) ranges[0] else and(*ranges.toTypedArray())
    }
}
