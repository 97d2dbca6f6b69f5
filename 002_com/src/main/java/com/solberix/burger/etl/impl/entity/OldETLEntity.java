/*
 * Source entity backed by the old ETL executor. getDataModel runs the stored criteria and
 * operators through a new DefaultOldETLExecutor and decorates the result with the declared fields.
 * getRowIterator pairs that model with column types taken from this entity. Field lookups accept
 * names with or without the alias prefix and resolve them against the declared field list.
 */
package com.solberix.burger.etl.impl.entity;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.solberix.spider.impl.etl.oldetl.DefaultOldETLExecutor;
import com.solberix.utils.DataModelUtils;
import com.solberix.utils.EntityUtils;

import java.util.List;

public class OldETLEntity implements SourceEntity {
    public static final DriverType DRIVER_TYPE = DefaultDriverTypes.OLD_ETL;
    private String alias;

    private List<Field> fields;

    protected List<BaseCriteria> baseCriteriaList;

    protected List<ETLOperator> etlOperators;

    public OldETLEntity(String alias, List<Field> fields, List<BaseCriteria> baseCriteriaList, List<ETLOperator> etlOperators) {
        this.alias = alias;
        this.fields = fields;
        this.baseCriteriaList = baseCriteriaList;
        this.etlOperators = etlOperators;
    }


    @Override
    public DataModel getDataModel() {
        // Every call re-executes the old ETL from baseCriteriaList and etlOperators, and the
        // result is not kept here, so each getRowIterator call also triggers a full run.
        return DataModelUtils.getDecorateDataModel(new DefaultOldETLExecutor().execute(baseCriteriaList, etlOperators), fields);
    }

    @Override
    public RowIterator getRowIterator() {
        // Types come from EntityUtils for this entity and are paired with the columns of a freshly
        // executed data model.
        Type[] types = EntityUtils.getTypes(this);
        return new DirectDataModelRowIterator(this.getDataModel(), types);
    }

    @Override
    public Type getType(String fieldName) {
        Field field = getField(fieldName);
        if (field != null) {
            return field.getType();
        }
        return null;
    }

    @Override
    public Field getField(String fieldName) {
        // Strips one leading "alias." prefix, so with alias "t" both "t.amount" and "amount" match
        // a field named "amount". Returns null when fields is null or no name matches, and the
        // first match wins when names are duplicated.
        String preStr = alias + ".";
        if (fields != null) {
            if (fieldName.startsWith(preStr)) {
                fieldName = fieldName.substring(preStr.length());
            }
            String finalFieldName = fieldName;
            return fields.stream().filter(f -> f.getName().equals(finalFieldName)).findFirst().orElse(null);
        }
        return null;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public DriverType getEntityType() {
        return DRIVER_TYPE;
    }

    public List<BaseCriteria> getParentBaseCriterias() {
        return this.baseCriteriaList;
    }

    public List<ETLOperator> getEtlOperators() {
        return this.etlOperators;
    }
}
