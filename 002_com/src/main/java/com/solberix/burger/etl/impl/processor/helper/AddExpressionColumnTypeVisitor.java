/*
 * Widens a formula's inferred type to one of three output types. Bool, Int, Float, Long and Double
 * all become Double. String stays String, and Date, Time and Timestamp all become Timestamp.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;

public class AddExpressionColumnTypeVisitor implements TypeVisitor<Type> {

    @Override
    public Type visitBool() {
        // Boolean formula results are also stored as Double rather than as a separate boolean
        // type.
        return Type.Double;
    }

    @Override
    public Type visitInt() {
        return Type.Double;
    }

    @Override
    public Type visitFloat() {
        return Type.Double;
    }

    @Override
    public Type visitLong() {
        return Type.Double;
    }

    @Override
    public Type visitDouble() {
        return Type.Double;
    }

    @Override
    public Type visitString() {
        return Type.String;
    }

    @Override
    public Type visitDate() {
        return Type.Timestamp;
    }

    @Override
    public Type visitTime() {
        return Type.Timestamp;
    }

    @Override
    public Type visitTimestamp() {
        return Type.Timestamp;
    }
}
