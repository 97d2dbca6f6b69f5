/*
 * Rewrites a disaggregate projection into a call of one configured function, unless the
 * ProjectionTypeChecker accepts it as it is. A formula projection has its own formula text passed
 * as the first argument and keeps its parameters. A field or constant becomes the single parameter
 * of a new formula. The result is a calculated projection with the original alias and the type
 * given at construction; other projection kinds throw through DisAggregateProjectionVisitor.
 */
package com.solberix.base.direct.formula.projection;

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

    /**
     * Name of the function that every rewritten projection is wrapped in.
     */
    private String functionName;
    private ProjectionTypeChecker checker;
    private ASTFunNodeFormulaParser formulaParser = new DefaultFunNodeFormulaParser();
    /**
     * Extra arguments appended after the formula as constant parameters.
     */
    private String[] paras;
    /**
     * Declared type of the rewritten projection, fixed here rather than derived from the wrapped
     * value.
     */
    private Type type;

    private DisaggregateProjectionToFormulaVisitor(String functionName, Type type, ProjectionTypeChecker checker) {
        this.functionName = functionName;
        this.type = type;
        this.checker = checker;
        this.paras = ArrayUtils.EMPTY_STRING_ARRAY;
    }

    /**
     * Default to-double wrapper: values that the numeric checker already accepts are left as they
     * are.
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
        // An accepted projection is returned as the same instance, without wrapping.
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
        // The field becomes parameter makeId(0), and the formula text is that same id, so the call
        // receives just this one variable.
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


    private DisaggregateProjection createFormulaProjection(String formula, Map<String, DisaggregateProjection> oldParas, String alias) {
        MapBuilder<String, DisaggregateProjection> parasBuilder = new MapBuilder<String, DisaggregateProjection>().addAll(oldParas);
        // Slot 0 holds the formula text and slots 1..n hold the extra arguments, hence the length
        // paras.length + 1.
        String[] newParaList = new String[paras.length + 1];
        newParaList[0] = formula;
        IntStream.range(1, newParaList.length).forEach(index -> {
            int oldIndex = index - 1;
            // Keys continue from the size of the existing map: with one existing parameter and two
            // extra arguments, the new keys are makeId(1) and makeId(2).
            String key = FormulaParserUtils.makeId(oldParas.size() + oldIndex);
            newParaList[index] = key;
            // Each extra argument is stored as a constant whose type is inferred from its string.
            parasBuilder.add(key, BaseProjections.constant(paras[oldIndex], ValueTypeUtils.getFieldType(paras[oldIndex])));
        });
        // The parser turns the function name and argument list into formula text; the alias is
        // carried over and the configured type is used as is.
        return BaseProjections.calculate(formulaParser.parse(functionName, newParaList), parasBuilder.build(), alias, type);
    }

    private Map<String, DisaggregateProjection> createParas(String key, DisaggregateProjection projection) {
        return new MapBuilder<String, DisaggregateProjection>().add(key, projection).build();
    }
}
