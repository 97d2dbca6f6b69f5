/*
 * Adds ETL steps and an engine choice to a named source entity with fields. Subclasses supply the
 * data model and say whether it is windowed. getRowIterator wraps that model with one column type
 * per field. Equality adds the steps and the engine to the checks inherited from
 * AbstractSourceEntity.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A self-service data set: the rows its ETL steps produce, run by the given engine.
 */
public abstract class AbstractAnalysisEntity extends AbstractSourceEntity {

    /**
     * Held as passed in: the list is not copied, so later changes by the caller show through.
     */
    private final List<ETLOperator> etlOperators;
    private final ETLEngineType etlEngineType;

    protected AbstractAnalysisEntity(String alias, List<Field> fields, List<ETLOperator> etlOperators, ETLEngineType etlEngineType) {
        super(alias, fields);
        this.etlOperators = etlOperators;
        this.etlEngineType = etlEngineType;
    }

    public List<ETLOperator> getEtlOperators() {
        return etlOperators;
    }

    public ETLEngineType getEtlEngineType() {
        return etlEngineType;
    }

    /**
     * Whether only a window of the rows is read.
     */
    public abstract boolean hasLimit();

    /**
     * Declared again as abstract so every concrete subclass must supply the model.
     */
    @Override
    public abstract DataModel getDataModel();

    /**
     * The rows of {@link #getDataModel()}, typed as the fields.
     */
    @Override
    public RowIterator getRowIterator() {
        List<Field> fields = getFields();
        // A null field list gives an empty type array instead of failing.
        Type[] types = new Type[fields == null ? 0 : fields.size()];
        for (int i = 0; i < types.length; i++) {
            // The types follow field order. Fields [int, string] give a two-entry array, index 0
            // int and index 1 string.
            types[i] = fields.get(i).getType();
        }
        // getDataModel is called once here, and each call builds a new iterator.
        return new DirectDataModelRowIterator(getDataModel(), types);
    }

    @Override
    public DriverType getEntityType() {
        // Every subclass reports the analysis driver type unless it overrides this.
        return DefaultDriverTypes.ANALYSIS;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals requires the same runtime class first, and && stops there when it fails, so
        // the cast is only reached for a matching class.
        return super.equals(o)
                && AssistUtils.equals(etlOperators, ((AbstractAnalysisEntity) o).etlOperators)
                && AssistUtils.equals(etlEngineType, ((AbstractAnalysisEntity) o).etlEngineType);
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with the two fields compared in equals.
        return AssistUtils.hashCode(super.hashCode(), etlOperators, etlEngineType);
    }
}
