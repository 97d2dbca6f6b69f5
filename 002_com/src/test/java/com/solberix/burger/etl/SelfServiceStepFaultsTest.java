/*
 * Each test drives one piece of the self-service dataset pipeline directly. The pieces are:
 * reading step JSON into operator beans with the Jackson ObjectMapper, formula validation through
 * the formula cell, equality of added-column steps, the one-to-one check of custom number groups,
 * the TopN and BottomN condition that the filter processor builds for a date field, relation
 * inheritance onto an analysis table, and folding of column types. The private helpers at the end
 * build fresh inputs on every call, so no state is carried from one test to the next.
 */
package com.solberix.burger.etl;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.impl.cell.SpiderBurgerFormulaCell;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.EmptyProcessor;
import com.solberix.burger.etl.impl.processor.FilterOperatorProcessor;
import com.solberix.burger.etl.impl.processor.helper.inherit.RelationInheritHelper;
import com.solberix.burger.etl.impl.translator.OutputTypeVisitor;
import com.solberix.constant.Type;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateTopNFilterBean;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFieldVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeFilterBean;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.spider.impl.helper.OneToOneCustomGroupJudgeHelper;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Faults of the self-service dataset's steps that the preview rests on.
 */
public class SelfServiceStepFaultsTest {

    @Test
    public void aFilterStepIsReadWithItsFilterBeans() throws Exception {
        // The JSON is read as the abstract OperatorBean type, so its "type" field selects the
        // concrete bean class. The cast succeeds only if that class is FilterOperatorBean.
        FilterOperatorBean step = (FilterOperatorBean) new ObjectMapper().readValue("{\"type\":5,\"value\":["
                + "{\"filterType\":15,\"fieldId\":\"ds_amount\",\"filterValue\":{\"type\":0,\"value\":10}},"
                + "{\"filterType\":999}]}", OperatorBean.class);

        NumberLargeFilterBean amount = (NumberLargeFilterBean) step.getValue().get(0);
        assertEquals("ds_amount", amount.getFieldId());
        // The number 10 in the JSON comes back as a Double, so the test compares it with
        // Double.valueOf(10) rather than an Integer.
        assertEquals(Double.valueOf(10), amount.getFilterValue().getValue());
        // an unknown filter type is read as the empty filter
        assertTrue(step.getValue().get(1) instanceof EmptyFilterBean);
    }

    @Test
    public void theExpressionCheckTellsAGoodFormulaFromABadOne() {
        assertEquals("valid", check("${amount}*2").getValidation());
        // A formula that ends in a bare operator must fail, and the failing result must carry
        // exactly one error code.
        FormulaValidationDTO bad = check("${amount}*");
        assertEquals("invalid", bad.getValidation());
        assertEquals(Collections.singletonList("61500001"), bad.getErrorCode());
    }

    @Test
    public void aGroupedRankOrRunningTotalOnAnotherColumnIsAnotherStep() throws Exception {
        // the preview reuses the cached result of a step only for an equal step
        for (String column : new String[]{"{\"type\":6,\"value\":{\"rule\":12,\"origin\":\"%s\",\"selects\":[\"ds_product\"]}}",
                "{\"type\":6,\"value\":{\"rule\":13,\"origin\":\"%s\",\"selects\":[\"ds_product\"]}}",
                "{\"type\":5,\"value\":{\"rule\":1,\"origin\":\"%s\",\"selects\":[\"ds_product\"]}}"}) {
            // Each template is filled once with ds_amount and once with ds_price, and the two
            // steps read from them must not be equal. This means step equality must take the
            // origin column into account. The template itself serves as the assertion message.
            assertNotEquals(column, addColumn(String.format(column, "ds_amount")), addColumn(String.format(column, "ds_price")));
        }
    }

    @Test
    public void aNumberGroupInsideAWiderOneIsNotOneToOne() {
        // 15 falls into both groups, so the column can not be mapped value by value
        assertFalse(OneToOneCustomGroupJudgeHelper.isOneToOneCustomGroup(CustomGroupColumn.create(Arrays.asList(
                new CustomNumGroup("all", 0, true, 100, true), new CustomNumGroup("teens", 10, true, 20, false)), false, null)));
    }

    @Test
    public void aDateTopNKeepsTheLatestDatesAndABottomNTheEarliest() {
        // Both filters keep 3 values of the same date field, so the top flag of the built
        // condition is the only difference left to check.
        DateTopNFilterBean top = new DateTopNFilterBean();
        top.setFieldId(ServiceFieldIdUtils.createFineFieldId("ds", "day"));
        top.setFilterValue(3L);
        DateBottomNFilterBean bottom = new DateBottomNFilterBean();
        bottom.setFieldId(top.getFieldId());
        bottom.setFilterValue(3L);
        assertTrue(dateCondition(top).isTop());
        assertFalse(dateCondition(bottom).isTop());
    }

    @Test
    public void aRelationInheritedByAnAnalysisFieldPointsAtTheAnalysisTable() {
        // Both ids use the same column name, so only the table part differs between the origin
        // field and the analysis field.
        String origin = FieldIdUtils.createRealFieldId("orders", "region_id");
        String analysis = FieldIdUtils.createRealFieldId("orders_analysis", "region_id");
        Relation region = RelationInheritHelper.createRelation("region", FieldIdUtils.createRealFieldId("region", "region_id"),
                "orders", origin, false);

        // The side of the relation that used the origin field is moved to the analysis field, and
        // the primary side, which points at region, stays as it was.
        Relation inherited = RelationInheritHelper.changeRelations(Collections.singletonList(region), origin, analysis).get(0);
        assertEquals("region", inherited.getPrimaryTableId());
        assertEquals("orders_analysis", inherited.getAttachedTableId());
    }

    @Test
    public void booleanColumnsFoldToOneTypeInAnyOrder() {
        // Both orders must give Int, so the folded type must not depend on where the Int column
        // falls among the Bool columns.
        assertEquals(Type.Int, fold(Type.Bool, Type.Int, Type.Bool));
        assertEquals(Type.Int, fold(Type.Bool, Type.Bool, Type.Int));
    }

    /**
     * Builds a step with one filter and runs it through the filter processor. The stub
     * preprocessor offers the single date field "day" that the filter names. The casts expect the
     * first operator to be an ETLFilterOperator and its first condition to be a
     * TopBottomNCondition, so any other shape fails there.
     */
    private static TopBottomNCondition dateCondition(FilterBean filter) {
        FilterOperatorBean step = new FilterOperatorBean();
        step.setValue(Collections.singletonList(filter));
        FilterOperatorProcessor processor = new FilterOperatorProcessor(OperatorProcessorContext.create(), step);
        processor.setPreProcessor(new EmptyProcessor() {
            @Override
            public List<AnalysisField> getFields() {
                return Collections.singletonList(AnalysisField.create("day", Type.Date, true));
            }
        });
        ETLFilterOperator operator = (ETLFilterOperator) processor.process().getOperators().get(0);
        return (TopBottomNCondition) operator.getConditions().get(0);
    }

    /**
     * Folding starts from null, so the first update call receives null as the current type. With
     * no columns the result stays null.
     */
    private static Type fold(Type... columns) {
        Type result = null;
        for (Type column : columns) {
            result = OutputTypeVisitor.update(result, column);
        }
        return result;
    }

    /**
     * Wraps the column JSON in a step object with the fixed type 7 and passes the inner value
     * through unchanged.
     */
    private static OperatorBean addColumn(String column) throws Exception {
        return new ObjectMapper().readValue("{\"type\":7,\"value\":" + column + "}", OperatorBean.class);
    }

    /**
     * Builds an expression with one field, "amount", which the ${amount} in the formula refers to.
     * Type 32 is set on that field as given, and the formula cell validates the whole expression.
     */
    private static FormulaValidationDTO check(String formula) {
        FormulaFieldVO amount = new FormulaFieldVO();
        amount.setType(32);
        FormulaExpressionVO expression = new FormulaExpressionVO();
        expression.setFormula(formula);
        expression.getFieldsMap().put("amount", amount);
        return new SpiderBurgerFormulaCell().validateExpression(expression);
    }
}
