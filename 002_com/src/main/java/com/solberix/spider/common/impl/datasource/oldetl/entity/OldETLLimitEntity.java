/*
 * Runs an old-style ETL preview over the entity's criteria and operators and exposes the result as
 * a data model cut down to the entity's fields, while also serving as a LimitEntity.
 */
package com.solberix.spider.common.impl.datasource.oldetl.entity;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.LimitEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.impl.entity.OldETLEntity;
import com.solberix.spider.impl.etl.oldetl.DefaultOldETLExecutor;
import com.solberix.utils.DataModelUtils;

import java.util.List;

public class OldETLLimitEntity extends OldETLEntity implements LimitEntity {

    public OldETLLimitEntity(String alias, List<Field> fields, List<BaseCriteria> baseCriteriaList, List<ETLOperator> etlOperators) {
        super(alias, fields, baseCriteriaList, etlOperators);
    }

    public DataModel getDataModel() {
        // Each call builds a new executor and reruns the whole preview, so the result is not
        // cached between calls.
        return DataModelUtils.getDecorateDataModel(new DefaultOldETLExecutor().executePreview(baseCriteriaList, etlOperators), getFields());
    }

    public Limit getLimit() {
        return null;
    }
}
