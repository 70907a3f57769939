/*
 * Makes sure Jackson's JsonProperty annotation type is loaded into memory by creating a throwaway
 * implementation of it. Callers invoke loadAnnotationClasses, and that call instantiates the
 * nested DummyJsonProperty, which forces the JVM to load and link JsonProperty.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Annotation;

public class AnnotationBugFixHelper {

    /**
     * The private constructor means the class is used only through its static method.
     */
    private AnnotationBugFixHelper() {
    }


    public static void loadAnnotationClasses() {
        // loading class into memory
        new DummyJsonProperty();
    }

    /**
     * Every member returns a fixed null, false or 0, including annotationType, so an instance
     * carries no usable annotation data.
     */
    static class DummyJsonProperty implements JsonProperty {

        @Override
        public String value() {
            return null;
        }

        @Override
        public String namespace() {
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
        public Class<? extends Annotation> annotationType() {
            return null;
        }
    }

}
