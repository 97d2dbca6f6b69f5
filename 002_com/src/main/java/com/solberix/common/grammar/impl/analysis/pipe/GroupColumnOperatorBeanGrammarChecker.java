/*
 * Checks a group-and-summarize step. For each dimension id, then each view (target) id, listed in
 * the group's view, it fetches the dimension bean. It then verifies against the previous step's
 * fields that the source field exists with an acceptable type, and records either a miss or an
 * output field. Unlike the filter checker, the result starts empty, so the output fields are
 * exactly the grouped dimensions and targets that passed. Both the accepted source types and the
 * output type depend on the bean's first group value, worked out by paired static helpers.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckResult;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldInfo;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 分组汇总的字段检查：维度和指标字段是否缺失或类型变化
 */
public class GroupColumnOperatorBeanGrammarChecker extends AbstractOperatorBeanGrammarPipeChecker<GroupBean> {

    public GroupColumnOperatorBeanGrammarChecker(GrammarPipeCheckResult preResult, GrammarPipeCheckContext service) {
        super(preResult, service);
    }

    /**
     * A name found in selectFieldMap maps to its stored id. Otherwise a new id is built from the
     * table name encoded in the source field id plus the output name. For example, a source id on
     * table T with name "sum_a" absent from the map becomes createFineFieldId(T, "sum_a").
     */
    private static String getDimensionFieldId(Map<String, String> selectFieldMap, String fieldId, String name) {
        return CollectionUtils.isNotEmptyMap(selectFieldMap) && selectFieldMap.containsKey(name) ?
                selectFieldMap.get(name) :
                ServiceFieldIdUtils.createFineFieldId(ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fieldId), name);
    }

    /**
     * Builds the predicate the upstream field type must satisfy, based only on the first group
     * value. Type 2 gives FieldTypeChecker.DATE. Type 3 gives NUMBER for custom group types 1 and
     * 2 and STRING for 3. Type 1 with value 1 gives NOT_DATE. Every other case, including a null
     * custom group, falls through to exact equality with the declared field type.
     */
    private static Function<Integer, Boolean> getDimensionOriginFieldType(DimensionValueBean dimensionValueBean) {
        int type = dimensionValueBean.getFieldType();
        if (CollectionUtils.isNotEmpty(dimensionValueBean.getValue())) {
            DimensionGroupValueBean selectValue = dimensionValueBean.getValue().get(0);
            if (CompareUtils.isEqual(selectValue.getType(), 2)) {
                return FieldTypeChecker.DATE;
            } else if (CompareUtils.isEqual(selectValue.getType(), 3)) {
                DimensionGroupCustomGroupValueBean customGroupValueBean = (DimensionGroupCustomGroupValueBean) selectValue;
                CustomGroupValueBean group = customGroupValueBean.getGroup();
                if (null != group) {
                    switch (group.getType()) {
                        case 1:
                        case 2:
                            return FieldTypeChecker.NUMBER;
                        case 3:
                            return FieldTypeChecker.STRING;
                        // Unlisted custom group types leave the switch and end at the exact-match
                        // predicate below.
                        default:
                    }
                }
            } else if (CompareUtils.isEqual(selectValue.getType(), 1)) {
                DimensionGroupSingleValueBean singleValueBean = (DimensionGroupSingleValueBean) selectValue;
                if (1 == singleValueBean.getValue()) {
                    return FieldTypeChecker.NOT_DATE;
                }
            }
        }
        // Uses the captured declared type; for example, a declared type 16 accepts only an
        // upstream type of 16.
        return i -> i == type;
    }

    /**
     * Output type of a dimension, again decided by the first group value. Type 2 becomes 32 for
     * child values 7–10 and 12–15 and keeps the declared type otherwise (for example, child value
     * 11). Type 3 always becomes 16, and type 1 with value 1 copies the upstream field's type.
     * Anything else keeps the declared type.
     */
    private static int getDimensionFieldType(DimensionValueBean dimensionValueBean, GrammarCheckFieldInfo fieldInfoFromPreResult) {
        int type = dimensionValueBean.getFieldType();
        if (CollectionUtils.isNotEmpty(dimensionValueBean.getValue())) {
            DimensionGroupValueBean selectValue = dimensionValueBean.getValue().get(0);
            if (CompareUtils.isEqual(selectValue.getType(), 2)) {
                DimensionGroupDoubleValueBean doubleValueBean = (DimensionGroupDoubleValueBean) selectValue;
                switch (doubleValueBean.getChildValue()) {
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        type = 32;
                        break;
                    default:
                        break;
                }
            } else if (CompareUtils.isEqual(selectValue.getType(), 3)) {
                DimensionGroupCustomGroupValueBean customGroupValueBean = (DimensionGroupCustomGroupValueBean) selectValue;
                type = 16;
            } else if (CompareUtils.isEqual(selectValue.getType(), 1)) {
                DimensionGroupSingleValueBean singleValueBean = (DimensionGroupSingleValueBean) selectValue;
                if (1 == singleValueBean.getValue()) {
                    // When called from check, fieldInfoFromPreResult is non-null here:
                    // getMissFieldInfo already returned a miss whenever the same upstream lookup
                    // found nothing.
                    return fieldInfoFromPreResult.getFieldType();
                }
            }
        }
        return type;
    }

    /**
     * A summary count accepts the upstream field under FieldTypeChecker.DEFAULT_TYPE; any other
     * target needs the exact declared type.
     */
    private static Function<Integer, Boolean> getTargetOriginFieldType(int fieldType, boolean summaryCount) {
        return summaryCount ? FieldTypeChecker.DEFAULT_TYPE : i -> i == fieldType;
    }

    /**
     * The output of a summary count is always COLUMN.NUMBER, whatever the source column's type.
     */
    private static int getTargetFieldType(DimensionValueBean valueBean, boolean summaryCount) {
        return summaryCount ? BICommonConstants.COLUMN.NUMBER : valueBean.getFieldType();
    }

    /**
     * True only when the first group value has type 1 and its value is in the list for the
     * declared column type. The lists are 3, 4 or 27 for STRING, 15, 16 or 33 for NUMBER, and 29,
     * 30 or 35 for DATE. Because the lists are per type, value 16 on a NUMBER column gives true
     * but on a STRING column false. Null beans, empty value lists and other column types give
     * false.
     */
    private static boolean isSummaryCount(DimensionValueBean dimensionValueBean) {
        if (null != dimensionValueBean && CollectionUtils.isNotEmpty(dimensionValueBean.getValue())) {
            DimensionGroupValueBean selectValue = dimensionValueBean.getValue().get(0);
            int valueType = selectValue.getType();
            if (CompareUtils.isEqual(valueType, 1)) {
                DimensionGroupSingleValueBean singleValueBean = (DimensionGroupSingleValueBean) selectValue;
                switch (dimensionValueBean.getFieldType()) {
                    case BICommonConstants.COLUMN.STRING:
                        switch (singleValueBean.getValue()) {
                            case 3:
                            case 4:
                            case 27:
                                return true;
                            default:
                        }
                        break;
                    case BICommonConstants.COLUMN.NUMBER:
                        switch (singleValueBean.getValue()) {
                            case 15:
                            case 16:
                            case 33:
                                return true;
                            default:
                        }
                        break;
                    case BICommonConstants.COLUMN.DATE:
                        switch (singleValueBean.getValue()) {
                            case 29:
                            case 30:
                            case 35:
                                return true;
                            default:
                        }
                        break;
                    default:
                }
            }
        }
        return false;
    }

    @Override
    public GrammarPipeCheckResult check(GroupBean operatorBean) {
        // The result starts empty rather than from the previous fields, so upstream fields that
        // are neither grouped nor summarized do not reach later steps.
        GrammarPipeCheckResult result = GrammarPipeCheckResult.createEmpty();
        List<GrammarCheckFieldInfo> currentFields = new ArrayList<>();
        List<MissFieldInfo> currentMissFields = new ArrayList<>();
        if (null != operatorBean && null != operatorBean.getValue()) {
            GroupValueBean groupValueBean = operatorBean.getValue();
            // Dimensions are processed before views, which fixes the order of the output fields
            // and of the misses.
            List<String> dimensions = groupValueBean.getView().getDimension();
            List<String> views = groupValueBean.getView().getViews();
            Map<String, DimensionValueBean> dimensionValueBeanMap = groupValueBean.getDimensions();
            Map<String, String> selectFieldMap = groupValueBean.getSelectFieldMap();
            if (CollectionUtils.isNotEmpty(dimensions)) {
                for (String id : dimensions) {
                    // Ids with no bean in dimensionValueBeanMap are skipped without recording a
                    // miss.
                    DimensionValueBean valueBean = dimensionValueBeanMap.get(id);
                    if (null != valueBean) {
                        String fieldId = valueBean.getId();
                        String fieldName = valueBean.getName();
                        MissFieldInfo currentMissField = getMissFieldInfo(fieldId, fieldName, getDimensionOriginFieldType(valueBean));
                        if (null != currentMissField) {
                            currentMissFields.add(currentMissField);
                        } else {
                            // The output keeps the source field id as its only origin. The name
                            // serves as the display name and, when selectFieldMap has no entry, as
                            // the field part of the new id.
                            currentFields.add(GrammarCheckFieldInfo.create(fieldName, getDimensionFieldId(selectFieldMap, fieldId, fieldName), getDimensionFieldType(valueBean, getFieldInfoFromPreResult(fieldId)), new String[]{fieldId}));
                        }
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(views)) {
                for (String id : views) {
                    DimensionValueBean valueBean = dimensionValueBeanMap.get(id);
                    if (null != valueBean) {
                        String fieldId = valueBean.getId();
                        String fieldName = valueBean.getName();
                        // Computed once, since it drives both the accepted upstream type and the
                        // output type.
                        boolean summaryCount = isSummaryCount(valueBean);
                        MissFieldInfo currentMissField = getMissFieldInfo(fieldId, fieldName, getTargetOriginFieldType(valueBean.getFieldType(), summaryCount));
                        if (null != currentMissField) {
                            currentMissFields.add(currentMissField);
                        } else {
                            currentFields.add(GrammarCheckFieldInfo.create(fieldName, getDimensionFieldId(selectFieldMap, fieldId, fieldName), getTargetFieldType(valueBean, summaryCount), new String[]{fieldId}));
                        }
                    }
                }
            }
        }
        // Misses and fields are set on the empty result, and the formula list is emptied, so
        // formula findings from earlier steps are not carried forward.
        result.getGrammarCheckResultBean().setMissFieldInfo(currentMissFields);
        result.getGrammarCheckResultBean().setMissFormulateInfo(Collections.emptyList());
        result.getFieldInfo().setFieldsInfos(currentFields);
        checkDuplicateFields(result);
        return result;
    }

    /**
     * Returns null when the field is usable. An upstream miss with the same id is returned first,
     * so an earlier miss propagates unchanged. A field absent upstream gives a plain miss.
     * Otherwise the type predicate is applied, except when the upstream type is 0, which skips the
     * check. Example: a predicate requiring exactly 48 over an upstream type of 16 gives a
     * type-change miss holding 16.
     */
    private MissFieldInfo getMissFieldInfo(String fieldId, String fieldName, Function<Integer, Boolean> typeCheckFunc) {
        MissFieldInfo missFieldInPreResult = getMissFieldInPreResult(fieldId);
        if (null != missFieldInPreResult) {
            return missFieldInPreResult;
        }
        GrammarCheckFieldInfo fieldInfo = getFieldInfoFromPreResult(fieldId);
        if (null == fieldInfo) {
            return MissFieldInfo.createNormal(fieldId, fieldName);
        }
        if (fieldInfo.getFieldType() != 0 && !typeCheckFunc.apply(fieldInfo.getFieldType())) {
            return MissFieldInfo.createTypeChange(fieldId, fieldName, fieldInfo.getFieldType());
        }
        return null;
    }
}
