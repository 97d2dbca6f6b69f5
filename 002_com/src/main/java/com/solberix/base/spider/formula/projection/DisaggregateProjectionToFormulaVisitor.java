/*
 * Rewrites a formula, field or constant projection so that it passes through a named formula
 * function and carries a given result type, unless the configured checker already accepts it, in
 * which case the input is returned as is. A field or constant is first made into a one-variable
 * formula whose only parameter is the input itself, while a formula keeps its own text and
 * parameters. createFormulaProjection then builds a call of functionName with that formula as the
 * first argument and wraps it in a calculate projection with the merged parameters, the original
 * alias and the target type.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.constant.Type;
import com.solberix.expression.impl.creator.ASTFunNodeFormulaParser;
import com.solberix.expression.impl.creator.DefaultFunNodeFormulaParser;
import com.solberix.expression.impl.function.custom.CUSTOMTODOUBLE;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.MapBuilder;
import com.fr.stable.ArrayUtils;

import java.util.Map;
import java.util.stream.IntStream;

public class DisaggregateProjectionToFormulaVisitor implements DisAggregateProjectionVisitor<DisaggregateProjection> {
    private String functionName;
    private ProjectionTypeChecker checker;
    /**
     * Builds the formula text for a call of functionName over the argument list.
     */
    private ASTFunNodeFormulaParser formulaParser = new DefaultFunNodeFormulaParser();
    /**
     * Extra literal arguments appended after the formula; the constructor sets this empty and
     * nothing here changes it, so the wrapping call gets exactly one argument.
     */
    private String[] paras;
    private Type type;

    private DisaggregateProjectionToFormulaVisitor(String functionName, Type type, ProjectionTypeChecker checker) {
        this.functionName = functionName;
        this.type = type;
        this.checker = checker;
        this.paras = ArrayUtils.EMPTY_STRING_ARRAY;
    }

    /**
     * Default numeric conversion: projections the number checker accepts are kept, and others are
     * wrapped in the to-double function with type Double.
     */
    public static DisaggregateProjectionToFormulaVisitor toDoubleFormulaVisitor() {
        return new DisaggregateProjectionToFormulaVisitor(new CUSTOMTODOUBLE().getName(), Type.Double, new NumberProjectionTypeChecker());
    }

    public static DisaggregateProjectionToFormulaVisitor toDoubleFormulaVisitor(ProjectionTypeChecker projectionTypeChecker) {
        return new DisaggregateProjectionToFormulaVisitor(new CUSTOMTODOUBLE().getName(), Type.Double, projectionTypeChecker);
    }

    public static DisaggregateProjectionToFormulaVisitor toFormulaVisitor(String functionName, Type type, ProjectionTypeChecker checker) {
        return new DisaggregateProjectionToFormulaVisitor(functionName, type, checker);
    }

    @Override
    public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
        if (checker.check(projection)) {
            return projection;
        }
        return createFormulaProjection(projection.getFormula(), projection.getParas(), projection.getAlias());
    }

    @Override
    public DisaggregateProjection visit(FieldProjection projection) {
        if (checker.check(projection)) {
            return projection;
        }
        // The input becomes the single parameter under getId(), and the formula is just that
        // variable, so the result is functionName applied to the field.
        return createFormulaProjection(getId(), createParas(getId(), projection), projection.getAlias());
    }

    private String getId() {
        return FormulaParserUtils.makeId(0);
    }

    @Override
    public DisaggregateProjection visit(ConstantProjection projection) {
        if (checker.check(projection)) {
            return projection;
        }
        return createFormulaProjection(getId(), createParas(getId(), projection), projection.getAlias());
    }

    private DisaggregateProjection createFormulaProjection(String formula, Map<String, DisaggregateProjection> oldParas,
                                                           String alias) {
        MapBuilder<String, DisaggregateProjection> parasBuilder = new MapBuilder<String, DisaggregateProjection>().addAll(oldParas);
        // Slot 0 holds the wrapped formula and later slots hold keys for the extra constants. For
        // example, with two extra entries and oldParas of size 1, the keys are makeId(1) and
        // makeId(2), numbered after the existing parameters.
        String[] newParaList = new String[this.paras.length + 1];
        newParaList[0] = formula;
        IntStream.range(1, newParaList.length).forEach(
                (index) -> {
                    int oldIndex = index - 1;
                    String key = FormulaParserUtils.makeId(oldParas.size() + oldIndex);
                    newParaList[index] = key;
                    // Each extra value becomes a constant parameter whose type ValueTypeUtils
                    // derives from the string itself.
                    parasBuilder.add(key, BaseProjections.constant(this.paras[oldIndex]
                            , ValueTypeUtils.getFieldType(this.paras[oldIndex])));
                });
        return BaseProjections.calculate(formulaParser.parse(functionName, newParaList), parasBuilder.build(), alias, type);
    }

    private Map<String, DisaggregateProjection> createParas(String key, DisaggregateProjection projection) {
        return new MapBuilder<String, DisaggregateProjection>().add(key, projection).build();
    }
}
