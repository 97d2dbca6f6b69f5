/*
 * Acts as a ComplexEntity with its own alias, inner table and field list, taking only its driver
 * type from another ComplexEntity. Equality and hashing cover all four fields through AssistUtils,
 * so two delegates match only when name, inner table, wrapped entity and fields all match.
 */
package com.solberix.selector.helper.format.delegate;

import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ComplexEntityDelegate implements ComplexEntity {
    private String name;
    private Table innerTable;
    /**
     * Read only by getEntityType, so it must be non-null before that call.
     */
    private ComplexEntity complexEntity;
    private List<Field> fields;

    public ComplexEntityDelegate(String name, Table innerTable, ComplexEntity complexEntity, List<Field> fields) {
        this.name = name;
        this.innerTable = innerTable;
        this.complexEntity = complexEntity;
        // The field list is kept as the same object the caller passed, so later changes to it show
        // through getFields, equals and hashCode.
        this.fields = fields;
    }

    @Override
    public Table getTable() {
        return innerTable;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String getAlias() {
        // The constructor's name doubles as the alias.
        return name;
    }

    @Override
    public DriverType getEntityType() {
        return complexEntity.getEntityType();
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, innerTable, complexEntity, fields);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof ComplexEntityDelegate) &&
                AssistUtils.equals(name, ((ComplexEntityDelegate)o).name) &&
                AssistUtils.equals(innerTable, ((ComplexEntityDelegate)o).innerTable) &&
                AssistUtils.equals(complexEntity, ((ComplexEntityDelegate)o).complexEntity) &&
                AssistUtils.equals(fields, ((ComplexEntityDelegate)o).fields);
    }
}
