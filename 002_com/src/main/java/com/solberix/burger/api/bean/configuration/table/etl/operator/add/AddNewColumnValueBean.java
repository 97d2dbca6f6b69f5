/*
 * Contract for every way of computing a new column: a kind number written as "type", the column's
 * name and field id, visitor dispatch and cloning.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * How a new column is computed. The kind is written as "type" and, on read, picks the class
 * through AddNewColumnValueTypeIdResolver (-1 and unknown kinds read as EmptyAddNewColumnBean).
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true
)
@JsonTypeIdResolver(AddNewColumnValueTypeIdResolver.class)
public interface AddNewColumnValueBean extends Bean {

    int getType();

    /**
     * The name of the new column.
     */
    String getName();

    /**
     * The field id of the new column.
     */
    String getFieldId();

    /**
     * The field id is the only value writable through the interface, so callers can reassign it
     * without knowing the concrete kind.
     */
    void setFieldId(String fieldId);

    <T> T accept(AddNewColumnValueBeanVisitor<T> visitor);

    @Override
    Bean clone();
}
