/*
 * Pairs a type operation with a result type. Every builder call returns a new TypedSummaryBuilder,
 * so each group starts from an empty summary.
 */
package com.solberix.impl.datamodel.operation.summary;

import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.api.datamodel.operation.summary.TypeOperation;
import com.solberix.api.datamodel.operation.summary.builder.SummaryBuilder;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.operation.summary.builder.TypedSummaryBuilder;

/**
 * Combines a column of the given type with a type operation.
 */
public class TypedSummaryOperation implements SummaryOperation {

    private final TypeOperation operation;
    private final Type type;

    public TypedSummaryOperation(TypeOperation operation, Type type) {
        this.operation = operation;
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public SummaryBuilder getSummaryBuilder() {
        return new TypedSummaryBuilder(operation, type);
    }

    @Override
    public SummaryBuilder getObjectSummaryBuilder() {
        // A null type makes the builder return the combined value without numeric conversion.
        return new TypedSummaryBuilder(operation, null);
    }
}
