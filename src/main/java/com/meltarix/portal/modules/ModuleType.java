package com.meltarix.portal.modules;

/**
 * Each constant's text equals its name, so toString returns the same value as name().
 */
public enum ModuleType {
    MAIL("MAIL"),
    ONLINE_STORAGE("ONLINE_STORAGE"),
    NEWS_READER("NEWS_READER"),
    OTHER("OTHER");

    private final String text;

    ModuleType(final String text) {
        this.text = text;
    }

    /**
     * @return the type of module as {@link String}
     */
    @Override
    public String toString() {
        return text;
    }

}
