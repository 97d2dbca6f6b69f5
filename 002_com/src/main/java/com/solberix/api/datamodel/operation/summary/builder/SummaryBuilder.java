/*
 * Values go in through addElement, and the result is read with the getter that matches the column
 * type. Keep the builder that addElement returns, since it may be a new one rather than this.
 */
package com.solberix.api.datamodel.operation.summary.builder;

import com.solberix.api.datamodel.operation.summary.object.SummaryObject;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Accumulates values into one summary value and gives it in the type asked for.
 */
public interface SummaryBuilder {

    /**
     * This builder (or a new one) with the value added.
     */
    SummaryBuilder addElement(SummaryObject element);

    Object getObject();

    boolean getBoolean();

    int getInt();

    long getLong();

    float getFloat();

    double getDouble();

    String getString();

    Date getDate();

    Time getTime();

    Timestamp getTimestamp();
}
