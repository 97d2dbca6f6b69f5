/*
 * Static, stateless helpers for translating ETL operators: type checks on projections, widening of
 * numeric result types, formula typing, unique alias generation, and join-basis handling. Formula
 * typing runs parseFormula, then getArgTypeMap (which calls getFieldTypeByName per argument), and
 * hands the rewritten formula and argument types to Expressions and CheckFields. Join checking
 * resolves each key's type first from a criteria's projections, then from its entity. The only
 * mutable data touched are maps the caller passes in, which parseFormula and getUniqueAliasByName
 * fill in place.
 */
package com.solberix.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.constant.Type;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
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
     * Timestamp, Time and Date all count as dates; every other type, String included, returns
     * false.
     */
    public static boolean isDate(Projection projection) {
        Type type = projection.getType();
        switch (type) {
            case Timestamp:
            case Time:
            case Date:
                return true;
            default:
                return false;
        }
    }

    /**
     * Int and Long widen to Long, Float and Double widen to Double; any other type throws, so
     * callers must pass only numeric types.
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
     * Rewrites each ${fieldId} placeholder into a positional argument and records in the caller's
     * argumentMap which decoded field name each argument stands for. For example "${f1}+${f2}"
     * returns "$0+$1", with $0 and $1 mapped to the decoded names of f1 and f2. The matcher keeps
     * scanning the original string even though formula is reassigned.
     */
    public static String parseFormula(String formula, Map<String, String> argumentMap) {
        // Non-greedy, so "${a}+${b}" yields two matches rather than one spanning "a}+${b".
        String regex = "\\$\\{(.*?)\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(formula);
        int id = 0;
        while (matcher.find()) {
            String fieldId = matcher.group(1);
            String replacement = "$" + id;
            // String.replace is literal, not regex, and replaces every occurrence of this
            // placeholder at once.
            formula = formula.replace("${" + fieldId + "}", replacement);
            argumentMap.put(replacement, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId));
            id++;
        }
        return formula;
    }

    /**
     * Keys are the $n placeholders; a name not found among preFields gets the String type.
     */
    private static Map<String, Type> getArgTypeMap(List<AnalysisField> preFields, Map<String, String> argumentMap) {
        Map<String, Type> argTypeMap = new HashMap<String, Type>();
        for (String key : argumentMap.keySet()) {
            String fieldName = argumentMap.get(key);
            Type fieldType = getFieldTypeByName(preFields, fieldName);
            argTypeMap.put(key, fieldType);
        }
        return argTypeMap;
    }

    public static Type getTypeByFormula(String formula, List<AnalysisField> preFields) {
        Map<String, String> argumentMap = new HashMap<String, String>();
        formula = parseFormula(formula, argumentMap);
        Map<String, Type> argTypeMap = getArgTypeMap(preFields, argumentMap);
        return Expressions.resultType(CheckFields.formula(formula, argTypeMap));
    }

    /**
     * Returns the type of the first field whose name matches. An empty list or an unmatched name
     * falls back to String rather than failing.
     */
    public static Type getFieldTypeByName(List<AnalysisField> fields, String fieldName) {
        if (Collections.isEmpty(fields)) {
            return Type.String;
        } else {
            Optional<AnalysisField> analysisField = fields.stream().filter(f -> CompareUtils.isEqual(fieldName, f.getName())).findFirst();
            if (analysisField.isPresent()) {
                return analysisField.get().getType();
            } else {
                return Type.String;
            }
        }
    }

    /**
     * The count map stores, per base name, the next suffix to try, and marks every alias already
     * issued. With an empty map, "a" returns "a" and sets a=1. A second "a" tries "a1", finds it
     * free, returns it and sets a=2, a1=1. If the map already held a1 (say a real column), the
     * loop would skip to "a2" and then set a=3.
     */
    public static String getUniqueAliasByName(String fieldName, Map<String, Integer> fieldNameCountMap) {
        if (fieldNameCountMap.containsKey(fieldName)) {
            Integer count = fieldNameCountMap.get(fieldName);
            int offset = 0;
            int newCount = 0;
            String alias;
            while (true) {
                newCount = count + offset;
                alias = fieldName + newCount;
                if (fieldNameCountMap.containsKey(alias)) {
                    offset += 1;
                } else {
                    break;
                }
            }
            // Storing newCount + 1 makes the next request for this name start past the alias just
            // issued, and registering the alias keeps a later field literally named like it from
            // reusing it.
            fieldNameCountMap.put(fieldName, newCount + 1);
            fieldNameCountMap.put(alias, 1);
            return alias;
        } else {
            fieldNameCountMap.put(fieldName, 1);
            return fieldName;
        }
    }

    /**
     * Keeps the row structure of the basis and converts each id within it; a null or empty basis
     * yields a new empty list.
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
            // The "__empty_field__" marker and ids without an underscore pass through unchanged;
            // only underscore-containing ids are decoded into field names.
            if (!CompareUtils.isEqual(fieldId, "__empty_field__")) {
                fieldNames.add(fieldId.contains("_") ? ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId) : fieldId);
            } else {
                fieldNames.add(fieldId);
            }
        }
        return fieldNames;
    }

    /**
     * Nothing is checked when the basis is empty or its first row has fewer than two entries.
     * Otherwise each row holds the left field id at index 0 and the right at index 1, and both
     * resolved types are passed to OutputTypeVisitor.update.
     */
    public static void checkJoinTypeInvalid(BaseCriteria leftCriteria, BaseCriteria rightCriteria, List<List<String>> basis) {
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
            // Each projection's name comes from the visitor, is cast to String and is compared
            // with the decoded field name.
            String accept = (String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
            if (CompareUtils.isEqual(accept, fieldName)) {
                return projection.getType();
            }
        }
        // No projection matched, so the type is taken from the criteria's entity, which may throw.
        return getTypeFromEntity(criteria.getEntity(), fieldId);
    }

    /**
     * Maps the id to its real field id, derives its table id and builds the entity-qualified field
     * name used as the lookup key. An absent field raises NoFieldFoundException with the decoded
     * name.
     */
    private static Type getTypeFromEntity(Entity entity, String fineFieldId) {
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        String fieldId = idNameTranslator.getRealFieldId(fineFieldId);
        String tableIdByFieldId = FieldIdUtils.getTableIdByFieldID(fieldId);
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
        String fieldNameByBaseEntity = FieldUtils.createFieldNameByBaseEntity(FieldUtils.createEntityAlias(tableIdByFieldId), fieldName);
        Field field = entity.getField(fieldNameByBaseEntity);
        if (field != null) {
            return field.getType();
        }
        throw new NoFieldFoundException(fieldName);
    }

    /**
     * Only the first row's size is inspected; true means there is nothing to check.
     */
    private static boolean isValid(List<List<String>> basis) {
        return CollectionUtils.isEmpty(basis) || basis.get(0).size() < 2;
    }
}
