/*
 * Computes the disaggregate projection for one dimension according to its kind. A common dimension
 * maps to the entity field projection, and a date dimension maps to that field wrapped in a date
 * function. A formula dimension is compiled from its formula after the dimensions it refers to are
 * put in as parameters. The two functions given to the constructor let a formula resolve other
 * dimensions; DimensionParser supplies them from its own cache and id map.
 */
package com.solberix.base.spider.impl.parser.dimension;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroupVisitor;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.check.DisAggFormulaDetailFilterChecker;
import com.solberix.base.spider.formula.projection.FormulaParserFactory;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class DimensionProjectionParseVisitor implements DimensionVisitor<DisaggregateProjection> {
    private ProjectionParser projectionParser;
    /**
     * Turns a referenced dimension id into that dimension's projection.
     */
    private Function<String, Projection> projectionFunction;
    /**
     * Reports whether a referenced dimension has detail filters; the result feeds the formula
     * checker.
     */
    private Function<String, Boolean> detailFilterFunction;


    public DimensionProjectionParseVisitor(ProjectionParser projectionParser, Function<String, Boolean> detailFilterFunction
            , Function<String, Projection> projectionFunction) {
        this.projectionParser = projectionParser;
        this.projectionFunction = projectionFunction;
        this.detailFilterFunction = detailFilterFunction;
    }

    @Override
    public DisaggregateProjection visit(DateDimension dateDimension) {
        return getDateBIFieldDimension(dateDimension);
    }

    @Override
    public DisaggregateProjection visit(CommonDimension commonDimension) {
        return projectionParser.getProjectionFromEntity(commonDimension.getFieldId());
    }

    @Override
    public DisaggregateProjection visit(FormulaDimension calculateDimension) {
        DisaggregateProjection calculateBIFieldDimension = getCalculateBIFieldDimension(calculateDimension);
        WidgetGroup group = calculateDimension.getGroup();
        // Only a date group changes the formula projection, by applying the date function over the
        // formula result. Custom and empty groups return it unchanged here.
        return group.accept(new WidgetGroupVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(DateWidgetGroup dateWidgetGroup) {
                return DimensionParserHelper.getDateProjection(calculateBIFieldDimension, dateWidgetGroup);

            }

            @Override
            public DisaggregateProjection visit(CustomWidgetGroup customWidgetGroup) {
                return calculateBIFieldDimension;
            }

            @Override
            public DisaggregateProjection visit(EmptyWidgetGroup emptyWidgetGroup) {
                return calculateBIFieldDimension;
            }
        });

    }

    protected DisaggregateProjection getCalculateBIFieldDimension(FormulaDimension calculateDimension) {
        DisAggFormulaDetailFilterChecker detailFilterChecker = new DisAggFormulaDetailFilterChecker();
        List<String> baseTargetIds = calculateDimension.getBaseTargetIds();
        String formula = calculateDimension.getFormula();
        Map<String, DisaggregateProjection> params = new HashMap<>();
        // Each referenced id gets a positional placeholder from FormulaParserUtils.makeId(i),
        // which both keys the params map and replaces the id's ${...} token in the formula. For
        // ids [d1, d2], "${d1}+${d2}" becomes makeId(0)+makeId(1).
        for (int i = 0; i < baseTargetIds.size(); i++) {
            String dimensionId = baseTargetIds.get(i);
            // Every referenced dimension's detail-filter flag is recorded before check() runs, so
            // the check sees all of them together.
            detailFilterChecker.addVariable(dimensionId, CastUtils.toBoolean(detailFilterFunction.apply(dimensionId)));
            Projection subProjection = projectionFunction.apply(dimensionId);
            // Only disaggregate projections can be substituted. Any other kind, or a null result,
            // aborts with UnsupportedEngineException.
            if (subProjection instanceof DisaggregateProjection) {
                params.put(FormulaParserUtils.makeId(i), (DisaggregateProjection) subProjection);
                // replace rewrites every occurrence, so a dimension used twice in the formula maps
                // to one placeholder and one parameter.
                formula = formula.replace("${" + baseTargetIds.get(i) + "}", FormulaParserUtils.makeId(i));
            } else {
                throw new UnsupportedEngineException("unsupported projection found in calculate dimension");
            }
        }
        detailFilterChecker.check();
        // The result type is inferred from the rewritten formula, with each placeholder typed by
        // its projection's type.
        Type formulaResultType = Expressions.resultType(
                CheckFields.formula(formula, params.entrySet().stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getType(), (v1, v2) -> v2))));

        // The alias is the dimension id itself, so the projection can be matched back to its
        // dimension.
        DisaggregateFormulaProjection disaggregateFormulaProjection =
                BaseProjections.calculate(formula, params, createFormulaAliasWithDid(calculateDimension), formulaResultType);
        return dealCalculateProjection(disaggregateFormulaProjection);
    }

    @NotNull
    private String createFormulaAliasWithDid(FormulaDimension calculateDimension) {
        return calculateDimension.getId();
    }

    private DisaggregateProjection dealCalculateProjection(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        // Passes the formula projection through the disaggregate formula parser with default
        // properties and returns what that parser produces.
        return FormulaParserFactory.getDisAggFormulaProjectionParser(disaggregateFormulaProjection, new FormulaProperty()).parse();
    }


    private DisaggregateProjection getDateBIFieldDimension(DateDimension dateDimension) {
        FieldProjection field = projectionParser.getProjectionFromEntity(dateDimension.getFieldId());
        DateWidgetGroup group = dateDimension.getGroup();
        // A date dimension without a group fails with UnsupportedOperationException instead of
        // producing a null projection.
        if (Objects.isNull(group)) {
            throw new UnsupportedOperationException("Date Group is Empty!");
        }
        return DimensionParserHelper.getDateProjection(field, group);
    }


}
