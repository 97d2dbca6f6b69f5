/*
 * Checks an operator that adds a computed column: it collects the fields the column's value refers
 * to, marks each as missing if it is absent from the previous step or fails the type predicates
 * the value expects, and works out the new column's type with a visitor. When everything resolves,
 * a copy of the previous field info gets the new field, with a deduplicated name and its
 * referenced ids as origins. A missing dependency, a formula error or an id that already exists
 * instead leaves the new column recorded as a missing field, with the formula noted when one is
 * involved.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFormulateInfo;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckResult;
import com.solberix.common.grammar.impl.exception.GrammarCheckException;
import com.solberix.common.grammar.impl.exception.GrammarCheckFormulaException;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldInfo;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldService;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class AddNewColumnOperatorBeanGrammarChecker extends AbstractOperatorBeanGrammarPipeChecker<AddNewColumnBean> {

    public AddNewColumnOperatorBeanGrammarChecker(GrammarPipeCheckResult preResult, GrammarPipeCheckContext context) {
        super(preResult, context);
    }


    /**
     * A null operator or value yields only a copy of the previous fields, with no new column
     * added.
     */
    @Override
    public GrammarPipeCheckResult check(AddNewColumnBean operatorBean) throws GrammarCheckException {
        if (null == operatorBean || null == operatorBean.getValue()) {
            return cloneResultFields(preResult);
        }
        GrammarPipeCheckResult result = cloneResultFields(preResult);
        AddNewColumnValueBean valueBean = operatorBean.getValue();
        // Normal path for a new id; the else branch handles an id already present upstream.
        if (!preResult.getFieldInfo().containFieldId(valueBean.getFieldId())) {
            // Maps each referenced field id to the type predicates the value expects of it.
            Map<String, List<Function<Integer, Boolean>>> baseFieldIdTypeMap = getBaseFieldIdTypeMap(valueBean);
            List<MissFieldInfo> newMissFields = getNewMissFields(baseFieldIdTypeMap);
            List<MissFormulateInfo> newMissFormulates = new ArrayList<>();
            int newFieldType;
            try {
                // Only formula errors are caught here; any other GrammarCheckException from type
                // inference propagates out of check.
                newFieldType = getNewFieldType(valueBean);
            } catch (GrammarCheckFormulaException e) {
                // 仅公式报错时，按照缺陷字段计算，同时将对应公式计入
                newMissFields.add(MissFieldInfo.createNormal(valueBean.getFieldId(), valueBean.getName()));
                newMissFormulates.add(MissFormulateInfo.create(((AddExpressionValueBean) valueBean).getValue(), false));
                return updateMissInfoResult(result, newMissFields, newMissFormulates);
            }
            // Any missing dependency makes the new column missing as well, this time with its
            // inferred type.
            if (CollectionUtils.isNotEmpty(newMissFields)) {
                newMissFields.add(MissFieldInfo.createNormal(valueBean.getFieldId(), valueBean.getName(), newFieldType));
                if (valueBean instanceof AddExpressionValueBean) {
                    // 记录对应公式
                    newMissFormulates.add(MissFormulateInfo.create(((AddExpressionValueBean) valueBean).getValue(), false));
                }
                return updateMissInfoResult(result, newMissFields, newMissFormulates);
            }
            if (valueBean instanceof AddExpressionValueBean) {
                AddExpressionValueBean expressionValueBean = (AddExpressionValueBean) valueBean;
                // 配置的字段类型与公式推断的类型不一致时，以配置的类型为准
                int expressConfigFieldType = getColumnType(expressionValueBean.getFieldType());
                if (isTypeChange(expressConfigFieldType, newFieldType)) {
                    newFieldType = expressConfigFieldType;
                }
            }
            // Names clash only against the previous step's fields.
            String newFieldName = getNewFieldName(preResult.getFieldInfo(), valueBean.getName());
            GrammarCheckFieldInfo fieldInfo = GrammarCheckFieldInfo.create(newFieldName, valueBean.getFieldId(), newFieldType);
            fieldInfo.setOriginFieldIds(baseFieldIdTypeMap.keySet());
            result.getFieldInfo().addField(fieldInfo);
            // On success, formula misses from earlier are cleared for this step.
            result.getGrammarCheckResultBean().setMissFormulateInfo(Collections.emptyList());
        } else {
            // The existing id is reported as missing and no field is added; the formula is still
            // evaluated, only to capture a formula error, and its type is discarded.
            result.getGrammarCheckResultBean().getMissFieldInfo().add(MissFieldInfo.createNormal(valueBean.getFieldId()));
            List<MissFormulateInfo> newMissFormulates = new ArrayList<>();
            if (valueBean instanceof AddExpressionValueBean) {
                try {
                    getNewFieldType(valueBean);
                } catch (GrammarCheckFormulaException e) {
                    // 必须要将公式错误计入
                    newMissFormulates.add(MissFormulateInfo.create(((AddExpressionValueBean) valueBean).getValue(), false));
                }
            }
            result.getGrammarCheckResultBean().setMissFormulateInfo(newMissFormulates);
        }
        return result;
    }

    @NotNull
    private GrammarPipeCheckResult updateMissInfoResult(GrammarPipeCheckResult result, List<MissFieldInfo> newMissFields, List<MissFormulateInfo> newMissFormulates) {
        // Formula misses replace whatever was set, while field misses are merged with the result's
        // current list, deduplicated by field id.
        result.getGrammarCheckResultBean().setMissFormulateInfo(newMissFormulates);
        result.getGrammarCheckResultBean().setMissFieldInfo(mergeMissFields(result.getGrammarCheckResultBean().getMissFieldInfo(), newMissFields));
        return result;
    }

    // 公式中的字段缺失判断
    private List<MissFieldInfo> getNewMissFields(Map<String, List<Function<Integer, Boolean>>> baseFieldIdTypeMap) {
        // A null from getMissFieldInfo means the field is usable, so it is filtered out.
        return baseFieldIdTypeMap.keySet().stream()
                .map(i -> getMissFieldInfo(i, baseFieldIdTypeMap.get(i)))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    private Map<String, List<Function<Integer, Boolean>>> getBaseFieldIdTypeMap(AddNewColumnValueBean value) throws GrammarCheckException {
        try {
            AddNewColumnValueBeanBaseFieldIdTypeVisitor getFieldIdVisitor =
                    new AddNewColumnValueBeanBaseFieldIdTypeVisitor(context.getService());
            return value.accept(getFieldIdVisitor);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            throw new GrammarCheckException(e.getMessage());
        }
    }

    private MissFieldInfo getMissFieldInfo(String fieldId, List<Function<Integer, Boolean>> supposeTypeFunctions) {
        MissFieldInfo missFieldInPreResult = getMissFieldInPreResult(fieldId);
        // 此前已经有对应缺陷字段且不是类型变化时，直接沿用
        if (null != missFieldInPreResult) {
            if (!missFieldInPreResult.isFieldTypeChange()) {
                return missFieldInPreResult;
            }
        }
        // 从本次检查执行之前的字段集合中尝试获得当前检测字段
        GrammarCheckFieldInfo fieldInfo = getFieldInfoFromPreResult(fieldId);
        // A field the previous step does not have is a normal miss.
        if (null == fieldInfo) {
            return MissFieldInfo.createNormal(fieldId);
        } else {
            // 不为空的情况下, 校验字段类型与公式期望的类型是否兼容
            if (fieldInfo.getFieldType() != 0) {
                // A single rejecting predicate is enough, e.g. a number field passed to a formula
                // expecting a string gives a type-change miss carrying the field's actual type.
                if (supposeTypeFunctions.stream().anyMatch(i -> !i.apply(fieldInfo.getFieldType()))) {
                    return MissFieldInfo.createTypeChange(fieldId, fieldInfo.getFieldName(), fieldInfo.getFieldType());
                }
            }
        }
        return null;
    }

    private String getNewFieldName(GrammarCheckFieldService preFields, String fieldName) {
        // The suffix counts up from 1 until a free name is found: if "Sales" and "Sales1" exist,
        // "Sales2" is returned.
        if (null != preFields && preFields.containFieldName(fieldName)) {
            int i = 1;
            while (!preFields.notContainFieldName(fieldName + i)) {
                i++;
            }
            return fieldName + i;
        }
        return fieldName;
    }

    private int getNewFieldType(AddNewColumnValueBean value) throws GrammarCheckException {
        // The visitor is given the previous step's fields, so the types of referenced columns come
        // from upstream.
        AddNewColumnValueBeanFieldTypeVisitor fieldTypeVisitor = new AddNewColumnValueBeanFieldTypeVisitor(this.preResult.getFieldInfo(),
                context.getService());
        try {
            return value.accept(fieldTypeVisitor);
        } catch (GrammarCheckException e) {
            throw e;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            throw new GrammarCheckException(e.getMessage());
        }
    }

    private static int getColumnType(int findedType) {
        // Codes not listed here map to COLUMN.NONE.
        switch (findedType) {
            case BICommonConstants.FORMULA_GENERATE_TYPE.STRING:
                return BICommonConstants.COLUMN.STRING;
            case BICommonConstants.FORMULA_GENERATE_TYPE.NUMBER:
                return BICommonConstants.COLUMN.NUMBER;
            case BICommonConstants.FORMULA_GENERATE_TYPE.DATE:
                return BICommonConstants.COLUMN.DATE;
            default:
                return BICommonConstants.COLUMN.NONE;
        }
    }
}
