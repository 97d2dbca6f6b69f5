/*
 * Static helpers shared by ETL operator translators for field types, formula parsing, alias
 * de-duplication, field id decoding and join-key type checks. getTypeByFormula chains
 * parseFormula, which rewrites ${id} placeholders to positional $n names and records each decoded
 * field name, with getArgTypeMap, which looks each name up in the previous step's fields. It then
 * asks the expression library for the result type. checkJoinTypeInvalid resolves each join pair's
 * type from the left and right criteria, first from projections and then from the underlying
 * entity, and passes both types to OutputTypeVisitor.update.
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
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ETLOperatorTranslatorHelper {

    /**
     * Treats timestamp, time and date projections as date-like; every other type returns false.
     */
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
     * Widens integer inputs to Long and floating inputs to Double, so Int becomes Long; any
     * non-numeric type throws.
     */
    public static Type getResultFieldTypeByOriginalFieldType(Type valueType) {
        switch (valueType) {
            case Int:
            case Long:
                return Type.Long;
            case Float:
            case Double:
                return Type.Double;
            default:
                throw new RuntimeEngineException("The AnalysisFunction only support Number type." +
                        "The current value type is: " + valueType.toString());
        }
    }

    /**
     * 把${A}解析为$0
     */
    public static String parseFormula(String formula, Map<String, String> argumentMap) {
        // The non-greedy group makes ${A}+${B} yield two matches, A and B, rather than one match
        // spanning both.
        String regex = "\\$\\{(.*?)\\}";
        Matcher matcher = Pattern.compile(regex).matcher(formula);
        int id = 0;
        // The matcher scans the original text while formula is rewritten, and String.replace swaps
        // every occurrence of a placeholder at its first match. For example, ${A}*${B} becomes
        // $0*$1, with $0 and $1 mapped to the decoded names of A and B.
        while (matcher.find()) {
            String fieldId = matcher.group(1);
            String replacement = "$" + id;
            formula = formula.replace("${" + fieldId + "}", replacement);
            argumentMap.put(replacement, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId));
            id++;
        }
        return formula;
    }

    /**
     * Maps each positional argument name to the type of the field it refers to, defaulting to
     * String when no previous field matches.
     */
    private static Map<String, Type> getArgTypeMap(List<AnalysisField> preFields, Map<String, String> argumentMap) {
        Map<String, Type> argTypeMap = new HashMap<>();
        for (String key : argumentMap.keySet()) {
            String fieldName = argumentMap.get(key);
            Type fieldType = getFieldTypeByName(preFields, fieldName);
            argTypeMap.put(key, fieldType);
        }
        return argTypeMap;
    }

    public static Type getTypeByFormula(String formula, List<AnalysisField> preFields) {
        Map<String, String> argumentMap = new HashMap<>();
        String parsedFormula = parseFormula(formula, argumentMap);
        Map<String, Type> argTypeMap = getArgTypeMap(preFields, argumentMap);
        // The rewritten formula and the argument types are checked together, and the expression's
        // result type is returned.
        return Expressions.resultType(CheckFields.formula(parsedFormula, argTypeMap));
    }


    /**
     * Returns the type of the first field with a matching name; an empty field list or no match
     * gives String.
     */
    public static Type getFieldTypeByName(List<AnalysisField> fields, String fieldName) {
        if (Collections.isEmpty(fields)) {
            return Type.String;
        }
        Optional<AnalysisField> analysisField = fields.stream().filter(
                f -> CompareUtils.isEqual(fieldName, f.getName())
        ).findFirst();
        if (analysisField.isPresent()) {
            return analysisField.get().getType();
        }
        return Type.String;
    }

    /**
     * 产生一个去掉重复性之后的字段名，保证字段名的唯一性
     */
    public static String getUniqueAliasByName(String fieldName, Map<String, Integer> fieldNameCountMap) {
        // fieldNameCountMap holds the next suffix to try for each name and marks generated aliases
        // as taken. Trace: "a" gives "a" (a=1); "a1" gives "a1" (a1=1); "a" again starts at suffix
        // 1, finds a1 taken, returns "a2" and stores a=3 and a2=1.
        if (fieldNameCountMap.containsKey(fieldName)) {
            Integer count = fieldNameCountMap.get(fieldName);
            int offset = 0;
            String alias;
            int newCount;
            while (true) {
                newCount = count + offset;
                alias = fieldName + newCount;
                if (!fieldNameCountMap.containsKey(alias)) {
                    break;
                } else {
                    offset++;
                }
            }
            // Storing newCount + 1 makes the next duplicate start after the suffix just used, and
            // registering the alias keeps it from being handed out again.
            fieldNameCountMap.put(fieldName, newCount + 1);
            fieldNameCountMap.put(alias, 1);
            return alias;
        } else {
            fieldNameCountMap.put(fieldName, 1);
            return fieldName;
        }
    }


    /**
     * Decodes each inner list of field ids separately, keeping list order; empty input gives a new
     * empty list.
     */
    public static List<List<String>> translateFieldIdToName(List<List<String>> basis) {
        List<List<String>> newBasis = new ArrayList<>();
        if (CollectionUtils.isEmpty(basis)) {
            return new ArrayList<>();
        }
        for (List<String> fieldIds : basis) {
            newBasis.add(translateFieldIds(fieldIds));
        }
        return newBasis;
    }


    private static List<String> translateFieldIds(List<String> fieldIds) {
        if (CollectionUtils.isEmpty(fieldIds)) {
            return new ArrayList<>();
        }

        List<String> fieldNames = new ArrayList<>();
        for (String fieldId : fieldIds) {
            // The __empty_field__ marker and ids without an underscore are kept as they are; only
            // underscored ids are decoded to field names.
            if (!CompareUtils.isEqual(fieldId, "__empty_field__")) {
                fieldNames.add(fieldId.contains("_") ? ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId) : fieldId);
            } else {
                fieldNames.add(fieldId);
            }

        }
        return fieldNames;
    }

    public static void checkJoinTypeInvalid(BaseCriteria leftCriteria, BaseCriteria rightCriteria, List<List<String>> basis) {
        // Returns early when there are no pairs or the first pair has fewer than two ids; later
        // pairs are read at index 0 as left and index 1 as right.
        if (isValid(basis)) {
            return;
        }
        for (List<String> tempBasis : basis) {
            String leftFieldId = tempBasis.get(0);
            String rightFieldId = tempBasis.get(1);
            Type leftType = getTypeFromCriteria(leftCriteria, leftFieldId);
            Type rightType = getTypeFromCriteria(rightCriteria, rightFieldId);
            OutputTypeVisitor.update(leftType, rightType);
        }
    }


    private static Type getTypeFromCriteria(BaseCriteria criteria, String fieldId) {
        List<Projection> projections = criteria.getProjections();
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
        for (Projection projection : projections) {
            // The visitor yields the projection's field name, which is compared with the decoded
            // name of the join field id; the first matching projection wins.
            String accept = (String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
            if (CompareUtils.isEqual(accept, fieldName)) {
                return projection.getType();
            }
        }
        // A field not projected by the criteria is looked up on its entity instead.
        return getTypeFromEntity(criteria.getEntity(), fieldId);
    }

    private static Type getTypeFromEntity(Entity entity, String fineFieldId) {
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        // The id is mapped to its real field id first. Its table id then gives the entity alias
        // that qualifies the field name, and a missing field throws NoFieldFoundException.
        String fieldId = idNameTranslator.getRealFieldId(fineFieldId);
        String tableIdByFieldId = FieldIdUtils.getTableIdByFieldID(fieldId);
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
        String fieldNameByBaseEntity = FieldUtils.createFieldNameByBaseEntity(FieldUtils.createEntityAlias(tableIdByFieldId), fieldName);
        Field field = entity.getField(fieldNameByBaseEntity);
        if (field != null) {
            return field.getType();
        } else {
            throw new NoFieldFoundException(fieldName);
        }
    }

    private static boolean isValid(List<List<String>> basis) {
        return CollectionUtils.isEmpty(basis) || basis.get(0).size() < 2;
    }
}
