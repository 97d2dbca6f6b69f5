/*
 * Builds the join step of the old-dataset chain. It turns a JoinBean plus the right-hand parent's
 * criteria into one ETL join operator, then answers field questions for the steps after it.
 * translate() runs OldETLJoinOperatorTranslator over the preceding step's fields and stores the
 * operator, the name-to-field-id map and the join field info. Each overridden method calls
 * translate() first, so whichever runs first fixes that state. Field lookups then send each result
 * column either back to the preceding processor (left side) or straight to the stored right-side
 * value.
 */
package com.solberix.burger.etl.impl.processor.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.AbstractCombinePipeOperatorProcessor;
import com.solberix.burger.etl.impl.processor.helper.inherit.JoinFieldsInfo;
import com.solberix.burger.etl.impl.translator.oldetl.OldETLJoinOperatorTranslator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 老自助数据集专用Join算子
 */
public class OldETLJoinOperatorProcessor extends AbstractCombinePipeOperatorProcessor {
    private JoinBean bean;
    /**
     * Criteria of the right-hand parent, handed to the translator as the second join input.
     */
    private BaseCriteria rightCriteria;
    /**
     * Joined column names found as keys here get the two extra true flags in getCurrentFields;
     * filled by translate().
     */
    private Map<String, String> nameToFieldId = null;
    /**
     * Null until translate() runs, and stays null if the translator returns none, in which case
     * the left fields pass through unchanged.
     */
    private ETLOperator operator = null;
    /**
     * Holds the result-column lists and the result-to-left/right name maps; while null, lookups
     * fall back to the preceding processor.
     */
    private JoinFieldsInfo joinFieldsInfo = null;

    /**
     * Package-private; OldETLOperatorProcessorFactory passes the first right criteria in here.
     */
    OldETLJoinOperatorProcessor(OperatorProcessorContext context, JoinBean bean, BaseCriteria rightCriteria) {
        super(context);
        this.bean = bean;
        this.rightCriteria = rightCriteria;
        this.NAME = OperatorConstants.OPERATOR_NAME.JOIN;
    }


    @Override
    protected List<AnalysisField> getCurrentFields() {
        // translate() must come first because operator and nameToFieldId stay null until it runs.
        translate();
        List<AnalysisField> leftFields = getPreFields();
        if (NullUtils.isNull(operator)) {
            return leftFields;
        } else {
            // The output columns and their order come from the join operator's total column list,
            // not from the left fields.
            JoinColumnInfo[] cols = ((ETLJoinOperator) operator).getMultiJoinInfo().getTotalColumns();
            List<AnalysisField> fields = new ArrayList<>();

            for (JoinColumnInfo col : cols) {
                Type joinColType = col.getType();
                // A column with no type aborts the whole field list with RuntimeEngineException
                // instead of producing an untyped field.
                if (NullUtils.isNull(joinColType)) {
                    throw new RuntimeEngineException("unable to find type for join operator processor");
                }
                // Columns whose joined name is a key of nameToFieldId are created with both extra
                // flags set to true; the rest use the plain name-and-type create.
                if (nameToFieldId.containsKey(col.getJoinedColumn())) {
                    fields.add(AnalysisField.create(col.getJoinedColumn(), joinColType, true, true));
                } else {
                    fields.add(AnalysisField.create(col.getJoinedColumn(), joinColType));
                }
            }
            return fields;
        }

    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        translate();
        if (NullUtils.isNull(joinFieldsInfo)) {
            return preProcessor.getOriginFieldId(fieldName);
        } else {
            // Only the result column equal to fieldName matters. Base-result or left-mapped
            // columns are renamed to their left name and resolved by the preceding processor;
            // right-mapped columns return the stored right value as is.
            List<String> resultColumns = joinFieldsInfo.getResultColumns();
            List<String> baseResult = joinFieldsInfo.getBaseResult();
            Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
            Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();

            for (String resultColumn : resultColumns) {
                if (CompareUtils.isEqual(resultColumn, fieldName)) {
                    if (baseResult.contains(fieldName)) {
                        return preProcessor.getOriginFieldId(resultToLeftMap.get(fieldName));
                    } else {
                        if (resultToLeftMap.containsKey(fieldName)) {
                            return preProcessor.getOriginFieldId(resultToLeftMap.get(fieldName));
                        } else if (resultToRightMap.containsKey(fieldName)) {
                            return resultToRightMap.get(fieldName);
                        }
                    }
                }
            }
            // Names that are not result columns, or that appear in neither map, are resolved by
            // the preceding processor under their own name.
            return preProcessor.getOriginFieldId(fieldName);

        }
    }

    @Override
    protected String getRealPreFieldId(String fieldName, String tableName) {
        translate();
        if (!NullUtils.isNull(joinFieldsInfo)) {
            // A non-null id from the join info wins; otherwise the id is built directly from
            // tableName and fieldName.
            String preFieldId = getPreFieldFromInfo(fieldName, tableName);
            if (!NullUtils.isNull(preFieldId)) {
                return preFieldId;
            }
        }
        return getFieldID(tableName, fieldName);
    }

    private String getFieldID(String tableName, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    /**
     * Uses the same routing as getRealOriginFieldId, but builds a left column's id from this table
     * name and its left name instead of asking the preceding processor. For example, result column
     * "x" mapped to left "a" gives createFineFieldId(tableName, "a"). Returns null when nothing
     * matches, so the caller falls back.
     */
    private String getPreFieldFromInfo(String fieldName, String tableName) {
        List<String> resultColumns = joinFieldsInfo.getResultColumns();
        List<String> baseResult = joinFieldsInfo.getBaseResult();
        Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();

        for (String resultColumn : resultColumns) {
            if (CompareUtils.isEqual(resultColumn, fieldName)) {
                // Base-result membership also takes the left branch and reads the left name from
                // resultToLeftMap.
                if (baseResult.contains(fieldName) || resultToLeftMap.containsKey(fieldName)) {
                    return getFieldID(tableName, resultToLeftMap.get(fieldName));
                } else if (resultToRightMap.containsKey(fieldName)) {
                    return resultToRightMap.get(fieldName);
                }
            }
        }
        return null;
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        translate();
        // The wrapper holds just the single translated operator.
        return new ETLOperatorWrapper(Arrays.asList(operator));
    }

    @Override
    protected boolean needProcess() {
        // A bean with a null value means there is no join to run.
        return !NullUtils.isNull(bean.getValue());
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        // Double dispatch lets OldETLOperatorProcessHandler link this processor to the step before
        // it.
        return visitor.visit(this);
    }

    /**
     * 生成算子
     */
    private void translate() {
        // The null check makes translation run once and later calls reuse the cached results; if
        // the translator returns no operator, the next call translates again. It reads
        // getPreFields(), so the handler links the preceding step right after construction, before
        // anything here can trigger it.
        if (NullUtils.isNull(operator)) {
            OldETLJoinOperatorTranslator translator = new OldETLJoinOperatorTranslator(getPreFields(), rightCriteria, checker);
            operator = translator.translate(bean);
            nameToFieldId = translator.getNameToFieldId();
            joinFieldsInfo = translator.getJoinFieldsInfo();
        }
    }
}
