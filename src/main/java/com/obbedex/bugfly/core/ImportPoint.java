package com.obbedex.bugfly.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of a Dockable as its entry for a routine. A homeward entry instead takes
 * the result that a module it shipped to returned for that routine.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ImportPoint {
    Routine routine();

    boolean homeward() default false;
}
