/*
 * Treats a query as an entity by wrapping it together with a list of column names. Fields are
 * built from the query's projections on each call, and the alias and driver type also come from
 * the query. Equality covers the query and the names.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.driver.DriverType;
import com.solberix.impl.criterion.field.SimpleField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A query used as the entity of another query (a sub query); its fields are the query's
 * projections under the given names.
 */
public class CriteriaEntity implements ComplexEntity {

    private final BaseCriteria criteria;
    /**
     * May be null or shorter than the projection list. Missing entries fall back to the projection
     * names.
     */
    private final List<String> fieldNames;

    public CriteriaEntity(BaseCriteria criteria, List<String> fieldNames) {
        this.criteria = criteria;
        this.fieldNames = fieldNames;
    }

    public BaseCriteria getCriteria() {
        return criteria;
    }

    @Override
    public Table getTable() {
        // The wrapped query serves as the table itself.
        return criteria;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * The i-th field is named by the i-th field name (the projection's own name when there is
     * none).
     */
    @Override
    public List<Field> getFields() {
        List<Projection> projections = criteria.getProjections();
        List<Field> fields = new ArrayList<Field>();
        // A null projection list gives an empty field list. A new list is built on every call.
        for (int i = 0; projections != null && i < projections.size(); i++) {
            // With projections [p0, p1, p2] and names ["a", "b"], the fields are a, b and p2's own
            // name.
            String name = fieldNames != null && i < fieldNames.size() ? fieldNames.get(i) : projections.get(i).getName();
            // Each field takes its type from the projection at the same index.
            fields.add(new SimpleField(name, projections.get(i).getType()));
        }
        return fields;
    }

    @Override
    public String getAlias() {
        // The entity's alias is the table name the wrapped query reports.
        return criteria.getTableName();
    }

    @Override
    public DriverType getEntityType() {
        // With no inner entity there is no driver type, and null is returned instead of failing.
        return criteria.getEntity() == null ? null : criteria.getEntity().getEntityType();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CriteriaEntity
                && AssistUtils.equals(criteria, ((CriteriaEntity) o).criteria)
                && AssistUtils.equals(fieldNames, ((CriteriaEntity) o).fieldNames);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(criteria, fieldNames);
    }

    @Override
    public String toString() {
        return "{\"criteriaEntity\":" + criteria + ",\"fieldNames\":" + fieldNames + "}";
    }
}
