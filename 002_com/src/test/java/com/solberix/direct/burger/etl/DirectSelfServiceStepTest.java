/*
 * Tests three pieces of the live-SQL self-service dataset steps. The first is how a date top-N or
 * bottom-N filter becomes a TopBottomNCondition. The second is how
 * RelationInheritHelper.changeRelations moves a relation from an origin field to an analysis
 * field. The third is how OutputTypeVisitor.update folds a sequence of column types into one. The
 * dateCondition and fold helpers wrap the processor and the visitor, so each assertion reads as
 * one line.
 */
package com.solberix.direct.burger.etl;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.impl.processor.EmptyProcessor;
import com.solberix.direct.burger.etl.impl.processor.FilterOperatorProcessor;
import com.solberix.direct.burger.etl.impl.processor.utils.FilterMockUtils;
import com.solberix.direct.burger.etl.impl.processor.utils.relationinherit.RelationInheritHelper;
import com.solberix.direct.burger.etl.impl.translator.OutputTypeVisitor;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.utils.FieldIdUtils;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Steps of the self-service dataset on the live-SQL engine.
 */
public class DirectSelfServiceStepTest {

    @Test
    public void aDateTopNKeepsTheLatestDatesAndABottomNTheEarliest() {
        // Both filters use field "day" and N = 3; only the direction differs, so isTop must be
        // true for the top filter and false for the bottom one.
        assertTrue(dateCondition(FilterMockUtils.getDateTopNFilterBean("day", 3L)).isTop());
        assertFalse(dateCondition(FilterMockUtils.getDateBottomNFilterBean("day", 3L)).isTop());
    }

    @Test
    public void aRelationInheritedByAnAnalysisFieldPointsAtTheAnalysisTable() {
        // Both ids use the column name region_id and differ only in their table, orders versus
        // orders_analysis.
        String origin = FieldIdUtils.createRealFieldId("orders", "region_id");
        String analysis = FieldIdUtils.createRealFieldId("orders_analysis", "region_id");
        // The relation's primary side is table "region" and its attached side is "orders", joined
        // on the origin field.
        Relation region = RelationInheritHelper.createRelation("region", FieldIdUtils.createRealFieldId("region", "region_id"),
                "orders", origin, false);

        // The origin field is swapped for the analysis field; the primary table must stay "region"
        // while the attached table becomes "orders_analysis".
        Relation inherited = RelationInheritHelper.changeRelations(Collections.singletonList(region), origin, analysis).get(0);
        assertEquals("region", inherited.getPrimaryTableId());
        assertEquals("orders_analysis", inherited.getAttachedTableId());
    }

    @Test
    public void booleanColumnsFoldToOneTypeInAnyOrder() {
        // The Int sits last in one call and in the middle in the other, so the result must not
        // depend on where the Int appears.
        assertEquals(Type.Int, fold(Type.Bool, Type.Int, Type.Bool));
        assertEquals(Type.Int, fold(Type.Bool, Type.Bool, Type.Int));
    }

    /**
     * Builds a filter step holding the one filter and gives the processor a preceding step that
     * exposes a single Date field "day". It runs process() and returns the first condition of the
     * first operator. The casts throw ClassCastException if the processor emits a different
     * operator or condition type.
     */
    private static TopBottomNCondition dateCondition(FilterBean filter) {
        FilterOperatorBean step = new FilterOperatorBean();
        step.setValue(Collections.singletonList(filter));
        FilterOperatorProcessor processor = new FilterOperatorProcessor(OperatorProcessorContext.create(), step);
        // The stub stands in for the previous step, so the filter's field "day" is found among
        // these fields with type Date.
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
     * Fold starts from null, so the first call is update(null, firstColumn); with no columns the
     * result is null.
     */
    private static Type fold(Type... columns) {
        Type result = null;
        for (Type column : columns) {
            result = OutputTypeVisitor.update(result, column);
        }
        return result;
    }
}
