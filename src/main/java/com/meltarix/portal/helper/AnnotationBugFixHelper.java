/*
 * Makes the class loader load Jackson's JsonProperty annotation interface early by creating an
 * instance of a small class that implements it. loadAnnotationClasses does the work, and the
 * private constructor keeps the holder class itself from being instantiated.
 */
package com.meltarix.portal.helper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Annotation;

public class AnnotationBugFixHelper {

    // works around a bug in annotation class loading
    private AnnotationBugFixHelper() {
        // Private constructor
    }

    public static void loadAnnotationClasses() {
        // trigger loading of the annotation classes ahead of time
        new DummyJsonProperty();
    }

    /**
     * Every member returns null, false or 0. The instance made in loadAnnotationClasses is dropped
     * at once, so only the loading of this class, and with it its superinterface, has an effect.
     */
    static class DummyJsonProperty implements JsonProperty {

        @Override
        public Class<? extends Annotation> annotationType() {
            return null;
        }

        @Override
        public String value() {
            return null;
        }

        @Override
        public boolean required() {
            return false;
        }

        @Override
        public int index() {
            return 0;
        }

        @Override
        public String defaultValue() {
            return null;
        }

        @Override
        public Access access() {
            return null;
        }

        @Override
        public String namespace() {
            return null;
        }
    }
}
