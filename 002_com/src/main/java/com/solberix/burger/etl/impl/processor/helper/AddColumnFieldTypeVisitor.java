/*
 * Works out the column Type an added ETL column will have, based on the kind of add-column bean
 * visited. preFields lists the fields that exist before the column is added. It is used to resolve
 * the types of formulas and of aggregated origin fields. Time-part columns use AddColumnTypeUtils.
 * Expression columns either take a fixed type or infer one from the formula and widen it with
 * AddExpressionColumnTypeVisitor. Aggregate columns combine the origin field's type with the
 * summary function, while empty beans give null.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.translator.ETLOperatorTranslatorHelper;
import com.solberix.constant.Type;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.foundation.utils.ServiceFieldIdUtils;

import java.util.List;

public class AddColumnFieldTypeVisitor implements AddNewColumnValueBeanVisitor<Type> {
    /**
     * Upstream fields, only read here; formula inference and origin-field lookups resolve names
     * against this list.
     */
    private final List<AnalysisField> preFields;

    public AddColumnFieldTypeVisitor(List<AnalysisField> preFields) {
        this.preFields = preFields;
    }

    @Override
    public Type visit(EmptyAddNewColumnBean value) {
        return null;
    }

    @Override
    public Type visit(GetFieldTimeValueBean value) {
        int unit = value.getValue().getUnit();
        // The unit is a time group code; a group that AddColumnBeanTypeUtils classifies as numeric
        // becomes Int, and any other becomes String.
        return AddColumnTypeUtils.getAddColumnTypeByTimeGroup(unit);
    }

    @Override
    public Type visit(AddExpressionValueBean value) {
        switch (value.getFieldType()) {
            // 0: type is inferred from the formula
            case BICommonConstants.FORMULA_GENERATE_TYPE.AUTO:
                String fomular = DirectFormulaUtils.replaceEqualSign(value.getValue());
                Type type = ETLOperatorTranslatorHelper.getTypeByFormula(fomular, preFields);
                // The inferred type is widened: numeric and boolean results become Double, date
                // and time results become Timestamp, and strings stay String.
                return type.accept(new AddExpressionColumnTypeVisitor());
            case BICommonConstants.FORMULA_GENERATE_TYPE.STRING:
                return Type.String;
            case BICommonConstants.FORMULA_GENERATE_TYPE.NUMBER:
                return Type.Double;
            case BICommonConstants.FORMULA_GENERATE_TYPE.DATE:
                return Type.Timestamp;
            default:
                // Any other fieldType code is rejected with an exception rather than left as a
                // null type.
                throw new IllegalArgumentException("missing fieldType case");
        }
    }

    @Override
    public Type visit(TimeDiffValueBean value) {
        return Type.Long;
    }

    @Override
    public Type visit(AddFieldRankColumnBean value) {
        return Type.Int;
    }

    @Override
    public Type visit(AddAllValueColumnBean value) {
        // The origin is a fine field id; the decoded field name is looked up in preFields to get
        // the source type.
        String fieldId = value.getValue().getOrigin();
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
        Type originType = ETLOperatorTranslatorHelper.getFieldTypeByName(preFields, fieldName);
        BasicAggregateFunction summary = AddColumnTypeUtils.getSummaryType(value.getValue().getSummary());
        // Summary codes other than 1 to 4 map to null, so the column type stays unknown.
        if (summary == null) {
            return null;
        }
        switch (summary) {
            case SUM:
                // SUM widens the origin type through the helper, AVG is always Double, and MAX and
                // MIN keep the origin type unchanged.
                return ETLOperatorTranslatorHelper.getResultFieldTypeByOriginalFieldType(originType);
            case AVG:
                return Type.Double;
            case MAX:
            case MIN:
                return originType;
            default:
                return null;
        }
    }

    @Override
    public Type visit(AddAllAccumulativeValueBean value) {
        BasicAggregateFunction summary = AddColumnTypeUtils.getSummaryType(value.getValue().getSummary());
        // AVG returns Double without looking up the origin field. Every other summary, including
        // null from an unknown code, takes the SUM-style widening of the origin type, so MAX and
        // MIN are widened here too.
        if (summary == BasicAggregateFunction.AVG) {
            return Type.Double;
        }
        String fineFieldId = value.getValue().getOrigin();
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
        Type originType = ETLOperatorTranslatorHelper.getFieldTypeByName(preFields, fieldName);
        return ETLOperatorTranslatorHelper.getResultFieldTypeByOriginalFieldType(originType);
    }

    @Override
    public Type visit(AddAutoGroupColumnBean value) {
        // All three grouping beans give a String column, whatever the source field type.
        return Type.String;
    }

    @Override
    public Type visit(AddNumberCustomGroupBean value) {
        return Type.String;
    }

    @Override
    public Type visit(AddStringCustomGroupValueBean value) {
        return Type.String;
    }
}
