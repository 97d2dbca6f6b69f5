/*
 * Drives the expression API: calculators built from formula text are fed variables and evaluated
 * to numbers, parsers reject malformed text, and a random function is sampled until it shows its
 * whole range.
 */
package com.solberix.expression;

import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.expression.impl.exception.ExpressionParseException;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * J7: user formulas are parsed and computed through the expression API.
 */
public class FormulaJobTest {

    @Test
    public void computesAFormulaAndRecomputesItWithNewValues() {
        // The IF guards the division: whenever sales is not above cost, the result is -1.
        ExpressionCalculator calculator = Expressions.calculator("IF(sales > cost, ROUND((sales - cost) / sales * 100, 1), -1)");

        // (30 - 20) / 30 * 100 = 33.33..., which rounds to 33.3 at one place. The next call
        // changes only sales, so cost stays 20, and 10 > 20 fails, giving -1.
        assertEquals(Double.valueOf(33.3), calculator.addVariable("sales", 30d).addVariable("cost", 20d).eval(ResultTypes.numberD()));
        // a calculator is kept and fed the next values, as the summaries do
        assertEquals(Double.valueOf(-1), calculator.addVariable("sales", 10d).eval(ResultTypes.numberD()));
    }

    @Test
    public void aMalformedFormulaIsAParseErrorAndComputesToNull() {
        // One formula is cut off mid-call and the other adds text to a number; both must fail the
        // same way.
        for (String formula : new String[]{"SUM(sales, ", "sales + 'x'"}) {
            try {
                // The parser is told sales is a known variable, so the error comes from the
                // formula's shape and not from an unknown name.
                Expressions.parser(formula, Arrays.asList("sales")).parse();
                fail("parsed " + formula);
            } catch (ExpressionParseException expected) {
                assertEquals("formula: " + formula + ", parse error!", expected.getMessage());
            }
            // a calculator gives no value instead, as the summaries and filters expect
            assertNull(formula, Expressions.calculator(formula).addVariable("sales", 1d).eval(ResultTypes.numberD()));
        }
    }

    @Test
    public void randBetweenGivesEveryWholeNumberOfItsRange() {
        ExpressionCalculator calculator = Expressions.calculator("RANDBETWEEN(1, 2)");
        Set<Double> seen = new HashSet<Double>();
        // The loop stops as soon as both values have appeared. If each value comes up half the
        // time, the chance that one of them never shows in 200 draws is 2 × 0.5^200.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            seen.add(calculator.eval(ResultTypes.numberD()));
        }
        assertEquals(new HashSet<Double>(Arrays.asList(1d, 2d)), seen);
    }
}
