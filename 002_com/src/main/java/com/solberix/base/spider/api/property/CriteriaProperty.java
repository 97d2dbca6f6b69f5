/*
 * Bundles the maps a criteria is processed with into four grouped property objects: circle
 * contexts, custom group columns, formula flags and detail conditions. Instances come only from
 * the nested Builder, because the constructor is private. The Builder collects six maps, and
 * build() passes them to the constructor, which spreads them over the four groups. A Builder can
 * start empty or from an existing instance, so a caller can derive a changed instance by replacing
 * only some maps. Equality, hashing and the text form all rest on the four groups.
 */
package com.solberix.base.spider.api.property;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.base.spider.condition.ConditionProperty;
import com.solberix.base.spider.cricle.SelfCircleProperty;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.multi.MultiProperty;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CriteriaProperty {

    private SelfCircleProperty selfCircleProperty;

    private ConditionProperty conditionProperty;

    private FormulaProperty formulaProperty;

    private MultiProperty multiProperty;

    /**
     * Routes each map to its group: circleContextMap to the circle group, customGroupColumnMap to
     * the condition group, secondMap, detailFilterMap and aggFormula to the formula group, and
     * detailConditionMap to the multi group. Each group object is created new here and the fields
     * have no setters, so two instances never share group objects.
     */
    private CriteriaProperty(Map<String, CircleContext> circleContextMap,
                             Map<Projection, CustomGroupColumn> customGroupColumnMap,
                             Map<String, Boolean> detailFilterMap, Map<String, Boolean> secondMap,
                             Map<String, Condition> detailConditionMap, Map<DisaggregateProjection, Boolean> aggFormula) {
        this.selfCircleProperty = new SelfCircleProperty()
                .setCircleContextMap(circleContextMap);
        this.conditionProperty = new ConditionProperty().setCustomGroupColumnMap(customGroupColumnMap);
        this.formulaProperty = new FormulaProperty()
                .setSecondMap(secondMap)
                .setHasDetailFilterMap(detailFilterMap)
                .setAggFormula(aggFormula);
        this.multiProperty = new MultiProperty()
                .setConditionMap(detailConditionMap);
    }

    public SelfCircleProperty getSelfCircleProperty() {
        return selfCircleProperty;
    }

    public MultiProperty getMultiProperty() {
        return multiProperty;
    }

    public ConditionProperty getConditionProperty() {
        return conditionProperty;
    }

    public FormulaProperty getFormulaProperty() {
        return formulaProperty;
    }

    public static class Builder {

        private Map<String, CircleContext> circleContextMap;
        private Map<Projection, CustomGroupColumn> customGroupColumnMap;
        private Map<String, Boolean> detailFilterMap;
        private Map<String, Boolean> secondMap;
        private Map<String, Condition> detailConditionMap;
        private Map<DisaggregateProjection, Boolean> aggFormula;

        /**
         * Starts every map as an empty HashMap, so build() on an untouched Builder gives groups
         * with empty maps rather than null ones.
         */
        public Builder() {
            this.circleContextMap = new HashMap<>();
            this.customGroupColumnMap = new HashMap<>();
            this.detailFilterMap = new HashMap<>();
            this.secondMap = new HashMap<>();
            this.detailConditionMap = new HashMap<>();
            this.aggFormula = new HashMap<>();
        }

        /**
         * Seeds the Builder from an existing instance by reading each map back through the group
         * getters. A null argument fails with a NullPointerException on the first getter call.
         */
        public Builder(CriteriaProperty criteriaProperty) {
            this.circleContextMap = criteriaProperty.getSelfCircleProperty().getCircleContextMap();
            this.customGroupColumnMap = criteriaProperty.getConditionProperty().getCustomGroupColumnMap();
            this.detailFilterMap = criteriaProperty.getFormulaProperty().getDetailFilterMap();
            this.secondMap = criteriaProperty.getFormulaProperty().getSecondMap();
            this.aggFormula = criteriaProperty.getFormulaProperty().getAggFormula();
            this.detailConditionMap = criteriaProperty.getMultiProperty().getConditionMap();
        }

        /**
         * Each setter ignores null and keeps the current map, so passing null leaves the empty
         * default or the seeded map in place. Each setter returns this for chaining.
         */
        public Builder setCircleContextMap(Map<String, CircleContext> circleContextMap) {
            if (Objects.nonNull(circleContextMap)) {
                this.circleContextMap = circleContextMap;
            }
            return this;
        }

        public Builder setAggFormula(Map<DisaggregateProjection, Boolean> aggFormula) {
            if (Objects.nonNull(aggFormula)) {
                this.aggFormula = aggFormula;
            }
            return this;
        }

        public Builder setCustomGroupColumnMap(Map<Projection, CustomGroupColumn> customGroupColumnMap) {
            if (Objects.nonNull(customGroupColumnMap)) {
                this.customGroupColumnMap = customGroupColumnMap;
            }
            return this;
        }

        /**
         * Replaces detailFilterMap, which build() passes to the formula group through
         * setHasDetailFilterMap. detailConditionMap has its own setter below.
         */
        public Builder setHasDetailConditionMap(Map<String, Boolean> detailFilterMap) {
            if (Objects.nonNull(detailFilterMap)) {
                this.detailFilterMap = detailFilterMap;
            }
            return this;
        }


        public Builder setSecondMap(Map<String, Boolean> secondMap) {
            if (Objects.nonNull(secondMap)) {
                this.secondMap = secondMap;
            }
            return this;
        }


        /**
         * Replaces detailConditionMap, the string-to-Condition map that build() gives to the multi
         * group.
         */
        public Builder setDetailConditionMap(Map<String, Condition> detailConditionMap) {
            if (Objects.nonNull(detailConditionMap)) {
                this.detailConditionMap = detailConditionMap;
            }
            return this;
        }

        /**
         * Can be called more than once; each call creates a new instance with new group objects
         * over the Builder's current maps.
         */
        public CriteriaProperty build() {
            return new CriteriaProperty(circleContextMap, customGroupColumnMap, detailFilterMap, secondMap, detailConditionMap, aggFormula);
        }

    }

    /**
     * Two instances are equal when each of the four groups matches under AssistUtils.equals.
     * hashCode below uses the same four groups, so equal instances hash alike.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CriteriaProperty
                && AssistUtils.equals(selfCircleProperty, ((CriteriaProperty) o).selfCircleProperty)
                && AssistUtils.equals(conditionProperty, ((CriteriaProperty) o).conditionProperty)
                && AssistUtils.equals(formulaProperty, ((CriteriaProperty) o).formulaProperty)
                && AssistUtils.equals(multiProperty, ((CriteriaProperty) o).multiProperty);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(selfCircleProperty, conditionProperty, formulaProperty, multiProperty);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
