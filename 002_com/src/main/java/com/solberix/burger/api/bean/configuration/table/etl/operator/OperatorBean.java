/*
 * Common contract of all ETL steps. Because the kind marker is an existing property, serialization
 * relies on getType being written out as "type" and adds no field of its own.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * One step of a self-service (ETL) table. The step kind is written as "type" and, on read, picks
 * the bean class through OperatorBeanTypeIdResolver.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true
)
@JsonTypeIdResolver(OperatorBeanTypeIdResolver.class)
public interface OperatorBean extends Bean {

    /**
     * The step kind, fixed per class; it must match the case of OperatorBeanTypeIdResolver.
     */
    int getType();

    <T> T accept(OperatorBeanVisitor<T> visitor);

    /**
     * Concrete steps narrow the return type to their own class.
     */
    @Override
    Bean clone();
}
