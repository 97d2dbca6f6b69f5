/*
 * Holds the name and kind every operator reports through ETLOperator. Subclasses pass both once,
 * and the final fields never change afterward.
 */
package com.solberix.impl.operator;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.ETLType;

/**
 * Keeps the name and kind of an operator.
 */
public abstract class AbstractETLOperator implements ETLOperator {

    private final String name;
    private final ETLType etlType;

    /**
     * Neither argument is checked, so a null name or kind is stored and later returned as is.
     */
    protected AbstractETLOperator(String name, ETLType etlType) {
        this.name = name;
        this.etlType = etlType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ETLType getETLType() {
        return etlType;
    }
}
