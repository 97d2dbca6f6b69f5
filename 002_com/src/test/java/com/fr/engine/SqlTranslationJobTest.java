/*
 * Each test gets a fresh in-memory H2 database with a five-row SALES table, builds a query with
 * the criteria builder, translates it to SQL and runs that SQL on the same connection. The rows
 * are compared as text of the first column and a double from the second, in result order. Each
 * assertion uses the SQL as its message, so a failure shows what was generated. Sums for the data
 * are Oslo 15, Rome 8 and Bonn 2, 25 in all.
 */
package com.fr.engine;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.engine.translate.v2.NewSqlTranslator;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.direct.sql.SQLEntityImpl;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import org.junit.After;
import org.junit.Before;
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
 * J1: a query built with the criteria API is translated into SQL for the dialect of an H2 database (by the
 * registered translator, or by the table-tree translator the selector uses), and the SQL runs there.
 */
public class SqlTranslationJobTest {

    private Connection connection;
    private Dialect dialect;

    @Before
    public void createSales() throws Exception {
        // The nanoTime suffix gives each test its own database name, so no rows carry over; H2
        // drops an in-memory database when its last connection closes.
        connection = DriverManager.getConnection("jdbc:h2:mem:sales" + System.nanoTime());
        Statement statement = connection.createStatement();
        statement.execute("create table SALES (CITY varchar(20), AMOUNT double)");
        statement.execute("insert into SALES values ('Oslo', 10), ('Oslo', 5), ('Rome', 7), ('Rome', 1), ('Bonn', 2)");
        statement.close();
        // The dialect is detected from the live connection, so the generated SQL matches H2.
        dialect = DialectFactory.generateDialect(connection, null);
    }

    @After
    public void close() throws Exception {
        connection.close();
    }

    @Test
    public void groupsFiltersAndSumsOnTheDatabase() throws Exception {
        FieldProjection city = BaseProjections.field("CITY", Type.String);
        FieldProjection amount = BaseProjections.field("AMOUNT", Type.Double);
        // The filter amount > 1.5 drops only Rome's 1, leaving Bonn 2, Oslo 15 and Rome 7, ordered
        // by city.
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(sales())
                .addProjection(city)
                .addProjection(BaseProjections.sum(amount, Type.Double))
                .addCondition(BaseRestrictions.gt(amount, 1.5))
                .addGroup(BaseRestrictions.groupBy(city))
                .addOrder(BaseRestrictions.orderBy(city))
                .build();

        // Goes through the translator registered with SqlTranslatorManager rather than building
        // one.
        String sql = SqlTranslatorManager.INSTANCE.getTranslator().translate(criteria, dialect);

        assertEquals(sql, "[Bonn=2.0, Oslo=15.0, Rome=7.0]", rows(sql));
    }

    @Test
    public void formulaHavingOrderAndLimitReachTheDatabase() throws Exception {
        FieldProjection city = BaseProjections.field("CITY", Type.String);
        // The map binds the formula's name AMOUNT to the field, giving 20 + 10 for Oslo, 14 + 0
        // for Rome and 0 for Bonn.
        DisaggregateFormulaProjection doubled = BaseProjections.calculate("IF(AMOUNT > 4, AMOUNT * 2, 0)",
                Collections.singletonMap("AMOUNT", BaseProjections.field("AMOUNT", Type.Double)));
        AggregateBasicFunctionProjection sum = BaseProjections.sum(doubled, Type.Double);
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(sales())
                .addProjection(city)
                .addProjection(sum)
                .addGroup(BaseRestrictions.groupBy(city))
                .addHavingCondition(BaseRestrictions.gt(sum, 0))
                .addOrder(BaseRestrictions.orderBy(sum, OrderType.DESC))
                .setLimit(BaseRestrictions.limit(1, 1))
                .build();

        String sql = SqlTranslatorManager.INSTANCE.getTranslator().translate(criteria, dialect);

        // Oslo 30, Rome 14, Bonn 0 (dropped by having): the second by sum is Rome
        assertEquals(sql, "[Rome=14.0]", rows(sql));
    }

    @Test
    public void aQueryOverAQueryTranslatesThroughTheTableTree() throws Exception {
        // The alias CITY lets the outer query reach this column by name, as TOTAL does for the
        // sum.
        FieldProjection city = BaseProjections.field("CITY", Type.String, "CITY");
        BaseCriteria totals = new BaseCriteriaBuilder()
                .setEntity(sales())
                .addProjection(city)
                .addProjection(BaseProjections.sum(BaseProjections.field("AMOUNT", Type.Double), "TOTAL", Type.Double))
                .addGroup(BaseRestrictions.groupBy(city))
                .setTableName("S")
                .build();
        FieldProjection total = BaseProjections.field("TOTAL", Type.Double);
        // The outer query reads the grouped totals as its entity; total > 5 drops Bonn's 2, and
        // the ascending order puts Rome 8 before Oslo 15.
        BaseCriteria bigTotals = new BaseCriteriaBuilder()
                .setEntity(totals)
                .addProjection(BaseProjections.field("CITY", Type.String))
                .addProjection(total)
                .addCondition(BaseRestrictions.gt(total, 5))
                .addOrder(BaseRestrictions.orderBy(total))
                .build();

        // Translated directly by NewSqlTranslator with the dialect.
        String sql = new NewSqlTranslator(dialect).translate(bigTotals);

        assertEquals(sql, "[Rome=8.0, Oslo=15.0]", rows(sql));
    }

    @Test
    public void customGroupsBecomeCaseWhenOnTheDatabase() throws Exception {
        FieldProjection city = BaseProjections.field("CITY", Type.String);
        FieldProjection amount = BaseProjections.field("AMOUNT", Type.Double);
        // North gathers Oslo and Bonn, 15 + 2 = 17, and Rome's 8 falls into South.
        CustomGroupColumn regions = CustomGroupColumn.create(
                Arrays.asList(new CustomStringGroup("North", new String[]{"Oslo", "Bonn"})), true, "South");
        BaseCriteria byRegion = new BaseCriteriaBuilder()
                .setEntity(sales())
                .addProjection(city)
                .addProjection(BaseProjections.sum(amount, Type.Double))
                .addGroup(BaseRestrictions.groupBy(city))
                .addOrder(BaseRestrictions.orderBy(city))
                .setCustomGroupInfo(new CustomGroupInfoImpl(new int[]{1, 0}, Collections.singletonMap(0, regions)))
                .build();

        String sql = new NewSqlTranslator(dialect).translate(byRegion);

        assertEquals(sql, "[North=17.0, South=8.0]", rows(sql));

        // a number group with neither bound set takes no row, so all go to the others group
        double unset = Constants.Null.DOUBLE;
        CaseWhenProjection range = BaseProjections.caseWhen(amount, CustomGroupColumn.create(
                Arrays.asList(new CustomNumGroup("Any", unset, true, unset, true)), true, "Other"));
        BaseCriteria byRange = new BaseCriteriaBuilder()
                .setEntity(sales())
                .addProjection(range)
                .addProjection(BaseProjections.sum(amount, Type.Double))
                .addGroup(BaseRestrictions.groupBy(range))
                .build();

        sql = new NewSqlTranslator(dialect).translate(byRange);

        // One group only, so no order is needed; Other holds all five rows, 25.
        assertEquals(sql, "[Other=25.0]", rows(sql));
    }

    @Test
    public void aConditionalSumOfAFormulaSumsTheFormula() throws Exception {
        List<Field> fields = Arrays.<Field>asList(new SimpleField("CITY", Type.String),
                new SimpleField("AMOUNT", Type.Double), new SimpleField("SOLD", Type.Date));
        // The inline SQL adds a constant date column SOLD in March, so every row has month 3.
        SQLEntityImpl sold = new SQLEntityImpl(fields, "T", "select CITY, AMOUNT, DATE '2024-03-15' SOLD from SALES", null);
        FieldProjection city = BaseProjections.field("CITY", Type.String);
        DisaggregateFormulaProjection doubledMonth = BaseProjections.calculate("M * 2",
                Collections.singletonMap("M", BaseProjections.month(BaseProjections.field("SOLD", Type.Date))));
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(sold)
                .addProjection(city)
                .addProjection(BaseProjections.sum(doubledMonth, Type.Double,
                        BaseRestrictions.gt(BaseProjections.field("AMOUNT", Type.Double), 4)))
                .addGroup(BaseRestrictions.groupBy(city))
                .addOrder(BaseRestrictions.orderBy(city))
                .build();

        String sql = new NewSqlTranslator(dialect).translate(criteria);

        // March doubled, summed over the rows above 4 only: Oslo 6 + 6, Rome 6, Bonn none
        assertEquals(sql, "[Bonn=0.0, Oslo=12.0, Rome=6.0]", rows(sql));
    }

    /**
     * Entity over the whole SALES table under alias T, with fields that match its two columns.
     */
    private static SQLEntityImpl sales() {
        List<Field> fields = Arrays.<Field>asList(new SimpleField("CITY", Type.String), new SimpleField("AMOUNT", Type.Double));
        return new SQLEntityImpl(fields, "T", "select * from SALES", null);
    }

    private String rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery(sql);
        while (resultSet.next()) {
            // getDouble gives 0.0 for SQL NULL, so a group with nothing to sum prints as 0.0.
            rows.add(resultSet.getString(1) + "=" + resultSet.getDouble(2));
        }
        statement.close();
        // List.toString gives the "[a=1.0, b=2.0]" form the assertions compare against.
        return rows.toString();
    }
}
