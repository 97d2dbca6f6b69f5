/*
 * Rewrites a condition tree so that filters on a hierarchy field of a circle table become filters
 * on each of its level columns. Combined conditions are rebuilt recursively, and single and field
 * conditions are dispatched to their type-specific visit method, where field conditions go through
 * expandCondition. A field is expanded only when its entity has a CIRCLE ETL operator and the
 * field is one of that operator's show fields. The field is then replaced by one condition per
 * hierarchy name. Positive conditions join these per-level copies with OR, while negated ones add
 * IS NULL to each copy and join them with AND.
 */
package com.solberix.base.direct.generator.impl.condition.entity.permission;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.direct.api.entity.AbstractDirectAnalysisEntity;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.operator.ETLCircleOperator;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class ExpandConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {
    /**
     * Names a level column: field area with hierarchy h1 gives area-h1.
     */
    private BiFunction<String, String, String> howToGetExpandFieldName = (originalFieldName, hierarchyName) ->
            originalFieldName + "-" + hierarchyName;
    /**
     * Maps an entity alias and a show field to the name that conditions use, so that show fields
     * can be compared with a condition's field name.
     */
    private BiFunction<String, String, String> howToGetFieldName;
    /**
     * Resolves a condition's field name to the entity that owns it.
     */
    private Function<String, Entity> howToGetEntity;

    /**
     * @param howToGetEntity    一部分Condition直接使用Entity进行构造,因此需要一个从fieldName到entity的function
     * @param howToGetFieldName Condition可能需要依赖Join前后的字段名,即转换前的字段(TableName_columnName)与转换后的字段(columnName)
     */
    ExpandConditionVisitor(Function<String, Entity> howToGetEntity, BiFunction<String, String, String> howToGetFieldName) {
        this.howToGetEntity = howToGetEntity;
        this.howToGetFieldName = howToGetFieldName;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        List<Condition> conditions = condition.getConditions();
        // The pair of = '' with IS NULL is returned untouched, without visiting its children. Any
        // other combination keeps its operator and has every child rewritten.
        if (isStringNullCondition(conditions)) {
            return condition;
        } else {
            List<Condition> expandConditions = condition.getConditions().stream().map(subCondition -> subCondition.accept(this)).collect(Collectors.toList());
            return new CombinedCondition(expandConditions, condition.getOperator());
        }
    }

    /**
     * 判断是否为 (= '') 与 IS NULL 组合而成的字符串Null条件,这类组合条件不做展开
     *
     * @return 是特殊的字符串Null条件则返回true
     */
    private boolean isStringNullCondition(List<Condition> conditions) {
        // Only a list of exactly two conditions qualifies. Both orders of the pair are accepted,
        // and the combining operator is not checked.
        if (conditions.size() == 2) {
            Condition firstCondition = conditions.get(0);
            Condition secondCondition = conditions.get(1);

            if (firstCondition instanceof CompareCondition && secondCondition instanceof NullCondition) {
                return (((CompareCondition) firstCondition).getComparator()) == Comparator.EQUALS
                        && CompareUtils.isEqual("", ((CompareCondition) firstCondition).getValue());
            } else if (secondCondition instanceof CompareCondition && firstCondition instanceof NullCondition) {
                return (((CompareCondition) secondCondition).getComparator()) == Comparator.EQUALS
                        && CompareUtils.isEqual("", ((CompareCondition) secondCondition).getValue());
            }
        }
        return false;
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // Casting this selects which accept overload is called, so dispatch reaches the visit
        // method for the concrete condition class.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        // Null checks stay on the original field and are not expanded, and the same holds for the
        // true and false conditions below.
        return condition;
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        // Expands to level1 IS NOT NULL OR level2 IS NOT NULL, and so on for each level.
        return expandCondition(condition, BaseRestrictions::isNotNull);
    }

    @Override
    public Condition visit(InCondition condition) {
        return expandCondition(condition, projection -> BaseRestrictions.in(projection, condition.getValues()));
    }

    @Override
    public Condition visit(NotInCondition condition) {
        // Negated membership: each level gets NOT IN values OR IS NULL, and the levels are joined
        // with AND, so a row passes only if no level holds a listed value.
        return expandCondition(condition, projection -> orIsNull(projection, BaseRestrictions.notIn(projection, condition.getValues())), false);
    }

    @Override
    public Condition visit(CompareCondition condition) {
        Comparator comparator = condition.getComparator();
        // For NOT_EQUALS 'x' on area with hierarchies [h1, h2], the result is (area-h1 != 'x' OR
        // area-h1 IS NULL) AND (area-h2 != 'x' OR area-h2 IS NULL). EQUALS 'x' instead gives
        // area-h1 = 'x' OR area-h2 = 'x'.
        if (isNotCondition(comparator)) {
            return expandCondition(condition, projection -> orIsNull(projection, BaseRestrictions.compare(projection, condition.getComparator(), condition.getValue())), false);
        } else {
            return expandCondition(condition, projection -> BaseRestrictions.compare(projection, condition.getComparator(), condition.getValue()));
        }
    }

    /**
     * 不等类的比较需要附加 IS NULL 条件
     */
    @Override
    public Condition visit(CompareAvgCondition condition) {
        Comparator comparator = condition.getComparator();
        if (isNotCondition(comparator)) {
            return expandCondition(condition, projection -> orIsNull(projection, BaseRestrictions.compareAvg(projection, condition.getComparator())), false);
        } else {
            return expandCondition(condition, projection -> BaseRestrictions.compareAvg(projection, condition.getComparator()));
        }
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        return expandCondition(condition, projection -> BaseRestrictions.between(projection, condition.getMinValue(), condition.getMaxValue()));
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return expandCondition(condition, projection -> orIsNull(projection, BaseRestrictions.notBetween(projection, condition.getMinValue(), condition.getMaxValue())), false);
    }

    @Override
    public Condition visit(TrueCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        return expandCondition(condition, projection -> BaseRestrictions.topOrBottomN(projection, condition.getN(), condition.isTop()));
    }

    /**
     * Only these four comparators get the IS NULL branch and the AND join; every other comparator,
     * including the ordering ones, expands with OR.
     */
    private boolean isNotCondition(Comparator comparator) {
        return comparator == Comparator.NOT_EQUALS || comparator == Comparator.NOT_BEGIN_WITH || comparator == Comparator.NOT_CONTAINS || comparator == Comparator.NOT_END_WITH;
    }

    /**
     * 对于FieldCondition将具有层级关系的情况展开为并列条件
     *
     * @return 如果FieldCondition中的Field是属于需要展开的层级,则展开,否则直接返回原condition
     */
    private Condition expandCondition(FieldCondition condition, Function<FieldProjection, Condition> howToBuildCondition) {
        // Joins the per-level conditions with OR by default.
        return expandCondition(condition, howToBuildCondition, true);
    }

    private Condition expandCondition(FieldCondition condition, Function<FieldProjection, Condition> howToBuildCondition, boolean isOr) {
        Projection projection = condition.getProjection();
        // Conditions on non-field projections, entities without a circle operator, and fields that
        // are not among the show fields all fall through to the final return unchanged.
        if (projection instanceof FieldProjection) {
            String fieldName = ((FieldProjection) projection).getFieldName();
            Entity targetEntity = howToGetEntity.apply(fieldName);
            if (containsCircle(targetEntity)) {
                ETLCircleOperator circleOperator = getEtlCircleOperator((AbstractDirectAnalysisEntity) targetEntity);
                List<String> expandFields = circleOperator.getCircleInfo().getShowFields();
                // Matching for a join: alias t with show field area gives t_area, which must equal
                // the condition's field name.
                Optional<String> optional = expandFields.stream().filter(expandFieldName ->
                        CompareUtils.isEqual(howToGetFieldName.apply(targetEntity.getAlias(), expandFieldName), fieldName)
                ).findFirst();
                if (optional.isPresent()) {
                    // 按层级构造(column1 = value1) or/and (column2 = value2)的条件
                    List<String> hierarchyNames = circleOperator.getCircleInfo().getHierarchyNames();
                    List<Condition> expandConditions = hierarchyNames.stream().map(name -> {
                        // The expanded name is built from the condition's own field name. For
                        // t_area with hierarchies [h1, h2], the fields are t_area-h1 and
                        // t_area-h2, and each keeps the original projection's type.
                        String expandFieldName = howToGetExpandFieldName.apply(((FieldProjection) projection).getFieldName(), name);
                        FieldProjection expandProjection = BaseProjections.field(expandFieldName, projection.getType());
                        return howToBuildCondition.apply(expandProjection);
                    }).collect(Collectors.toList());

                    return isOr ? CombinedCondition.or(expandConditions) : CombinedCondition.and(expandConditions);
                }
            }
        }
        return condition;
    }

    private boolean containsCircle(Entity entity) {
        // True only for an AbstractDirectAnalysisEntity that has at least one ETL operator of type
        // CIRCLE.
        return entity instanceof AbstractDirectAnalysisEntity && ((AbstractDirectAnalysisEntity) entity).getEtlOperators().stream().anyMatch(etlOperator -> etlOperator.getETLType() == DefaultETLType.CIRCLE);
    }

    @NotNull
    private ETLCircleOperator getEtlCircleOperator(AbstractDirectAnalysisEntity entity) {
        // Called only after containsCircle succeeded, so expandCondition never reaches the
        // exception. If several circle operators exist, the first one is used.
        return (ETLCircleOperator) entity.getEtlOperators().stream().filter(operator -> operator.getETLType() == DefaultETLType.CIRCLE)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("only circle table need expand filters"));
    }

    private Condition orIsNull(FieldProjection projection, Condition condition) {
        // The IS NULL test uses the same expanded projection, so nulls in that level column still
        // pass the negated condition.
        return CombinedCondition.or(CollectionUtils.list(condition, BaseRestrictions.isNull(projection)));
    }
}
