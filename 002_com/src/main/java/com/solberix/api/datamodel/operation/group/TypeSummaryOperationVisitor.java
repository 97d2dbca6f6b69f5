/*
 * SummaryOperationFactory.create passes one of these to a Type's accept. The branch reached pairs
 * the stored TypeOperation with that type's constant in a new TypedSummaryOperation. The visitor
 * keeps nothing but the operation, so one instance can serve several accept calls.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.api.datamodel.operation.summary.TypeOperation;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.impl.datamodel.operation.summary.TypedSummaryOperation;

/**
 * The summary operation of a type operation for a column of the visited type.
 */
public class TypeSummaryOperationVisitor implements TypeVisitor<SummaryOperation> {

    /**
     * The combine rule given to every operation this visitor creates; it is stored as passed, null
     * included.
     */
    private final TypeOperation operation;

    public TypeSummaryOperationVisitor(TypeOperation operation) {
        this.operation = operation;
    }

    @Override
    public SummaryOperation visitBool() {
        return new TypedSummaryOperation(operation, Type.Bool);
    }

    @Override
    public SummaryOperation visitInt() {
        return new TypedSummaryOperation(operation, Type.Int);
    }

    @Override
    public SummaryOperation visitFloat() {
        return new TypedSummaryOperation(operation, Type.Float);
    }

    @Override
    public SummaryOperation visitLong() {
        return new TypedSummaryOperation(operation, Type.Long);
    }

    @Override
    public SummaryOperation visitDouble() {
        return new TypedSummaryOperation(operation, Type.Double);
    }

    @Override
    public SummaryOperation visitString() {
        return new TypedSummaryOperation(operation, Type.String);
    }

    @Override
    public SummaryOperation visitDate() {
        return new TypedSummaryOperation(operation, Type.Date);
    }

    @Override
    public SummaryOperation visitTime() {
        return new TypedSummaryOperation(operation, Type.Time);
    }

    @Override
    public SummaryOperation visitTimestamp() {
        return new TypedSummaryOperation(operation, Type.Timestamp);
    }
}
