// Stand-in for the host platform: an object that turns a measurement into the record to store.
package com.fr.intelli.record;

public interface Measurable {

    /**
     * The record to submit to the metric store for this measurement, or null for none.
     */
    Object durableEntity(MeasureObject measureObject, Object... args);
}
