/*
 * Holds two lists of types for a type change step, under the kind FIELD_TRANS_TYPE. Both list
 * fields hold Type values, not field names.
 */
package com.solberix.impl.operator;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.constant.Type;

import java.util.List;

/**
 * Changes the type of fields: the origin type of each field and the type it becomes.
 */
public class ETLFieldTransTypeOperator extends AbstractETLOperator {

    private final List<Type> originFields;
    /**
     * Nothing checks that this list and originFields have the same size or that either is
     * non-null. Both are kept and returned as given.
     */
    private final List<Type> settingFields;

    public ETLFieldTransTypeOperator(String name, List<Type> originFields, List<Type> settingFields) {
        super(name, DefaultETLType.FIELD_TRANS_TYPE);
        this.originFields = originFields;
        this.settingFields = settingFields;
    }

    public List<Type> getOriginFields() {
        return originFields;
    }

    public List<Type> getSettingFields() {
        return settingFields;
    }
}
