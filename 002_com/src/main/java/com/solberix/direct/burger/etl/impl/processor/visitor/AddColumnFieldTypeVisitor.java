/*
 * Works out the column Type that each kind of add-new-column bean will produce; a caller passes
 * this visitor to a bean and gets a Type back. Rank, time difference and grouping kinds map
 * straight to a fixed type. Expression, total-value and accumulative kinds depend on earlier
 * columns, looked up in preFields. A null result means no type was chosen.
 */
package com.solberix.direct.burger.etl.impl.processor.visitor;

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
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.impl.processor.helper.AddColumnTypeUtils;
import com.solberix.direct.burger.etl.impl.translator.TranslatorUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.foundation.utils.ServiceFieldIdUtils;

import java.util.List;

public class AddColumnFieldTypeVisitor implements AddNewColumnValueBeanVisitor<Type> {

    /**
     * Columns present before the new one is added, read to resolve formula and origin field types
     * and never modified here.
     */
    private final List<AnalysisField> preFields;
    public AddColumnFieldTypeVisitor(List<AnalysisField> preFields){
        this.preFields = preFields;
    }
    @Override
    public Type visit(EmptyAddNewColumnBean bean) {
        // An empty bean yields no type, so callers receive null and must handle it.
        return null;
    }

    @Override
    public Type visit(GetFieldTimeValueBean bean) {
        // The time-group unit decides the type, and AddColumnGroupTypeVisitor returns this same
        // unit for this bean.
        int unit = bean.getValue().getUnit();
        return AddColumnTypeUtils.getAddColumnTypeByTimeGroup(unit);
    }

    @Override
    public Type visit(AddExpressionValueBean bean) {
        // Code 0 infers the type from the formula, 1, 2 and 3 pin String, Double and Timestamp,
        // and any other code is rejected.
        int fieldType = bean.getFieldType();
        switch (fieldType) {
            case 0:
                // The inferred type is then widened, so for example an Int result becomes Double
                // and a Date becomes Timestamp.
                String formula = DirectFormulaUtils.replaceEqualSign(bean.getValue());
                Type type = TranslatorUtils.getTypeByFormula(formula, preFields);
                return type.accept(new AddExpressionColumnTypeVisitor());
            case 1:
                return Type.String;
            case 2:
                return Type.Double;
            case 3:
                return Type.Timestamp;
            default:
                throw new IllegalArgumentException("missing fieldType case");
        }
    }

    @Override
    public Type visit(TimeDiffValueBean bean) {
        return Type.Long;
    }

    @Override
    public Type visit(AddFieldRankColumnBean bean) {
        return Type.Int;
    }

    @Override
    public Type visit(AddAllValueColumnBean bean) {
        // The origin id is decoded and its type looked up before the switch, so this lookup runs
        // even for AVG.
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getOrigin());
        Type originType = TranslatorUtils.getFieldTypeByName(preFields, fieldName);
        switch (AddColumnTypeUtils.getSummaryType(bean.getValue().getSummary())) {
            case AVG:
                return Type.Double;
            case MIN:
            case MAX:
                return originType;
            case SUM:
                return TranslatorUtils.getResultFieldTypeByOriginalFieldType(originType);
            default:
                // Aggregates other than AVG, MIN, MAX and SUM have no type here and yield null.
                return null;
        }
    }

    @Override
    public Type visit(AddAllAccumulativeValueBean bean) {
        // AVG is checked first, so it returns Double without decoding or looking up the origin
        // field.
        if(AddColumnTypeUtils.getSummaryType(bean.getValue().getSummary()) == BasicAggregateFunction.AVG){
            return Type.Double;
        }
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getOrigin());
        Type originType = TranslatorUtils.getFieldTypeByName(preFields, fieldName);
        // Unlike the total-value case, every non-AVG summary, MIN and MAX included, goes through
        // the result-type mapping instead of keeping the origin type.
        return TranslatorUtils.getResultFieldTypeByOriginalFieldType(originType);
    }

    @Override
    public Type visit(AddAutoGroupColumnBean bean) {
        // All three grouping kinds give a String column whatever the bean holds.
        return Type.String;
    }

    @Override
    public Type visit(AddNumberCustomGroupBean bean) {
        return Type.String;
    }

    @Override
    public Type visit(AddStringCustomGroupValueBean bean) {
        return Type.String;
    }
}
