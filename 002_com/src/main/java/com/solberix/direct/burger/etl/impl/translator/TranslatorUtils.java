/*
 * Static helpers used when turning ETL operator settings into criteria. They classify date-like
 * projections, widen numeric types and infer a formula's result type. They also generate unique
 * aliases, decode lists of field ids into names and look up the types of join fields on two
 * criteria. getTypeByFormula works in stages: parseFormula rewrites the "${fieldId}" placeholders,
 * getArgTypeMap types each argument through getFieldTypeByName, and the rewritten formula then
 * passes through DirectFormulaUpdater and CheckFields. For a join field, the type comes from the
 * stream's projection aliases first and from its entity otherwise.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.cert.token.lang.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslatorUtils {
    public static boolean isDate(Projection projection) {
        switch (projection.getType()) {
            case Timestamp:
            case Time:
            case Date:
                return true;
            default:
                return false;
        }

    }

    /**
     * Int and Long map to Long, and Float and Double map to Double. Any other type throws, so
     * callers must pass numeric types only.
     */
    public static Type getResultFieldTypeByOriginalFieldType(Type valueType) {
        switch (valueType) {
            case Int:
                return Type.Long;
            case Long:
                return Type.Long;
            case Float:
                return Type.Double;
            case Double:
                return Type.Double;
            default:
                throw new RuntimeEngineException("The AnalysisFunction only support Number type." +
                        "The current value type is: " + valueType.toString());
        }
    }

    /**
     * 解析公式,获得同字段字典
     *
     * @param formula 表达式
     * @param names   字段字典
     * @return 参数替换后的表达式
     */
    public static String parseFormula(String formula, Map<String, String> names) {
        // The reluctant group captures the shortest text between "${" and "}", so adjacent
        // placeholders such as "${a}${b}" stay separate.
        String regex = "\\$\\{(.*?)\\}";
        int i = 0;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(formula);
        // The matcher keeps scanning the original text while formula is reassigned. Each match
        // gets the next index, even if an earlier replace already removed that placeholder.
        while (matcher.find()) {
            String name = matcher.group(1);
            String argName = "$" + i;
            // Example: "${x}+${y}" becomes "$0+$1", and names gains $0 and $1 mapped to the
            // decoded names of x and y.
            formula = formula.replace("${" + name + "}", argName);
            names.put(argName, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(name));
            i++;
        }
        return formula;
    }

    /**
     * 获得参数名到参数类型的映射
     * 参数名$i => 参数类型
     *
     * @param prefields 前置字段
     * @param args      参数映射
     * @return 参数名到参数类型的映射
     */
    private static Map<String, Type> getArgTypeMap(List<AnalysisField> prefields, Map<String, String> args) {
        Map<String, Type> argTypeMap = new HashMap<String, Type>();
        // Each argument's type is found by its decoded field name among the preceding fields.
        for (String name : args.keySet()) {
            String arg = args.get(name);
            Type type = getFieldTypeByName(prefields, arg);
            argTypeMap.put(name, type);
        }
        return argTypeMap;
    }

    /**
     * 获得计算表达式的值类型
     *
     * @param formula   表达式
     * @param prefields 前置字段
     * @return 计算表达式的值类型
     */
    public static Type getTypeByFormula(String formula, List<AnalysisField> prefields) {
        Map<String, String> fieldSet = new HashMap<String, String>();
        formula = parseFormula(formula, fieldSet);
        Map<String, Type> argTypeMap = getArgTypeMap(prefields, fieldSet);
        // The formula is updated using the argument types before CheckFields validates it against
        // the same map, and Expressions derives the result type from that check.
        formula = DirectFormulaUpdater.update(formula, argTypeMap);
        return Expressions.resultType(CheckFields.formula(formula, argTypeMap));

    }

    /**
     * The first field whose name equals the given name wins. A null or empty list, or no match,
     * falls back to String.
     */
    public static Type getFieldTypeByName(List<AnalysisField> prefields, String name) {
        if (!Collections.isEmpty(prefields)) {
            for (AnalysisField aprefield : prefields) {
                if (CompareUtils.isEqual(name, aprefield.getName())) {
                    return aprefield.getType();
                }
            }
        }
        return Type.String;
    }

    /**
     * For each base name, nameCountMap holds the next suffix to try, and every generated alias is
     * also recorded with count 1, so asking for that alias later suffixes it too. Example: "a"
     * returns "a" with {a:1}. The next "a" returns "a1" with {a:2, a1:1}, and the one after
     * returns "a2". If "a1" had already been taken, the loop skips ahead to "a2".
     */
    public static String getUniqueAliasByName(String name, Map<String, Integer> nameCountMap) {
        if (nameCountMap.containsKey(name)) {
            Integer count = nameCountMap.get(name);
            int index = 0;
            while (nameCountMap.containsKey(name + (index + count))) {
                index++;
            }
            nameCountMap.put(name, count + index + 1);
            nameCountMap.put(name + (index + count), 1);
            return name + (index + count);
        }
        nameCountMap.put(name, 1);
        return name;
    }

    /**
     * The nesting of the input is kept; a null or empty input gives a new empty list.
     */
    public static List<List<String>> translateFieldIdToName(List<List<String>> fieldIdsList) {
        List<List<String>> result = new ArrayList<List<String>>();
        if (CollectionUtils.isEmpty(fieldIdsList)) {
            return new ArrayList<List<String>>();
        }
        for (List<String> fieldIds : fieldIdsList) {
            result.add(translateFieldIds(fieldIds));
        }
        return result;
    }

    private static List<String> translateFieldIds(List<String> fieldIds) {
        if (CollectionUtils.isEmpty(fieldIds)) {
            return new ArrayList<String>();
        }
        List<String> fieldNames = new ArrayList<String>();
        for (String fieldId : fieldIds) {
            // The "__empty_field__" marker and ids without "_" are kept as they are; only ids
            // containing "_" are decoded.
            if (CompareUtils.isEqual(fieldId, "__empty_field__")) {
                fieldNames.add(fieldId);
            } else {
                fieldNames.add(fieldId.contains("_") ? ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId) : fieldId);
            }
        }
        return fieldNames;
    }

    /**
     * Each inner list pairs a left-stream field id at index 0 with a right-stream id at index 1.
     * The method returns early when isValid is true, which tests only the size of the first pair.
     * The two types of each pair are passed to UnionOutputTypeVisitor.update.
     */
    public static void checkJoinTypeInvalid(BaseCriteria leftStream, BaseCriteria rightStream, List<List<String>> joinFieldId) {
        if (isValid(joinFieldId)) {
            return;
        }
        for (int i = 0; i < joinFieldId.size(); i++) {
            String leftFieldId = joinFieldId.get(i).get(0);
            String rightFieldId = joinFieldId.get(i).get(1);
            Type leftType = getTypeFromCriteria(leftStream, leftFieldId);
            Type rightType = getTypeFromCriteria(rightStream, rightFieldId);
            UnionOutputTypeVisitor.update(leftType, rightType);
        }
    }

    /**
     * Each projection's alias is compared with the decoded field name, and the first match
     * supplies the type. If no projection matches, the type is looked up on the stream's entity.
     */
    private static Type getTypeFromCriteria(BaseCriteria stream, String fineFieldId) {
        List<Projection> projections = stream.getProjections();
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
        for (Projection projection : projections) {
            String aliasName = (String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
            if (CompareUtils.isEqual(aliasName, fieldName)) {
                return projection.getType();
            }
        }
        return getTypeFromEntity(stream.getEntity(), fineFieldId);
    }

    private static Type getTypeFromEntity(Entity entity, String fineFieldId) {
        // The fine id is mapped to a real field id, whose table id gives the entity alias used to
        // build the qualified field name. A field missing from the entity throws
        // NoFieldFoundException with the decoded name.
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        String fieldId = idNameTranslator.getRealFieldId(fineFieldId);
        String tableId = FieldIdUtils.getTableIdByFieldID(fieldId);
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);

        String entityAlias = FieldUtils.createEntityAlias(tableId);
        String entityFieldName = FieldUtils.createFieldNameByBaseEntity(entityAlias, fieldName);

        Field field = entity.getField(entityFieldName);

        if (field != null) {
            return field.getType();
        }
        throw new NoFieldFoundException(fieldName);
    }

    /**
     * True means there is nothing to compare: the list is null or empty, or its first pair has
     * fewer than two ids.
     */
    private static boolean isValid(List<List<String>> basis) {
        return CollectionUtils.isEmpty(basis) || !(basis.get(0).size() >= 2);
    }
}
