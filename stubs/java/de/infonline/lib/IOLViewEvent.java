/*
 * Stands in for the INFOnline reach-measurement SDK (de.infonline.lib), which no registry serves: a plain
 * stand-in with only the members this app calls. Sessions keep their events in memory and send nothing.
 */
package de.infonline.lib;

public class IOLViewEvent extends IOLEvent {

    public enum IOLViewEventType {
        Appeared,
        Refreshed,
        Disappeared
    }

    private final IOLViewEventType type;

    public IOLViewEvent(IOLViewEventType type) {
        this(type, null, null);
    }

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        super(category, comment);
        this.type = type;
    }

    public IOLViewEventType getType() {
        return type;
    }
}
