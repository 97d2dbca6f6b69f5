/*
 * Runtime retention lets the mark be read by reflection while the program runs; only methods can
 * carry it, and event has no default, so it must be given.
 */
package com.solberix.api.perform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a step whose run time is recorded in the performance analysis, under the event name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PerformAnalysis {
    String event();
}
