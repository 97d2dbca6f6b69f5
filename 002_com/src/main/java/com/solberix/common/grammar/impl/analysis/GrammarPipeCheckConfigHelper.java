/*
 * Provides static helpers the config services use to match relations against field lists and to
 * build the formula object passed to the formula cell's validator. Relation matching compares sets
 * of field ids, so the order and any duplicates in the lists do not matter.
 */
package com.solberix.common.grammar.impl.analysis;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFieldVO;
import com.solberix.common.api.vo.relation.FineBusinessRelation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Helpers shared by the grammar check configuration services.
 */
public final class GrammarPipeCheckConfigHelper {

    private GrammarPipeCheckConfigHelper() {
    }

    /**
     * The relations whose "this" side uses exactly the primary fields and whose "that" side uses
     * exactly the foreign fields, compared by field id regardless of order.
     */
    public static List<FineBusinessRelation> getTableRelation(List<FineBusinessField> primaryField, List<FineBusinessField> foreignField,
                                                              List<FineBusinessRelation> relations) {
        List<FineBusinessRelation> result = new ArrayList<>();
        // Null relations give an empty list, and a null field list counts as an empty id set.
        if (null == relations) {
            return result;
        }
        Set<String> primaryIds = ids(primaryField);
        Set<String> foreignIds = ids(foreignField);
        for (FineBusinessRelation relation : relations) {
            // Matching is directional: a relation stored the other way round, with its "this" side
            // on the foreign fields, is not counted. For example, primary {t.a, t.b} and foreign
            // {u.x} match a relation whose "this" fields are [t.b, t.a] and whose "that" fields
            // are [u.x].
            if (null != relation && primaryIds.equals(ids(relation.getThisFields())) && foreignIds.equals(ids(relation.getThatFields()))) {
                result.add(relation);
            }
        }
        return result;
    }

    private static Set<String> ids(List<FineBusinessField> fields) {
        if (null == fields) {
            return new HashSet<>();
        }
        // Null entries are dropped, but a null id returned by getId stays in the set as a single
        // null element.
        return fields.stream().filter(f -> null != f).map(FineBusinessField::getId).collect(Collectors.toSet());
    }

    /**
     * A formula to validate: the expression with each used field id mapped to its type (plain,
     * not aggregated, not constant, no detail filter).
     */
    public static FormulaExpressionVO constructFormulaCheckMap(String expression, List<String> fieldIds, Function<String, Integer> fieldIdToTypeFunction) {
        FormulaExpressionVO vo = new FormulaExpressionVO();
        vo.setFormula(expression);
        // The formula and the expression both hold the raw text.
        vo.setExpression(expression);
        LinkedHashMap<String, FormulaFieldVO> fieldsMap = new LinkedHashMap<>();
        if (null != fieldIds) {
            for (String fieldId : fieldIds) {
                FormulaFieldVO fieldVO = new FormulaFieldVO();
                // A null function, or a null type from it, gives type 0. A repeated id keeps one
                // map entry at its first position.
                Integer type = null == fieldIdToTypeFunction ? null : fieldIdToTypeFunction.apply(fieldId);
                fieldVO.setType(null == type ? 0 : type);
                fieldVO.setAggregate(false);
                fieldVO.setConstants(false);
                fieldVO.setHasDetailFilter(false);
                fieldsMap.put(fieldId, fieldVO);
            }
        }
        vo.setFieldsMap(fieldsMap);
        return vo;
    }
}
