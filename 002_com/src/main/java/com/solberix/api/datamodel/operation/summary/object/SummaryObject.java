/*
 * A builder can test isNull before reading the value as an object, a double or a long.
 */
package com.solberix.api.datamodel.operation.summary.object;

/**
 * One value taking part in a summary.
 */
public interface SummaryObject {

    boolean isNull();

    Object getObject();

    double getDouble();

    long getLong();
}
