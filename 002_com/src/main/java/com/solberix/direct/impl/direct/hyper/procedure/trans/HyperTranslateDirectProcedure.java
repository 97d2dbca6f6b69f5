/*
 * Translates a HyperCriteria into a DirectCriteria and hands it to the next procedure in the pipe,
 * returning that procedure's DataModel unchanged. If the criteria carries entity conditions, the
 * entity is wrapped in a derived BaseCriteria. That derived table projects every field of the
 * entity and filters it by those conditions, and it becomes the query table. Dimension conditions
 * that share the same dimension list are combined with AND, and equal measure conditions are kept
 * only once. Only BasicHyperSummary summaries are turned into measures, each fixed on the
 * criteria's grouping dimensions.
 */
package com.solberix.direct.impl.direct.hyper.procedure.trans;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.direct.api.entity.AbstractDirectAnalysisEntity;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.helper.visitor.SimpleConditionVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class HyperTranslateDirectProcedure extends HyperTranslateProcedure<DirectCriteria> {

    /**
     * Prepended to the entity's table name to name the derived filtered table, so table "orders"
     * becomes "entity_orders".
     */
    public static final String ENTITY_PREFIX = "entity_";
    /**
     * Held per instance and reused by every translate call to turn each entity condition into a
     * selector-API condition.
     */
    private SimpleConditionVisitor simpleConditionVisitor = new SimpleConditionVisitor();

    @Override
    public DataModel process(HyperCriteria criteria) {
        // Translation runs first and the next procedure only ever sees the DirectCriteria.
        return next.process(nextCriteria(criteria));
    }

    @Override
    public DirectCriteria nextCriteria(HyperCriteria criteria) {
        return translate(criteria);
    }

    private DirectCriteria translate(HyperCriteria criteria) {
        // The cast requires the criteria's table to be an Entity, otherwise a ClassCastException
        // is thrown before any translation.
        Entity table = (Entity) criteria.getTable();
        Table queryTable;
        if (CollectionUtils.isNotEmpty(criteria.getEntityConditions())) {
            // Each condition is visited to obtain a selector condition and then converted back to
            // a base condition. The dimension mapper handed to the helper throws, so translation
            // aborts if the helper ever calls it.
            List<Condition> conditions = criteria.getEntityConditions().stream()
                    .map(condition -> (com.solberix.selector.api.condition.Condition) condition.accept((ConditionVisitor) simpleConditionVisitor))
                    .map(condition -> DimensionHelper.dimensionToBaseCondition(condition, dimension -> {
                        throw new UnsupportedOperationException();
                    })).collect(Collectors.toList());
            // The derived table keeps the original entity and adds the converted conditions, so
            // filtering happens beneath the grouping built below.
            queryTable = new BaseCriteriaBuilder().setProjections(getProjections(table))
                    .setTableName(ENTITY_PREFIX + table.getTableName()).setEntity(table).setConditions(conditions).build();
        } else {
            // With no entity conditions the entity itself is queried, with no wrapper and no
            // renamed table.
            queryTable = table;
        }
        // Groups are the criteria's dimensions in their original order, and the summaries built
        // below are fixed on that same list.
        return new DirectCriteriaBuilder().setGroups(criteria.getDimensions())
                .setSummaries(getSummaries(criteria))
                .setDimensionsFilters(getDimensionFilters(criteria.getDimensionConditions()))
                .setMeasureFilters(getMeasureFilters(criteria.getMeasureConditions()))
                .setLimit(criteria.getLimit()).setTable(queryTable).build();
    }

    private List<Projection> getProjections(Entity entity) {
        List<Projection> projections = new ArrayList<>();
        if (entity != null) {
            List<Field> fields;
            // Analysis entities expose their SQL-level fields, which are projected instead of the
            // generic field list.
            if (entity instanceof AbstractDirectAnalysisEntity) {
                fields = ((AbstractDirectAnalysisEntity) entity).getSqlFields();
            } else {
                fields = entity.getFields();
            }
            // A null entity or a null field list yields an empty projection list rather than an
            // exception.
            if (fields != null) {
                for (Field field : fields) {
                    projections.add(BaseProjections.field(field.getName(), field.getType()));
                }
            }
        }
        return projections;
    }

    private List<com.solberix.selector.api.condition.Condition> getMeasureFilters(List<MeasureCondition> measureConditions) {
        List<com.solberix.selector.api.condition.Condition> measureFilters = new ArrayList<>();
        measureConditions.forEach(measureCondition -> {
            // Removes duplicates while keeping the order of first appearance, so conditions A, B,
            // A give the filters [A, B].
            if (!CollectionUtils.contains(measureFilters, measureCondition.getCondition())) {
                measureFilters.add(measureCondition.getCondition());
            }
        });
        return measureFilters;
    }

    private Map<List<Dimension>, com.solberix.selector.api.condition.Condition> getDimensionFilters(List<DimensionCondition> dimensionConditions) {
        Map<List<Dimension>, com.solberix.selector.api.condition.Condition> dimensionFilters = new HashMap<>();
        dimensionConditions.forEach(dimensionCondition -> {
            // The key is the whole dimension list, and the HashMap matches keys by list equality.
            // Two conditions c1 and c2 on equal lists [d1, d2] become one entry, AND(c1, c2),
            // while a condition on [d2, d1] stays a separate key.
            com.solberix.selector.api.condition.Condition condition = dimensionFilters.get(dimensionCondition.getDimensions());
            if (condition == null) {
                dimensionFilters.put(dimensionCondition.getDimensions(), dimensionCondition.getCondition());
            } else {
                dimensionFilters.put(dimensionCondition.getDimensions(), BaseDimRestrictions.and(condition, dimensionCondition.getCondition()));
            }
        });
        return dimensionFilters;
    }

    private List<Dimension> getSummaries(HyperCriteria criteria) {
        List<Dimension> measures = new ArrayList<>();
        // Summaries of any other type are dropped without notice, so the measure list can be
        // shorter than getSummaries().
        criteria.getSummaries().stream().filter(summary -> (summary instanceof BasicHyperSummary))
                .forEach(summary -> measures.add(BaseDimensions.fixed(criteria.getDimensions(), ((BasicHyperSummary) summary).getDimension())));
        return measures;
    }

}
