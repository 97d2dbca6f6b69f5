/*
 * Parses and evaluates user formulas through Expressions and checks the results. Calculators are
 * reused across variable values, and malformed text gives a parse error from the parser but null
 * from a calculator. Two visitors must turn TRUE into a boolean constant, and two dimension
 * parsers must keep a grouped date as a function argument.
 */
package com.solberix.expression;

import com.solberix.base.direct.formula.check.AggParamFormulaDetailFilterChecker;
import com.solberix.base.direct.formula.check.CheckedDisAggNodeVisitor;
import com.solberix.base.direct.formula.hyper.AggFormulaDimensionParser;
import com.solberix.base.direct.formula.hyper.DisAggFormulaDimensionParser;
import com.solberix.base.direct.formula.hyper.HyperCheckedDisAggNodeVisitor;
import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.parse.node.DefaultVariableNode;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * J7: user formulas are parsed and computed through the expression API.
 */
public class FormulaJobTest {

    @Test
    public void computesAFormulaAndRecomputesItWithNewValues() {
        // Worked case: sales 30 and cost 20 make the condition true, and (30 - 20) / 30 * 100 is
        // 33.33..., which ROUND(..., 1) turns into 33.3.
        ExpressionCalculator calculator = Expressions.calculator("IF(sales > cost, ROUND((sales - cost) / sales * 100, 1), -1)");

        // The second eval sets only sales to 10. With cost still 20, 10 > 20 is false and the IF
        // gives -1.
        assertEquals(Double.valueOf(33.3), calculator.addVariable("sales", 30d).addVariable("cost", 20d).eval(ResultTypes.numberD()));
        // a calculator is kept and fed the next values, as the summaries do
        assertEquals(Double.valueOf(-1), calculator.addVariable("sales", 10d).eval(ResultTypes.numberD()));
    }

    @Test
    public void aMalformedFormulaIsAParseErrorAndComputesToNull() {
        // An unclosed function call and a number plus a quoted string must both be rejected.
        for (String formula : new String[]{"SUM(sales, ", "sales + 'x'"}) {
            try {
                // The second argument lists "sales" as the only variable name the parser is given.
                Expressions.parser(formula, Arrays.asList("sales")).parse();
                fail("parsed " + formula);
            } catch (ExpressionParseException expected) {
                // The message wraps the formula text as "formula: <text>, parse error!", so a
                // change to that wording breaks this test.
                assertEquals("formula: " + formula + ", parse error!", expected.getMessage());
            }
            // a calculator gives no value instead, as the summaries and filters expect
            assertNull(formula, Expressions.calculator(formula).addVariable("sales", 1d).eval(ResultTypes.numberD()));
        }
    }

    @Test
    public void randBetweenGivesEveryWholeNumberOfItsRange() {
        // Both bounds are expected to be reachable, so the range is inclusive at each end.
        ExpressionCalculator calculator = Expressions.calculator("RANDBETWEEN(1, 2)");
        Set<Double> seen = new HashSet<Double>();
        // Stops as soon as both values have shown up, or after 200 draws.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            seen.add(calculator.eval(ResultTypes.numberD()));
        }
        // Comparing the whole set also fails if any draw falls outside 1 and 2, for example 0 or
        // 1.5.
        assertEquals(new HashSet<Double>(Arrays.asList(1d, 2d)), seen);
    }

    @Test
    public void liveFormulasKeepAGroupedDateAsAFunctionArgument() {
        // A year grouping over the Date field sold_at. The null second argument is passed as it
        // stands.
        Dimension year = BaseDimensions.year(BaseDimensions.field("sold_at", Type.Date), null);
        // "$0" in the formula text refers to this year dimension.
        Map<String, Dimension> para = Collections.singletonMap("$0", year);
        // the year of a date dimension stays the function's argument, in the plain and the aggregate pass
        FormulaDimension plain = (FormulaDimension) new DisAggFormulaDimensionParser(BaseDimensions.formula("ABS($0)", para, false, Type.Int)).parse();
        // The aggregate pass builds the same formula with the flag set to true, where the plain
        // one has false, and takes an extra null argument.
        FormulaDimension agg = (FormulaDimension) new AggFormulaDimensionParser(BaseDimensions.formula("ABS($0)", para, true, Type.Int), null).parse();
        // In both passes the rebuilt formula must still name $0 and keep the same parameter map,
        // not inline the year expression.
        for (FormulaDimension rebuilt : new FormulaDimension[]{plain, agg}) {
            assertTrue(rebuilt.getFormula(), rebuilt.getFormula().contains("$0"));
            assertEquals(para, rebuilt.getParas());
        }
    }

    @Test
    public void trueInsideALiveAggregateIsTheBooleanConstant() {
        // as it is outside an aggregate
        DefaultVariableNode trueNode = new DefaultVariableNode(null, "TRUE", true);
        // The hyper visitor takes the checker as its second argument and yields a
        // ConstantDimension.
        Dimension constant = trueNode.accept(new HyperCheckedDisAggNodeVisitor(Collections.<String, Dimension>emptyMap(), new AggParamFormulaDetailFilterChecker(), null));
        assertEquals(Boolean.TRUE, ((ConstantDimension) constant).getValue());
        // The older visitor takes the checker last and yields a ConstantProjection; both must hold
        // Boolean.TRUE.
        Object projection = trueNode.accept(new CheckedDisAggNodeVisitor(Collections.emptyMap(), null, new AggParamFormulaDetailFilterChecker()));
        assertEquals(Boolean.TRUE, ((ConstantProjection) projection).getValue());
    }
}
