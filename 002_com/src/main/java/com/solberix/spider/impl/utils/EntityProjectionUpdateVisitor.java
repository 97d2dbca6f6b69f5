/*
 * Rewrites a projection tree so that field names beginning with the entity alias plus an
 * underscore lose that prefix. Field projections are rebuilt with both their field name and name
 * stripped. Basic date functions and case-when projections are rebuilt over a new field projection
 * made from the inner field name. Formula parameters and aggregate inner projections are rewritten
 * recursively and then narrowed back to disaggregate projections. Constant and aggregate formula
 * projections come back as they are. The alias is read from the entity on every rename, not
 * cached.
 */
package com.solberix.spider.impl.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;
import java.util.stream.Collectors;

/**
 * Description : 更新表字段名称：所有内置、普通的字段名称全部在entity表名的基础上减去entity表名称
 */
public class EntityProjectionUpdateVisitor implements ProjectionVisitor<Projection> {
    /**
     * Supplies the alias whose prefix is stripped from field names.
     */
    private Entity entity;
    /**
     * Stateless narrowing visitor, built once in the constructor and reused for every nested
     * rewrite.
     */
    private ProjectionVisitor<DisaggregateProjection> disAggregateProjectionVisitor;

    public EntityProjectionUpdateVisitor(Entity entity) {
        this.entity = entity;
        this.disAggregateProjectionVisitor = getDisAggregateProjectionVisitor();

    }

    /**
     * Narrows a rewritten projection back to DisaggregateProjection. Formula, field, constant, basic
     * function and case-when projections pass through unchanged. Aggregate projections become null,
     * so a parent rebuilt from one of them receives null in its place.
     */
    private ProjectionVisitor<DisaggregateProjection> getDisAggregateProjectionVisitor() {
        return new ProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(AggregateBasicFunctionProjection projection) {
                return null;
            }

            @Override
            public DisaggregateProjection visit(AggregateFormulaProjection projection) {
                return null;
            }

            @Override
            public DisaggregateProjection visit(DisaggregateBasicFunctionProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(FieldProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(CaseWhenProjection projection) {
                return projection;
            }
        };
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The inner projection is rewritten first and then narrowed. Function, type, alias and
        // condition are copied over.
        DisaggregateProjection subProjection = projection.getProjection().accept(this).accept(disAggregateProjectionVisitor);
        return new AggregateBasicFunctionProjection(projection.getFunction(), subProjection, projection.getType(), projection.getAlias(), projection.getCondition());
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        // Returned as is; its contents are not visited, so any names inside keep their prefix.
        return projection;
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        // Date-function projections are rebuilt by updateProjection over a field with the stripped
        // name.
        return this.updateProjection(projection);
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        // Keys are kept and each parameter is rewritten then narrowed; a parameter that narrows to
        // null makes Collectors.toMap throw NullPointerException.
        Map<String, DisaggregateProjection> paras = projection.getParas().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> {
            Projection p = entry.getValue().accept(this);
            DisaggregateProjection d = p.accept(disAggregateProjectionVisitor);
            return d;
        }));
        // Formula, type and alias are copied; only the parameter map is replaced.
        return new DisaggregateFormulaProjection(projection.getFormula(), paras, projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(FieldProjection projection) {
        // A plain field is rebuilt with both its field name and its name stripped.
        return updateFieldProjection(projection);
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        // The inner projection's field name is taken through ProjectionFieldNameVisitor, stripped,
        // and wrapped in a new field projection with the inner type.
        String fieldName = (String) projection.getProjection().accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
        FieldProjection fieldProjection = getEntityFieldProjection(fieldName, projection.getProjection().getType());
        // The case-when part is reused unchanged; only the projection it applies to is replaced.
        return BaseProjections.caseWhen(fieldProjection, projection.getCaseWhen());
    }

    private FieldProjection updateFieldProjection(FieldProjection fieldProjection) {
        return getEntityFieldProjection(fieldProjection);
    }

    private FieldProjection getEntityFieldProjection(FieldProjection fieldProjection) {
        // With alias "t", field name "t_price" and name "t_price" both become "price"; the type is
        // kept.
        return BaseProjections.field(getEntityFieldName(fieldProjection.getFieldName()), fieldProjection.getType(), getEntityFieldName(fieldProjection.getName()));
    }

    private FieldProjection getEntityFieldProjection(String fieldName, Type type) {
        // Unlike the other overload, no name is passed, so only the field name and type carry
        // over.
        return BaseProjections.field(getEntityFieldName(fieldName), type);
    }

    /**
     * With alias "orders", "orders_id" becomes "id", "orders_orders_id" becomes "orders_id"
     * because the prefix is removed once, and "x_orders_id" stays as it is because the prefix must
     * lead.
     */
    private String getEntityFieldName(String fieldName) {
        String alias = entity.getAlias();
        String preStr = alias + "_";
        if (fieldName.contains(preStr) && fieldName.startsWith(preStr)) {
            fieldName = fieldName.substring(preStr.length(), fieldName.length());
        }
        return fieldName;
    }


    private Projection updateProjection(DisaggregateBasicFunctionProjection projection) {
        // The inner field name comes from ProjectionFieldNameVisitor, as in the case-when branch,
        // so the new field gets the stripped name and the inner type.
        String fieldName = (String) projection.getProjection().accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
        FieldProjection fieldProjection = getEntityFieldProjection(fieldName, projection.getProjection().getType());
        // Dispatch on the function kind picks the same-kind BaseProjections factory; only the new
        // field projection is passed to it.
        return projection.acceptDisaggregate(new DisaggregateFunctionProjectionVisitor<DisaggregateBasicFunctionProjection>() {
            @Override
            public DisaggregateBasicFunctionProjection visitYear() {
                return BaseProjections.year(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitYearOfDate() {
                return BaseProjections.yearOfDate(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitMonth() {
                return BaseProjections.month(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitDate() {
                return BaseProjections.date(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitDay() {
                return BaseProjections.day(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitMinute() {
                return BaseProjections.minute(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitHour() {
                return BaseProjections.hour(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitSecond() {
                return BaseProjections.second(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitSeason() {
                return BaseProjections.season(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitWeek() {
                return BaseProjections.week(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitWeekCount() {
                return BaseProjections.weekCount(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitYearMonth() {
                return BaseProjections.yearMonth(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitDateHour() {
                return BaseProjections.dateHour(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitDateHourMinute() {
                return BaseProjections.dateHourMinute(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitDateHourMinuteSecond() {
                return BaseProjections.dateHourMinuteSecond(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitTimeStamp() {
                // The timestamp kind maps to BaseProjections.timestamp over the renamed field.
                return BaseProjections.timestamp(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitYearSeason() {
                return BaseProjections.yearSeason(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitYearWeekCount() {
                return BaseProjections.yearWeekCount(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitYearDay() {
                return BaseProjections.yearDay(fieldProjection);
            }

            @Override
            public DisaggregateBasicFunctionProjection visitMonthDay() {
                // The anonymous class must implement every method of
                // DisaggregateFunctionProjectionVisitor, so a new function kind there also needs a
                // factory call here.
                return BaseProjections.monthDay(fieldProjection);
            }
        });
    }
}
