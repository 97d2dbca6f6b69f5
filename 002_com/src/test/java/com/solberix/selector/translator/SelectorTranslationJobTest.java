/*
 * Checks two steps of the selector. First, a group query is turned into a table and merged onto a
 * region table, then translated to SQL and run on an in-memory H2 database in PostgreSQL mode.
 * Second, five window-column filters are simplified, and none may be merged away. The helpers
 * build SQL entities whose columns are typed by name, and load fixed rows to check the joined
 * result.
 */
package com.solberix.selector.translator;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dialect.PostgreSQLDialect;
import com.fr.engine.translate.v2.NewSqlTranslator;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.charset.EmptyCharSetTranslator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.direct.sql.SQLEntityImpl;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.order.OrderType;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.visitor.SimpleConditionVisitor;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.translator.helper.TableMergeHelper;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The direct engine's selector: a group query becomes a table that joins onto another table, and
 * the filters of a query are simplified before translation.
 */
public class SelectorTranslationJobTest {

    @Test
    public void aGroupQueryJoinsOntoATableOnItsGroupsOnly() throws Exception {
        // The PostgreSQL dialect matches the MODE=PostgreSQL setting of the H2 connection in rows,
        // so the translated SQL runs there.
        Dialect dialect = DialectFactory.getDialectByClass(PostgreSQLDialect.class);
        Dimension regionId = BaseDimensions.field("region_id", Type.Long);
        // Groups sales by region_id and adds a sum of amount fixed on region_id. The result is
        // translated into a table aliased "G".
        TableMergeHelper.TableWrapper sums = new DefaultSelectorTranslator().translateToTable(new DirectCriteriaBuilder()
                .setTable(table("S", "select * from sales", dialect, "region_id", "amount"))
                .addGroup(regionId)
                .addSummary(BaseDimensions.fixed(Collections.singletonList(regionId), BaseDimensions.sum(BaseDimensions.field("amount", Type.Double))))
                .build(), "G");
        // The region table is grouped on the same regionId. Its mapping returns the column name
        // "region_id" for that dimension and null for any other.
        TableMergeHelper.TableWrapper regions = new TableMergeHelper.TableWrapper(table("R", "select * from region", dialect, "region_id", "region_name"),
                Collections.singletonList(regionId), dimension -> dimension.equals(regionId) ? "region_id" : null);

        // regions comes first in the list, so its columns come before the group query's in the
        // join.
        Table joined = new TableMergeHelper().mergeTablesFromBaseTable(Arrays.asList(regions, sums));

        // columns: the region's id and name, then the group query's id and sum
        String sql = new NewSqlTranslator(dialect).translate(joined);
        // Worked totals: North 10.50 + 20.00 + 8.00 = 38.5, South 7.25 + 12.00 + 15.50 = 34.75 and
        // East 30.00 + 5.00 = 35.0. Ordering by column 2, the region name, lists East, North,
        // South. The SQL is the failure message.
        assertEquals(sql, "[East=35.0, North=38.5, South=34.75]", rows("select * from (" + sql + ") t order by 2"));
    }

    @Test
    public void filtersOnDifferentWindowColumnsAreAllKept() {
        // Each filter uses a window value that differs from the others in function, partition or
        // order, so none can stand in for another.
        Dimension amount = BaseDimensions.field("amount", Type.Double);
        List<Dimension> byRegion = Collections.singletonList(BaseDimensions.field("region_id", Type.Long));
        // The filters are sum by region, max by region, sum over all rows, and a rank by region
        // both descending and ascending.
        CombinedCondition filters = BaseDimRestrictions.and(
                BaseDimRestrictions.gt(BaseDimensions.allValue(byRegion, amount, "total", FixedAggregateFunction.SUM), 20),
                BaseDimRestrictions.gt(BaseDimensions.allValue(byRegion, amount, "largest", FixedAggregateFunction.MAX), 20),
                BaseDimRestrictions.gt(BaseDimensions.allValue(Collections.emptyList(), amount, "all", FixedAggregateFunction.SUM), 20),
                BaseDimRestrictions.le(BaseDimensions.rank(byRegion, Collections.singletonList(BaseDimRestrictions.orderBy(amount, OrderType.DESC)), "top"), 2),
                BaseDimRestrictions.le(BaseDimensions.rank(byRegion, Collections.singletonList(BaseDimRestrictions.orderBy(amount, OrderType.ASC)), "bottom"), 2));

        CombinedCondition simplified = (CombinedCondition) filters.accept(new SimpleConditionVisitor());

        // All five conditions must survive the simplification.
        assertEquals(5, simplified.getConditions().size());
    }

    /**
     * Column types come from the name: a name ending in "id" is Long, "amount" is Double and any
     * other is String.
     */
    private static SQLEntityImpl table(String alias, String sql, final Dialect dialect, String... names) {
        List<Field> fields = new ArrayList<Field>();
        for (String name : names) {
            fields.add(new SimpleField(name, name.endsWith("id") ? Type.Long : name.equals("amount") ? Type.Double : Type.String));
        }
        // create returns null. The translated SQL is run on the separate H2 connection opened in
        // rows.
        return new SQLEntityImpl(fields, alias, sql, new ConnectionCreator() {
            public Connection create() {
                return null;
            }

            public Dialect getDialect() {
                return dialect;
            }

            public CharSetTranslator getCharSetTranslator() {
                return new EmptyCharSetTranslator();
            }
        });
    }

    private static String rows(String sql) throws Exception {
        // An unnamed in-memory database belongs to this connection alone, so each call starts
        // empty and closing drops it. DATABASE_TO_LOWER keeps the lower-case names in the
        // generated SQL matching.
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:;MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE");
        try {
            Statement statement = connection.createStatement();
            statement.execute("create table region (region_id int, region_name varchar(40))");
            statement.execute("create table sales (id int, region_id int, amount decimal(10,2))");
            statement.execute("insert into region values (1,'North'),(2,'South'),(3,'East')");
            // Eight sales rows over three regions give the per-region totals checked in the join
            // test.
            statement.execute("insert into sales values (1,1,10.50),(2,1,20.00),(3,2,7.25),(4,2,12.00),(5,3,30.00),"
                    + "(6,3,5.00),(7,1,8.00),(8,2,15.50)");
            ResultSet resultSet = statement.executeQuery(sql);
            List<String> rows = new ArrayList<String>();
            while (resultSet.next()) {
                // Each row is rendered as the region name from column 2 and the sum from column 4,
                // for example "East=35.0".
                rows.add(resultSet.getString(2) + "=" + resultSet.getDouble(4));
            }
            return rows.toString();
        } finally {
            connection.close();
        }
    }
}
