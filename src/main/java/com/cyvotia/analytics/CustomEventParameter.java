package com.cyvotia.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation will let you set the names matching the properties sent to the backend.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CustomEventParameter {
    /**
     * Key used for the annotated field; runtime retention lets reflection read it.
     */
    String value();
}
