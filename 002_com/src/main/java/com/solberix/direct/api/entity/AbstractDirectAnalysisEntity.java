/*
 * Base for analysis entities defined by an alias, declared fields and a chain of ETL operators.
 * The subclasses shown build the protected table lazily in getTable and keep it. Field lookup
 * strips an alias prefix and matches by name against the built table. If that fails, it falls back
 * to the declared field's position. equals and hashCode cover the table, alias, fields, operators
 * and engine type.
 */
package com.solberix.direct.api.entity;

import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.Type;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ImmutableUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractDirectAnalysisEntity implements ComplexEntity {
    /**
     * Stays null until a subclass's getTable builds it, and is protected so subclasses can cache
     * it.
     */
    protected Table table;
    private final String alias;
    private final List<Field> fields;
    private ETLEngineType etlEngineType;

    private final List<ETLOperator> etlOperators;


    AbstractDirectAnalysisEntity(String alias, List<Field> fields, List<ETLOperator> etlOperators, ETLEngineType etlEngineType) {
        this.alias = alias;
        this.fields = fields;
        this.etlOperators = etlOperators;
        this.etlEngineType = etlEngineType;
    }

    /**
     * Returns null when getField finds no match, so callers must check the result.
     */
    public Type getType(String fieldName) {
        Field field = getField(fieldName);
        if (field != null) {
            return getField(fieldName).getType();
        } else {
            return null;
        }
    }

    /**
     * Example with alias "t": "t.amount" and "t_amount" both become "amount". Only one prefix is
     * removed, and the dot form is tried first.
     */
    public Field getField(String fieldName) {
        String preStrPoint = alias + ".";
        if (fieldName.startsWith(preStrPoint)) {
            fieldName = fieldName.substring(preStrPoint.length(), fieldName.length());
        } else {
            String preStrUnderline = alias + "_";
            if (fieldName.startsWith(preStrUnderline)) {
                fieldName = fieldName.substring(preStrUnderline.length(), fieldName.length());
            }
        }
        String finalFieldName = fieldName;
        // Calls getTable, which in the subclasses shown may run the ETL structure build on first
        // use.
        List<Field> actualFields = getTable().getFields();
        // An exact name match in the built table wins, and the positional fallback runs only when
        // there is none.
        return actualFields.stream().filter(field -> CompareUtils.isEqual(field.getName(), finalFieldName))
                .findFirst()
                .orElseGet(() -> getFieldByOriginalName(finalFieldName, actualFields));
    }

    @Nullable
    private Field getFieldByOriginalName(String fieldName, List<Field> actualFields) {
        for (int i = 0; i < fields.size(); i++) {
            if (CompareUtils.isEqual(fields.get(i).getName(), fieldName)) {
                return actualFields.get(i);
            }
        }
        return null;
    }

    public List<ETLOperator> getEtlOperators() {
        return etlOperators;
    }

    public ETLEngineType getEtlEngineType() {
        return etlEngineType;
    }

    public List<Field> getFields() {
        return ImmutableUtils.immutable(fields);
    }

    /**
     * Goes through getTable, so it can trigger the lazy table build.
     */
    public List<Field> getSqlFields() {
        return ImmutableUtils.immutable(getTable().getFields());
    }

    public String getAlias() {
        return alias;
    }

    public DriverType getEntityType() {
        return DefaultDriverTypes.ANALYSIS;
    }

    @Override
    public String toString() {
        return "{\"table\":\"" + table + '"' +
                ",\"alias\":\"" + alias + '"' +
                ",\"fields\":" + fields +
                ",\"fineOperators\":" + getEtlOperators() +
                ",\"type\":" + getEntityType() +
                ",\"etlEngineType\":" + etlEngineType +
                '}';
    }

    /**
     * Reads the table field directly, so comparing never triggers getTable, and an entity compares
     * as it stands, built or not.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractDirectAnalysisEntity
                && AssistUtils.equals(table, ((AbstractDirectAnalysisEntity) o).table)
                && AssistUtils.equals(alias, ((AbstractDirectAnalysisEntity) o).alias)
                && AssistUtils.equals(fields, ((AbstractDirectAnalysisEntity) o).fields)
                && AssistUtils.equals(etlOperators, ((AbstractDirectAnalysisEntity) o).etlOperators)
                && AssistUtils.equals(etlEngineType, ((AbstractDirectAnalysisEntity) o).etlEngineType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(table, alias, fields, etlOperators, etlEngineType);
    }
}
