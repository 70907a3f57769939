/*
 * Stands in for the INFOnline reach-measurement SDK (de.infonline.lib), which no registry serves: a plain
 * stand-in with only the members this app calls. Sessions keep their events in memory and send nothing.
 */
package de.infonline.lib;

/** An event handed to {@link IOLSession#logEvent(IOLEvent)}. */
public abstract class IOLEvent {
    private final String category;
    private final String comment;

    protected IOLEvent(String category, String comment) {
        this.category = category;
        this.comment = comment;
    }

    public String getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }
}
