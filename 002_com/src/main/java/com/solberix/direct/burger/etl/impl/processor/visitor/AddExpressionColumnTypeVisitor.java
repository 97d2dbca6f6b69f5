/*
 * Maps an inferred formula type to the type stored for an expression column: Bool, Int, Float,
 * Long and Double all become Double, String stays String, and Date, Time and Timestamp become
 * Timestamp.
 */
package com.solberix.direct.burger.etl.impl.processor.visitor;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;

public class AddExpressionColumnTypeVisitor implements TypeVisitor<Type> {
    /**
     * Booleans are stored as Double too, not as a separate boolean type.
     */
    @Override
    public Type visitBool() {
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
