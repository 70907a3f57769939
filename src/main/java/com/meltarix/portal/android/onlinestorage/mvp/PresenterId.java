/*
 * Value object that keys presenters by a string id. Equality and hash code depend only on that id,
 * so two instances with the same id are interchangeable as map keys.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

public class PresenterId {

    private final String id;

    public PresenterId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static PresenterId fromClass(Class<? extends MVPView> viewClass) {
        // Uses the simple name, so view classes with the same simple name in different packages
        // produce equal ids.
        return new PresenterId(viewClass.getSimpleName());
    }

    @Override
    public String toString() {
        return "PresenterId{" +
                "id='" + id + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PresenterId other = (PresenterId) o;
        return this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
