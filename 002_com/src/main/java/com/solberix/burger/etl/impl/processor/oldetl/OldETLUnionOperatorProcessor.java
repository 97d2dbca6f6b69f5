/*
 * Builds the union step of an ETL pipeline from a UnionBean. needProcess decides whether a union
 * applies at all. Every other entry point first calls translate, which turns the bean into an
 * operator and caches it in fields together with a name-to-id map and per-column mapping info.
 * getCurrentFields derives the output fields from the operator's columns and types. The two
 * field-id lookups trace a result column back to its left input first, then to the right inputs.
 * When translation yields nothing, the methods fall back to the previous processor's fields or to
 * ids built from the given names.
 */
package com.solberix.burger.etl.impl.processor.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.AbstractCombinePipeOperatorProcessor;
import com.solberix.burger.etl.impl.processor.helper.inherit.UnionFieldsInfo;
import com.solberix.burger.etl.impl.translator.oldetl.OldETLUnionOperatorTranslator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.ETLUnionOperator;
import com.solberix.spider.etl.utils.RowStreamUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OldETLUnionOperatorProcessor extends AbstractCombinePipeOperatorProcessor {
    private UnionBean bean;
    private List<BaseCriteria> rightCriteriaList;
    /**
     * Filled by translate; output columns whose names appear as keys are created in
     * getCurrentFields with the two extra true flags.
     */
    private Map<String, String> nameToFieldId = null;
    private ETLOperator operator = null;
    /**
     * Parallel lists indexed by result column: the left column name and, for each right input, its
     * entry at the same index, where null means that input has no such column.
     */
    private UnionFieldsInfo unionFieldsInfo = null;

    OldETLUnionOperatorProcessor(OperatorProcessorContext context, UnionBean bean, List<BaseCriteria> rightCriteriaList) {
        super(context);
        this.bean = bean;
        this.rightCriteriaList = rightCriteriaList;
        this.NAME = OperatorConstants.OPERATOR_NAME.UNION;
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        translate();
        if (NullUtils.isNull(operator)) {
            return getPreFields();
        }
        // Columns and types are parallel arrays, so index i of both describes the same output
        // column.
        String[] totalCols = ((ETLUnionOperator) operator).getUnionInfo().getTotalColumns();
        Type[] totalTypes = ((ETLUnionOperator) operator).getUnionInfo().getTotalTypes();
        List<AnalysisField> fields = new ArrayList<>();
        for (int i = 0; i < totalCols.length; i++) {
            if (nameToFieldId.containsKey(totalCols[i])) {
                fields.add(AnalysisField.create(totalCols[i], totalTypes[i], true, true));
            } else {
                fields.add(AnalysisField.create(totalCols[i], totalTypes[i]));
            }
        }
        // When the previous processor inherits permission and relation, a Double tag column, whose
        // name is derived from all the union columns, is appended after them.
        if (preProcessor.isInheritPermissionAndRelation()) {
            fields.add(AnalysisField.create(RowStreamUtils.getTagName(totalCols), Type.Double, true, true));
        }
        return fields;
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        translate();
        if (NullUtils.isNull(unionFieldsInfo)) {
            return preProcessor.getOriginFieldId(fieldName);
        } else {
            List<String> resultColumns = unionFieldsInfo.getResultColumns();
            List<String> leftColumns = unionFieldsInfo.getLeftColumns();
            List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
            int size = resultColumns.size();
            for (int i = 0; i < size; i++) {
                // Only the first matching result column decides. A non-null left name is resolved
                // through the previous processor, otherwise the first non-null right entry is
                // returned unchanged, so right inputs are never resolved further.
                if (CompareUtils.isEqual(resultColumns.get(i), fieldName)) {
                    String leftFieldName = leftColumns.get(i);
                    if (leftFieldName != null) {
                        return preProcessor.getOriginFieldId(leftFieldName);
                    } else {
                        for (List<String> rightColumn : rightColumns) {
                            String rightFieldId = rightColumn.get(i);
                            if (rightFieldId == null) {
                                continue;
                            }
                            return rightFieldId;
                        }
                    }
                }
            }
        }
        // Also reached when no result column matches, or when the matching column is null in every
        // input, so the plain name is returned.
        return fieldName;
    }

    private String getFieldID(String tableName, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    @Override
    protected String getRealPreFieldId(String fieldName, String tableName) {
        translate();
        if (!NullUtils.isNull(unionFieldsInfo)) {
            return getPreFieldFromInfo(fieldName, tableName);
        }
        return getFieldID(tableName, fieldName);
    }

    /**
     * Same walk as getRealOriginFieldId, but a left name is combined with tableName into a field
     * id instead of being resolved upstream. An unmatched name is combined the same way.
     */
    private String getPreFieldFromInfo(String fieldName, String tableName) {
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        int size = resultColumns.size();
        for (int i = 0; i < size; i++) {
            if (CompareUtils.isEqual(resultColumns.get(i), fieldName)) {
                String leftFieldName = leftColumns.get(i);
                if (!NullUtils.isNull(leftFieldName)) {
                    return getFieldID(tableName, leftFieldName);
                } else {
                    for (List<String> rightColumn : rightColumns) {
                        String rightFieldId = rightColumn.get(i);
                        if (!NullUtils.isNull(rightFieldId)) {
                            return rightFieldId;
                        }
                    }
                }
            }
        }
        // For example, a fieldName that matches no result column yields the id built from
        // tableName and fieldName.
        return getFieldID(tableName, fieldName);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        translate();
        return new ETLOperatorWrapper(Arrays.asList(operator));
    }

    @Override
    protected boolean needProcess() {
        // A union is needed only when the bean has a value listing at least two tables; a missing,
        // empty or single-table list leaves nothing to combine.
        return !NullUtils.isNull(bean.getValue()) && !isOnlyCurrentTable(bean.getValue().getTables());
    }

    private boolean isOnlyCurrentTable(List<JoinUnionBeanValueTable> tables) {
        return CollectionUtils.isEmpty(tables) || tables.size() == 1;
    }

    private void translate() {
        // The null check runs the translator once per processor; while it keeps returning null,
        // every call translates again. The three cached fields are always assigned together from
        // the same translator.
        if (NullUtils.isNull(operator)) {
            OldETLUnionOperatorTranslator translator = new OldETLUnionOperatorTranslator(
                    getPreFields(), rightCriteriaList, checker);
            operator = translator.translate(bean);
            nameToFieldId = translator.getNameToFieldId();
            unionFieldsInfo = translator.getUnionFieldsInfo();
        }
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }


}
