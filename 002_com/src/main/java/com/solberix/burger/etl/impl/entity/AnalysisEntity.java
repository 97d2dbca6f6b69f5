/*
 * Wraps a chain of ETL operators as an analysis entity whose data comes from running those
 * operators through an executor. Equality and hashing use the base class, but an object equals
 * this one only if it is also an AnalysisEntity.
 */
package com.solberix.burger.etl.impl.entity;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.impl.ETLExecutorManager;
import com.solberix.constant.ETLEngineType;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;

import java.util.List;

public class AnalysisEntity extends AbstractAnalysisEntity {


    public AnalysisEntity(String alias, List<Field> fields, List<ETLOperator> etlOperators, ETLEngineType etlEngineType) {
        super(alias, fields, etlOperators, etlEngineType);
    }

    @Override
    public boolean hasLimit() {
        return false;
    }


    /**
     * Builds a context with the entity's engine type and limit -1, matching hasLimit returning
     * false. Each call runs it on a new executor from the shared manager.
     */
    public DataModel getDataModel() {
        ETLContext etlContext = new ETLContext.Builder(getEtlOperators()).withEngineType(getEtlEngineType()).limit(-1).build();
        return ETLExecutorManager.INSTANCE.createEtlExecutor(etlContext).execute();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalysisEntity && super.equals(o);
    }

    @Override
    public int hashCode() {

        return super.hashCode();
    }

}
