/*
 * Copies a join relation condition while renaming its table keys and field names through
 * caller-supplied functions. Compare and null conditions map each table key through
 * howToFormatTableKey and rebuild each field with NodeFormatHelper.createField, taking the new
 * name from howToFormatField applied to the original table key and field name. Combined conditions
 * are rebuilt by running this same visitor over every child and keeping the operator, and empty
 * conditions come back unchanged. Formula comparisons instead rewrite the parameters of each
 * side's formula projection through a ProjectionFormatVisitor.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.condition.CombinedRelationCondition;
import com.solberix.api.criterion.entity.condition.CompareRelationCondition;
import com.solberix.api.criterion.entity.condition.EmptyRelationCondition;
import com.solberix.api.criterion.entity.condition.FormulaCompareRelationCondition;
import com.solberix.api.criterion.entity.condition.NullRelationCondition;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionVisitor;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.selector.optimize.helper.NodeFormatHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public class RelationConditionFormatVisitor implements RelationConditionVisitor<RelationCondition> {

    /**
     * Takes the original table key and the field name and returns the new field name.
     */
    private BiFunction<String, String, String> howToFormatField;
    /**
     * Formats formula aliases and is passed to ProjectionFormatVisitor for the formula parameters.
     */
    private Function<String, String> howToFormatName;
    private Function<String, String> howToFormatTableKey;
    /**
     * Used only when formatting formula parameters, where it is passed on to
     * ProjectionFormatVisitor.
     */
    private Map<String, String> nameMap;

    public RelationConditionFormatVisitor(BiFunction<String, String, String> howToFormatField, Function<String, String> howToFormatName, Function<String, String> howToFormatTableKey, Map<String, String> nameMap) {
        this.howToFormatField = howToFormatField;
        this.howToFormatName = howToFormatName;
        this.howToFormatTableKey = howToFormatTableKey;
        this.nameMap = nameMap;
    }

    @Override
    public RelationCondition visit(CompareRelationCondition condition) {
        // The unformatted keys are kept because howToFormatField is called with the original table
        // key, not the formatted one.
        String originLeftTableKey = condition.getLeftTableKey();
        String originRightTableKey = condition.getRightTableKey();

        String leftTableKey = howToFormatTableKey.apply(originLeftTableKey);
        String rightTableKey = howToFormatTableKey.apply(originRightTableKey);

        Field leftField = NodeFormatHelper.createField(condition.getLeftField(),
                howToFormatField.apply(originLeftTableKey, condition.getLeftField().getName()));

        Field rightField = NodeFormatHelper.createField(condition.getRightField(),
                howToFormatField.apply(originRightTableKey, condition.getRightField().getName()));

        return new CompareRelationCondition(leftField, leftTableKey, rightField, rightTableKey, condition.getComparator());
    }

    @Override
    public RelationCondition visit(FormulaCompareRelationCondition condition) {
        DisaggregateFormulaProjection leftField = generateProjection(condition.getLeftField());
        DisaggregateFormulaProjection rightField = generateProjection(condition.getRightField());
        String leftTableKey = howToFormatTableKey.apply(condition.getLeftTableKey());
        String rightTableKey = howToFormatTableKey.apply(condition.getRightTableKey());
        return new FormulaCompareRelationCondition(leftField, leftTableKey, rightField, rightTableKey, condition.getComparator());
    }

    @Override
    public RelationCondition visit(CombinedRelationCondition condition) {
        // Children are formatted in order, so the result keeps the same order and nesting depth.
        List<RelationCondition> conditions = condition.getConditions()
                .stream()
                .map(subCondition -> subCondition.accept(this))
                .collect(Collectors.toList());

        return new CombinedRelationCondition(conditions, condition.getOperator());
    }

    @Override
    public RelationCondition visit(NullRelationCondition condition) {
        // The single original table key both names the field and, once formatted, becomes the new
        // key.
        Field field = NodeFormatHelper.createField(condition.getField(),
                howToFormatField.apply(condition.getTableKey(), condition.getField().getName()));
        String tableKey = howToFormatTableKey.apply(condition.getTableKey());
        return new NullRelationCondition(field, tableKey);
    }

    @Override
    public RelationCondition visit(EmptyRelationCondition condition) {
        // There is nothing to rename, so the same instance is returned.
        return condition;
    }

    /**
     * A new ProjectionFormatVisitor is made per formula side; each parameter is formatted under
     * its original key and cast back to DisaggregateProjection, the formula text is passed on
     * unchanged, and only the alias goes through howToFormatName.
     */
    private DisaggregateFormulaProjection generateProjection(DisaggregateFormulaProjection originalProjection) {
        Map<String, DisaggregateProjection> paras = new HashMap<>();
        ProjectionFormatVisitor projectionFormatVisitor = new ProjectionFormatVisitor(NodeFormatHelper.howToFormatTable()
                , howToFormatName, nameMap);
        originalProjection.getParas().forEach((key, projection) -> {
            DisaggregateProjection previous = paras.put(key, (DisaggregateProjection) projection.accept(projectionFormatVisitor));
        });
        return BaseProjections.calculate(originalProjection.getFormula(), paras, howToFormatName.apply(originalProjection.getAlias()));
    }
}
