/*
 * Bundles query-criteria settings into four sub-property objects (formula, multi, relation and
 * direct-multi), which callers fetch through getters. Instances are made only through the nested
 * Builder. The Builder's private constructor call hands the collected maps and limit out to those
 * four objects. A Builder can also be seeded from an existing instance to derive a modified copy.
 * Equality, hashing and string form delegate to AssistUtils.
 */
package com.solberix.base.direct.api.property;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.multi.MultiProperty;
import com.solberix.base.direct.multi.v2.DirectMultiProperty;
import com.solberix.base.direct.relation.RelationProperty;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CriteriaProperty {
    /**
     * Each sub-property is created once in the constructor and is then only exposed through
     * getters, since no setter replaces it.
     */
    private FormulaProperty formulaProperty;
    private MultiProperty multiProperty;
    private RelationProperty relationProperty;
    private DirectMultiProperty directMultiProperty;

    /**
     * Spreads the builder's values out. The second map, detail-filter map and aggregate-formula
     * map go to the formula property, the detail condition map to the multi property, the limit to
     * the relation property, and the multi-target map to the direct-multi property.
     */
    private CriteriaProperty(
            Map<String, CircleContext> circleContextMap,
            Map<Projection, CustomGroupColumn> customGroupColumnMap,
            Map<String, Boolean> detailFilterMap,
            Map<String, Boolean> secondMap,
            Map<String, Condition> detailConditionMap,
            Map<DisaggregateProjection, Boolean> aggFormula,
            Map<Dimension, com.solberix.selector.api.condition.Condition> multiTargetMap,
            Limit limit) {
        this.formulaProperty = new FormulaProperty()
                .setSecondMap(secondMap)
                .setHasDetailFilterMap(detailFilterMap)
                .setAggFormula(aggFormula);
        this.multiProperty = new MultiProperty().setConditionMap(detailConditionMap);
        this.relationProperty = new RelationProperty().setLimit(limit);
        this.directMultiProperty = new DirectMultiProperty(multiTargetMap);
    }

    public MultiProperty getMultiProperty() {
        return this.multiProperty;
    }

    public FormulaProperty getFormulaProperty() {
        return this.formulaProperty;
    }


    public RelationProperty getRelationProperty() {
        return this.relationProperty;
    }

    public DirectMultiProperty getDirectMultiProperty() {
        return this.directMultiProperty;
    }

    /**
     * Every map field starts as an empty HashMap and the limit starts null, so a builder built
     * without setters gives an instance with empty maps and no limit.
     */
    public static class Builder {
        private Map<String, CircleContext> circleContextMap = new HashMap<>();
        private Map<Projection, CustomGroupColumn> customGroupColumnMap = new HashMap<>();
        private Map<String, Boolean> detailFilterMap = new HashMap<>();
        private Map<String, Boolean> secondMap = new HashMap<>();
        private Map<String, Condition> detailConditionMap = new HashMap<>();
        private Map<DisaggregateProjection, Boolean> aggFormula = new HashMap<>();
        private Map<Dimension, com.solberix.selector.api.condition.Condition> multiTargetMap = new HashMap<>();
        private Limit limit;

        public Builder() {

        }

        /**
         * 由originConditionProperty构建Builder，不复制circleContextMap和customGroupColumnMap
         */
        public Builder(CriteriaProperty originConditionProperty) {
            this.detailFilterMap = originConditionProperty.getFormulaProperty().getDetailFilterMap();
            this.secondMap = originConditionProperty.getFormulaProperty().getSecondMap();
            this.aggFormula = originConditionProperty.getFormulaProperty().getAggFormula();
            this.detailConditionMap = originConditionProperty.getMultiProperty().getConditionMap();
            this.limit = originConditionProperty.getRelationProperty().getLimit();
            this.multiTargetMap = originConditionProperty.getDirectMultiProperty().getConditionMap();
        }

        /**
         * A null argument is ignored, so the field keeps its previous map, either the empty
         * default or one seeded from an original. The other map setters follow the same rule,
         * except setMultiTargetMap.
         */
        public Builder setCircleContextMap(Map<String, CircleContext> circleContextMap) {
            if (Objects.nonNull(circleContextMap)) {
                this.circleContextMap = circleContextMap;
            }
            return this;
        }

        /**
         * Unlike the map setters, this one stores null as given, which clears any limit seeded
         * from an original.
         */
        public Builder setLimit(Limit limit) {
            this.limit = limit;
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
         * Sets detailFilterMap, which the constructor passes to the formula property through
         * setHasDetailFilterMap; null is ignored.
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

        public Builder setDetailConditionMap(Map<String, Condition> detailConditionMap) {
            if (Objects.nonNull(detailConditionMap)) {
                this.detailConditionMap = detailConditionMap;
            }
            return this;
        }

        /**
         * Has no null check: a null map is stored and later passed straight to the
         * DirectMultiProperty constructor.
         */
        public Builder setMultiTargetMap(Map<Dimension, com.solberix.selector.api.condition.Condition> multiTargetMap) {
            this.multiTargetMap = multiTargetMap;
            return this;
        }

        /**
         * Each call constructs a new CriteriaProperty from the builder's current fields, so one
         * builder can build several times.
         */
        public CriteriaProperty build() {
            return new CriteriaProperty(
                    circleContextMap,
                    customGroupColumnMap,
                    detailFilterMap,
                    secondMap,
                    detailConditionMap,
                    aggFormula,
                    multiTargetMap,
                    limit);
        }
    }

    /**
     * Two instances are equal when their formula, multi and relation properties match under
     * AssistUtils.equals. hashCode combines the same three, so equal instances hash alike.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CriteriaProperty
                && AssistUtils.equals(formulaProperty, ((CriteriaProperty) o).formulaProperty)
                && AssistUtils.equals(multiProperty, ((CriteriaProperty) o).multiProperty)
                && AssistUtils.equals(relationProperty, ((CriteriaProperty) o).relationProperty);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                formulaProperty
                , multiProperty
                , relationProperty);
    }

    /**
     * Formatting of the whole object is left to AssistUtils.toString.
     */
    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
