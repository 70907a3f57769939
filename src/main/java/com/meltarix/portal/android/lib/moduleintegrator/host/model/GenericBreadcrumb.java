/*
 * Immutable value object that carries one breadcrumb from a module to CrashReporter.addBreadcrumb.
 * The short constructors chain into the full one, filling in level DEBUG, type DEFAULT, the
 * current time and an empty data map. All fields are final and only read through getters.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * A breadcrumb a module hands to the host's crash reporter: a message with its category, taken at
 * construction time.
 */
public class GenericBreadcrumb {

    /**
     * Severity of the breadcrumb, lowest first.
     */
    public enum Level {
        DEBUG, INFO, WARNING, ERROR, CRITICAL
    }

    public enum Type {
        DEFAULT, HTTP, NAVIGATION, USER
    }

    private final Level level;
    private final Date timestamp;
    private final Type type;
    private final String message;
    private final String category;
    private final Map<String, String> data;

    public GenericBreadcrumb(String message, String category) {
        // The empty map is immutable, so no entries can be added to the data of a breadcrumb built
        // this way.
        this(message, category, Collections.<String, String>emptyMap());
    }

    public GenericBreadcrumb(String message, String category, Map<String, String> data) {
        this(Level.DEBUG, new Date(), Type.DEFAULT, message, category, data);
    }

    public GenericBreadcrumb(Level level, Date timestamp, Type type, String message, String category,
            Map<String, String> data) {
        this.level = level;
        this.timestamp = timestamp;
        this.type = type;
        this.message = message;
        this.category = category;
        // The map is kept as passed, so later changes the caller makes to it show in getData().
        this.data = data;
    }

    public Level getLevel() {
        return level;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        // The timestamp is left out of this text.
        return "GenericBreadcrumb{level=" + level + ", type=" + type + ", category=" + category
                + ", message=" + message + ", data=" + data + "}";
    }
}
