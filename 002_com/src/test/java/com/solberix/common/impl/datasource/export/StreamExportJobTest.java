/*
 * Checks two paths that compute the formula column amount*2 over the same three rows. The first is
 * a streamed export over a Spark DataFrame, and the second is Calculate4ResultSetOperation over an
 * in-memory model with a condition on the formula. The exporter receives the criteria both with
 * and without the formula, gets its stream from the overridden createStreamDataModel, and is
 * driven in the order connect, next until false, export per column, close. The second test passes
 * the full criteria, condition included, to the operation and reads the rows back by column index.
 */
package com.solberix.common.impl.datasource.export;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.model.DataModel;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.common.api.datasource.export.ExportInfo;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.common.struct.datamodel.SparkSqlStreamDSDataModel;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The streamed Excel export of a detail table: the rows come from a Spark stream that is read
 * forward once and knows no row count, and a formula column is calculated row by row as they are
 * read.
 */
public class StreamExportJobTest {

    /**
     * These projections are shared by both tests. The formula's name map ties the text "amount" to
     * AMOUNT.
     */
    private static final FieldProjection PRODUCT = BaseProjections.field("product", Type.String);
    private static final FieldProjection AMOUNT = BaseProjections.field("amount", Type.Double);

    @Test
    public void aStreamedDetailExportCalculatesItsFormulaColumnRowByRow() {
        // The three projections sit at fixed positions: product at 0, amount at 1 and the formula
        // at 2.
        BaseCriteria withFormula = new BaseCriteriaBuilder().addProjection(PRODUCT).addProjection(AMOUNT)
                .addProjection(BaseProjections.calculate("amount*2", Collections.singletonMap("amount", AMOUNT), Type.Double)).build();
        // The schema's column names and types match PRODUCT and AMOUNT, so the source rows line up
        // with those projections.
        StructType schema = new StructType().add("product", DataTypes.StringType).add("amount", DataTypes.DoubleType);
        final StreamDataModel sales = new SparkSqlStreamDSDataModel(ContextManager.INSTANCE.getSparkSession().createDataFrame(Arrays.asList(
                RowFactory.create("Tea", 10.5), RowFactory.create("Coffee", 20.0), RowFactory.create("Tea", 7.25)), schema), null);
        // as DetailTable2StreamExporter hands them: the source is asked without the formula
        ExportInfo info = new ExportInfo(withFormula, Calculate4ResultSetOperation.getNoCalculateBaseCriteria(withFormula));
        // The column array {0, 2} picks product and the formula out of the three projections.
        // export(0) and export(1) index into this selection, and export(1) yields the formula
        // value.
        AbstractStreamExporter exporter = new AbstractStreamExporter(info, new int[]{0, 2}) {
            // The criteria passed in are ignored, and the prepared sales stream is always
            // returned.
            @Override
            protected StreamDataModel createStreamDataModel(BaseCriteria baseCriteria) {
                return sales;
            }
        };
        exporter.connect();
        List<List<Object>> rows = new ArrayList<>();
        // The stream has no row count, so the loop ends only when next returns false.
        while (exporter.next()) {
            rows.add(Arrays.asList(exporter.export(0), exporter.export(1)));
        }
        exporter.close();
        // Worked values: 10.5*2 = 21.0, 20.0*2 = 40.0 and 7.25*2 = 14.5, in the source's row
        // order.
        assertEquals(Arrays.asList(Arrays.asList("Tea", 21.0), Arrays.asList("Coffee", 40.0), Arrays.asList("Tea", 14.5)), rows);
    }

    @Test
    public void aConditionOnTheFormulaColumnKeepsOnlyTheMatchingRows() {
        DisaggregateFormulaProjection doubled = BaseProjections.calculate("amount*2", Collections.singletonMap("amount", AMOUNT), Type.Double);
        // The condition applies to the computed column, not to a source field.
        BaseCriteria criteria = new BaseCriteriaBuilder().addProjection(PRODUCT).addProjection(AMOUNT).addProjection(doubled)
                .addCondition(BaseRestrictions.gt(doubled, 20)).build();
        DataModel sales = new ObjectDataModel(new Object[][]{{"Tea", 10.5}, {"Coffee", 20.0}, {"Tea", 7.25}});

        DataModel result = new Calculate4ResultSetOperation().operate(criteria, sales);

        List<List<Object>> rows = new ArrayList<>();
        for (int row = 0; row < result.getRowSize(); row++) {
            rows.add(Arrays.asList(result.getObject(row, 0), result.getObject(row, 2)));
        }
        // Since doubled must exceed 20, Tea 21.0 and Coffee 40.0 remain and Tea 14.5 is dropped.
        // The remaining rows keep the source order.
        assertEquals(Arrays.asList(Arrays.asList("Tea", 21.0), Arrays.asList("Coffee", 40.0)), rows);
    }
}
