/*
 * Adapts a disaggregate projection so that its type suits an aggregate. A checker decides for each
 * projection whether it can stay as it is. If not, the projection is wrapped in a call to the
 * configured function. A field or constant first becomes a one-parameter formula whose text is id
 * 0, while a formula keeps its own text and parameters. The function-node parser then builds the
 * new call text, which is returned as a calculate projection with the target type and the original
 * alias. One factory fixes the to-double function with a numeric check; the other takes any name,
 * type and checker.
 */
package com.solberix.spider.impl.executor.refactoring;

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

class DisaggregateProjectionToFormulaVisitor implements DisAggregateProjectionVisitor<DisaggregateProjection> {
    private String functionName;
    private ProjectionTypeChecker checker;
    private ASTFunNodeFormulaParser formulaParser = new DefaultFunNodeFormulaParser();
    /**
     * Set to an empty array in the constructor and not reassigned in this class, so
     * createFormulaProjection currently adds no extra arguments.
     */
    private String[] paras;
    private Type type;

    /**
     * Private, so instances come only from the two factories below.
     */
    private DisaggregateProjectionToFormulaVisitor(String functionName, Type type, ProjectionTypeChecker checker) {
        this.functionName = functionName;
        this.type = type;
        this.checker = checker;
        this.paras = ArrayUtils.EMPTY_STRING_ARRAY;
    }

    public static DisaggregateProjectionToFormulaVisitor toDoubleFormulaVisitor() {
        return new DisaggregateProjectionToFormulaVisitor(new CUSTOMTODOUBLE().getName(), Type.Double, new NumberProjectionTypeChecker());
    }

    public static DisaggregateProjectionToFormulaVisitor toFormulaVisitor(String functionName, Type type, ProjectionTypeChecker checker) {
        return new DisaggregateProjectionToFormulaVisitor(functionName, type, checker);
    }

    @Override
    public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
        if (checker.check(projection)) {
            return projection;
        }
        // The formula's text and its parameter map are reused as they are, and only the outer call
        // is added.
        return createFormulaProjection(projection.getFormula(), projection.getParas(), projection.getAlias());
    }

    @Override
    public DisaggregateProjection visit(FieldProjection projection) {
        if (checker.check(projection)) {
            return projection;
        }
        // The field is stored under id 0, so the inner formula text is just that id.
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

    /**
     * Example: if oldParas has 2 entries and paras had one value, newParaList would be [formula,
     * makeId(2)], with makeId(2) bound to a constant of that value. With the current empty paras,
     * newParaList is just [formula].
     */
    private DisaggregateProjection createFormulaProjection(String formula, Map<String, DisaggregateProjection> oldParas, String alias) {
        MapBuilder<String, DisaggregateProjection> parasBuilder = new MapBuilder<String, DisaggregateProjection>()
                .addAll(oldParas);
        String[] newParaList = new String[paras.length + 1];
        newParaList[0] = formula;
        IntStream.range(1, newParaList.length)
                .forEach(index -> {
                    int oldIndex = index - 1;
                    // Extra ids start after the existing parameter count, so they cannot collide
                    // with ids already in the formula.
                    String key = FormulaParserUtils.makeId(oldParas.size() + oldIndex);
                    newParaList[index] = key;
                    parasBuilder.add(key, BaseProjections.constant(paras[oldIndex], ValueTypeUtils.getFieldType(paras[oldIndex])));
                });
        return BaseProjections.calculate(formulaParser.parse(functionName, newParaList), parasBuilder.build(), alias, type);
    }

    private Map<String, DisaggregateProjection> createParas(String key, DisaggregateProjection projection) {
        return new MapBuilder<String, DisaggregateProjection>().add(key, projection).build();
    }
}
