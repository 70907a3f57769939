/*
 * The contract between the name dialog and its listener. Three calls report a name that cannot be
 * used, and two carry out a rename or a folder creation. Event mirrors these five outcomes as a
 * numbered type so they can be delivered over an event bus.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

/**
 * Receives what the name dialog decided: a name that cannot be used, or a rename or new folder to
 * carry out. When no listener is at hand, the dialog posts an {@link Event} instead.
 */
public interface NameDialogCallback {

    void onNameIsNull();

    void onNameNotValid();

    void onNameTooLong();

    void onRename(String resourceId, String theName);

    /**
     * @return whether the dialog may close
     */
    boolean onCreateFolder(String name, String parentResourceId);

    /**
     * The dialog's outcome on the event bus. Types: 1 empty name, 2 invalid characters, 3 rename,
     * 4 create folder, 5 name too long; resource id and name go with 3 and 4.
     */
    class Event {
        /**
         * One of the numbers 1 to 5 listed above; nothing here checks the range.
         */
        private final int type;
        /**
         * The one-argument constructor leaves this and name null, which is what types 1, 2 and 5
         * use.
         */
        private final String resId;
        private final String name;

        public Event(int type) {
            this(type, null, null);
        }

        public Event(int type, String resId, String name) {
            this.type = type;
            this.resId = resId;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getResId() {
            return resId;
        }

        public String getName() {
            return name;
        }
    }
}
