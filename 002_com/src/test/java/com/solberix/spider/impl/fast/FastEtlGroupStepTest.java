/*
 * A group step is written as the stored JSON, read into its GroupBean and translated against the
 * fields of the previous step into an ETL operator. The fast ETL driver for that operator then
 * runs it on a QuickHandler over rows held in memory. run() checks the output column names and
 * maps each group value to its total. The tests cover plain and date grouping, steps that are
 * rejected at translation time and a between filter applied directly to a handler.
 */
package com.solberix.spider.impl.fast;

import com.fr.json.JSONObject;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.exception.AnalysisUnmatchedFieldException;
import com.solberix.burger.etl.impl.translator.GroupOperatorTranslator;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.struct.datamodel.ListDataModel;
import com.solberix.spider.conf.internalimp.config.entryinfo.analysis.OperatorBeanWrapperPersistHelper;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.engine.driver.FastETLDriverFactory;
import com.solberix.spider.impl.fast.info.MemFilterInfo;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.utils.AliasChecker;
import org.junit.Test;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * A group step of a self-service table as it is stored (JSON), read into its step bean, translated
 * into the ETL group operator and run by the spider engine's in-memory (fast ETL) operators.
 */
public class FastEtlGroupStepTest {

    /**
     * The field order, city and then amount, must match the order of the values in each row array.
     */
    private static final List<AnalysisField> CITY_AMOUNT = Arrays.asList(
            AnalysisField.create("city", Type.String), AnalysisField.create("amount", Type.Double));

    /**
     * Groups by the source column of the first dimension and sums (summary code 8) amount under
     * the shown name "total".
     */
    private static String groupStep(String column, int columnFieldType, String columnValues, int amountFieldType) {
        // The step type is 6. Dimension d1, shown as "g", reads the given column of table orders
        // with its grouping values. d2, shown as "total", reads amount with summary 8. The view
        // puts d1 as the dimension and d2 as the view.
        return "{\"type\":6,\"value\":{\"dimensions\":{"
                + "\"d1\":{\"name\":\"g\",\"fieldType\":" + columnFieldType + ",\"_src\":{\"fieldId\":\""
                + ServiceFieldIdUtils.createFineFieldId("orders", column) + "\"},\"value\":" + columnValues + "},"
                + "\"d2\":{\"name\":\"total\",\"fieldType\":" + amountFieldType + ",\"_src\":{\"fieldId\":\""
                + ServiceFieldIdUtils.createFineFieldId("orders", "amount") + "\"},\"value\":[{\"type\":1,\"value\":8}]}},"
                + "\"view\":{\"dimension\":[\"d1\"],\"views\":[\"d2\"]}}}";
    }

    private static GroupBean read(String step) {
        // parse wraps the bean. For a step type with no bean, getBean gives null, and the cast
        // fails when the bean is not a group.
        return (GroupBean) OperatorBeanWrapperPersistHelper.parse(new JSONObject(step)).getBean();
    }

    /**
     * Runs the step over the rows and gives total by group value.
     */
    private static Map<Object, Double> run(String step, List<AnalysisField> fields, Object[][] rows) {
        // The translator checks the step against the given fields, so a missing column or a
        // mismatched type fails here before anything runs.
        ETLOperator operator = new GroupOperatorTranslator(fields, new AliasChecker(), null).translate(read(step));
        // The projections follow the field order, which keeps the handler's columns lined up with
        // the row values.
        List<Projection> projections = new ArrayList<>();
        for (AnalysisField field : fields) {
            projections.add(BaseProjections.field(field.getName(), field.getType()));
        }
        Handler handler = new QuickHandler(() -> new Rows(rows), projections);
        // The driver chosen for the operator applies it to the handler. compute then runs the rows
        // through it.
        FastETLDriverFactory.INSTANCE.getDataPrepareDrivers().findDriver(operator).handle(handler, operator);
        DataFrame result = handler.compute().getDataFrame();

        // The output columns carry the shown names from the step, not the source column names.
        assertEquals(Arrays.asList("g", "total"), Arrays.asList(result.getSchema().getAllProjections().get(0).getName(),
                result.getSchema().getAllProjections().get(1).getName()));
        Map<Object, Double> totals = new HashMap<>();
        for (int row = 0; row < result.getRowSize(); row++) {
            // Column 0 holds the group value and column 1 the total read as a double. Group values
            // must be unique for the map to hold every row.
            totals.put(result.getObject(row, 0), result.getDouble(row, 1));
        }
        return totals;
    }

    @Test
    public void storedGroupStepGroupsAndSumsRows() {
        // In the mismatch test, 16 is the string field type and 32 the number type. Example: a is
        // 1.0 + 3.0 = 4.0, b is 2.0 + 0.5 = 2.5 and c is 7.0.
        Map<Object, Double> totals = run(groupStep("city", 16, "[]", 32), CITY_AMOUNT,
                new Object[][]{{"a", 1.0}, {"b", 2.0}, {"a", 3.0}, {"b", 0.5}, {"c", 7.0}});

        Map<Object, Double> expected = new HashMap<>();
        expected.put("a", 4.0);
        expected.put("b", 2.5);
        expected.put("c", 7.0);
        assertEquals(expected, totals);
    }

    @Test
    public void dateDimensionGroupsByItsLevel() {
        // group level 8 is the month of the date; March of two years falls into one group
        Map<Object, Double> totals = run(groupStep("day", 48, "[{\"type\":1,\"value\":8}]", 32),
                Arrays.asList(AnalysisField.create("day", Type.Date), AnalysisField.create("amount", Type.Double)),
                new Object[][]{{Date.valueOf("2026-01-05"), 1.0}, {Date.valueOf("2026-03-01"), 2.0},
                        {Date.valueOf("2026-01-20"), 3.0}, {Date.valueOf("2025-03-09"), 4.0}});

        Map<Object, Double> expected = new HashMap<>();
        expected.put(1, 4.0);
        expected.put(3, 6.0);
        assertEquals(expected, totals);
    }

    @Test
    public void stepsThatDoNotFitTheirInputAreRejected() {
        // a summary whose stored field type (string) differs from the source column's (number)
        try {
            // The stored summary field type is 16, but amount is a Double, so translation must
            // throw AnalysisUnmatchedFieldException.
            new GroupOperatorTranslator(CITY_AMOUNT, new AliasChecker(), null).translate(read(groupStep("city", 16, "[]", 16)));
            fail("type mismatch accepted");
        } catch (AnalysisUnmatchedFieldException expected) {
            // refused
        }
        // a source column that the previous step does not give
        try {
            // subList(1, 2) leaves only amount, so the city that the dimension reads is missing
            // from the input.
            new GroupOperatorTranslator(CITY_AMOUNT.subList(1, 2), new AliasChecker(), null).translate(read(groupStep("city", 16, "[]", 32)));
            fail("unknown column accepted");
        } catch (RuntimeEngineException expected) {
            // refused
        }
        // a step type that has no bean (9) is not read
        assertNull(OperatorBeanWrapperPersistHelper.parse(new JSONObject("{\"type\":9,\"value\":{}}")).getBean());
    }

    @Test
    public void aBetweenFilterKeepsTheRowsOnItsBounds() {
        // A plain handler with four rows and no step: only the filter is applied before compute.
        Handler handler = new QuickHandler(() -> new Rows(new Object[][]{{"a", 1.0}, {"b", 2.0}, {"c", 3.0}, {"d", 4.0}}),
                Arrays.asList(BaseProjections.field("city", Type.String), BaseProjections.field("amount", Type.Double)));
        handler.filter(new MemFilterInfo(Collections.singletonList(
                new BetweenCondition(BaseProjections.field("amount", Type.Double), 1.0, 3.0))));

        // The bounds are inclusive, so 1.0, 2.0 and 3.0 pass and only 4.0 drops out, which gives 3
        // rows.
        assertEquals(3, handler.compute().getDataFrame().getRowSize());
    }

    /**
     * Rows held in memory, as a source table's data model.
     */
    private static final class Rows extends ListDataModel {
        Rows(Object[][] rows) {
            // The column count is taken from the first row, so the rows must not be empty and
            // every row must be as long as the first.
            super(rows[0].length);
            for (Object[] row : rows) {
                addRow(row);
            }
        }
    }
}
