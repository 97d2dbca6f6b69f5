/*
 * Immutable holder of a single flag, made only through create. BunchInfoCreateContext uses true
 * when it is given no parameter.
 */
package com.solberix.common.api.authority.context;

/**
 * Settings of an operator run that change how the origin of fields is worked out.
 */
public class OperatorProcessorParameter {

    /**
     * Final, so one parameter can be shared between contexts.
     */
    private final boolean fieldsNeedExtend;

    private OperatorProcessorParameter(boolean fieldsNeedExtend) {
        this.fieldsNeedExtend = fieldsNeedExtend;
    }

    public static OperatorProcessorParameter create(boolean fieldsNeedExtend) {
        return new OperatorProcessorParameter(fieldsNeedExtend);
    }

    public boolean isFieldsNeedExtend() {
        return fieldsNeedExtend;
    }
}
