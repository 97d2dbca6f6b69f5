package com.solberix.spider.etl.job.spark;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperators;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.filter.SparkPushDownFilterCreator;
import com.solberix.spider.impl.etl.handler.ETLFilterHandler;
import com.solberix.spider.sparksql.DataFrameSaveBuilder;
import com.solberix.spider.sparksql.struct.internalRow.FilterFactory;
import com.solberix.spider.client.TableLocation;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The preview of a self-service dataset's steps on the spider engine: the demo sales rows stored
 * as a spider table, read back through the engine's Spark data source, each step a criteria
 * applied as Spark SQL.
 */
public class SparkEtlPreviewJobTest {

    private static final FieldProjection PRODUCT = BaseProjections.field("product", Type.String);
    private static final FieldProjection AMOUNT = BaseProjections.field("amount", Type.Double);

    @BeforeClass
    public static void storeSales() {
        ClientConfig.INSTANCE.set(ClientPropertyKey.LOCAL_ROOT_PATH, "target/spider");
        // as the update module registers it at start
        FilterFactory.register(new SparkPushDownFilterCreator());
        StructType schema = new StructType().add("id", DataTypes.LongType).add("product", DataTypes.StringType)
                .add("amount", DataTypes.DoubleType);
        new DataFrameSaveBuilder(ContextManager.INSTANCE.getSparkSession().createDataFrame(Arrays.asList(
                RowFactory.create(1L, "Tea", 10.5), RowFactory.create(2L, "Coffee", 20.0),
                RowFactory.create(3L, "Tea", 7.25), RowFactory.create(4L, "Juice", 12.0),
                RowFactory.create(5L, "Coffee", 30.0), RowFactory.create(6L, "Tea", 5.0),
                RowFactory.create(7L, "Juice", 8.0), RowFactory.create(8L, "Coffee", 15.5)), schema), "preview_sales").save();
    }

    private static EtlProcessBuilder sales() {
        return new SparkEtlBuilder().preview(100).tableSource(new TableLocation("preview_sales"));
    }

    private static Map<Object, Object> rows(EtlProcessBuilder step) {
        DataModel model = step.sinkToDataModel().executeWithDataModel();
        Map<Object, Object> rows = new HashMap<>();
        for (int row = 0; row < model.getRowSize(); row++) {
            rows.put(model.getObject(row, 0), model.getObject(row, 1));
        }
        return rows;
    }

    @Test
    public void filterAndGroupStepsPreviewTheirRows() {
        // a filter step keeps the columns of the step before and only the rows that pass
        Map<Object, Object> filtered = rows(new ETLFilterHandler(ETLOperators.filter("filter",
                Collections.singletonList(BaseRestrictions.gt(AMOUNT, 10)))).handle(sales()));
        Map<Object, Object> expected = new HashMap<>();
        expected.put(1L, "Tea");
        expected.put(2L, "Coffee");
        expected.put(4L, "Juice");
        expected.put(5L, "Coffee");
        expected.put(8L, "Coffee");
        assertEquals(expected, filtered);

        Map<Object, Object> sums = rows(sales().criteriaBy("group", new BaseCriteriaBuilder().addProjection(PRODUCT)
                .addProjection(BaseProjections.agg(BasicAggregateFunction.SUM, AMOUNT, "amount", Type.Double))
                .addGroup(BaseRestrictions.groupBy(PRODUCT)).build(), false));
        expected.clear();
        expected.put("Coffee", 65.5);
        expected.put("Juice", 20.0);
        expected.put("Tea", 22.75);
        assertEquals(expected, sums);
    }
}
