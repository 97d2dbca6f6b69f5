/*
 * Sets up a live in-memory H2 table with a named connection to it, then checks what the direct
 * group procedure returns for criteria over that table. The engine modules are registered and the
 * "demo" connection is added once, before any test runs. Each group test builds criteria whose
 * entity reaches the table through that connection name and runs them through the group procedure.
 * It then flattens the returned model into "product=sum" strings in product order. The last test
 * only checks which condition type a not-belong filter becomes, and does not touch the database.
 */
package com.solberix.direct.impl.procedure;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.solberix.activate.engine.SpiderModulesRegister;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.base.api.widget.filter.NotBelongFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.direct.translate.impl.condition.details.SourceFilterToDetailConditionVisitor;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.direct.sql.SQLEntityImpl;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.condition.NotInCondition;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * W17 on the direct engine: the group query of a widget (sum of amount by product) runs through the direct
 * procedures, the engine registered at start translates it for the table's database and runs it on the table's
 * connection, live.
 */
public class DirectEngineJobTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its connections close, so
     * the rows written in setup are still there when the engine opens its own connection to the
     * same URL.
     */
    private static final String URL = "jdbc:h2:mem:direct;DB_CLOSE_DELAY=-1";

    @BeforeClass
    public static void startEngineAndDatabase() throws Exception {
        // Registration comes first, so the engine that translates and runs the group queries is in
        // place before any test.
        new SpiderModulesRegister().register();
        // "demo" is the name the entities below hand to DbNameConnectionCreator, and it points at
        // the same URL the setup writes to.
        ConnectionConfig.getInstance().addConnection("demo", new JDBCDatabaseConnection("org.h2.Driver", URL, "", ""));
        Connection connection = DriverManager.getConnection(URL);
        Statement statement = connection.createStatement();
        statement.execute("create table SALES (PRODUCT varchar(40), AMOUNT decimal(10,2))");
        // Eight rows over three products: Tea 10.50, 7.25 and 5.00; Coffee 20.00, 30.00 and 15.50;
        // Juice 12.00 and 8.00.
        statement.execute("insert into SALES values ('Tea',10.50),('Coffee',20.00),('Tea',7.25),('Juice',12.00),"
                + "('Coffee',30.00),('Tea',5.00),('Juice',8.00),('Coffee',15.50)");
        statement.close();
    }

    @Test
    public void aGroupWidgetSumsOnTheDatabase() {
        List<Field> fields = Arrays.<Field>asList(new SimpleField("PRODUCT", Type.String), new SimpleField("AMOUNT", Type.Double));
        FieldProjection product = BaseProjections.field("PRODUCT", Type.String);
        // Projection order fixes the model's columns: column 0 is PRODUCT and column 1 is the sum
        // of AMOUNT, which the loop reads by index. Ordering by product gives the rows
        // alphabetically.
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(new SQLEntityImpl(fields, "T", "select * from SALES", new DbNameConnectionCreator("demo")))
                .addProjection(product)
                .addProjection(BaseProjections.sum(BaseProjections.field("AMOUNT", Type.Double), Type.Double))
                .addGroup(BaseRestrictions.groupBy(product))
                .addOrder(BaseRestrictions.orderBy(product))
                .build();

        DataModel model = Procedures.groupProcedure().process(criteria);

        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < model.getRowSize(); row++) {
            rows.add(model.getString(row, 0) + "=" + model.getDouble(row, 1));
        }
        // Coffee 20.00 + 30.00 + 15.50 = 65.5, Juice 12.00 + 8.00 = 20.0, Tea 10.50 + 7.25 + 5.00
        // = 22.75.
        assertEquals("[Coffee=65.5, Juice=20.0, Tea=22.75]", rows.toString());
    }

    @Test
    public void aConditionalSumWidgetSumsOnlyTheRowsOfItsCondition() {
        List<Field> fields = Arrays.<Field>asList(new SimpleField("PRODUCT", Type.String), new SimpleField("AMOUNT", Type.Double));
        FieldProjection product = BaseProjections.field("PRODUCT", Type.String);
        // The sum carries its own condition, AMOUNT greater than 10. Coffee keeps all three
        // amounts (65.5), Juice keeps only 12.00 and Tea only 10.50, while 8.00, 7.25 and 5.00
        // drop out.
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(new SQLEntityImpl(fields, "T", "select * from SALES", new DbNameConnectionCreator("demo")))
                .addProjection(product)
                .addProjection(BaseProjections.sum(BaseProjections.field("AMOUNT", Type.Double), Type.Double,
                        BaseRestrictions.gt(BaseProjections.field("AMOUNT", Type.Double), 10)))
                .addGroup(BaseRestrictions.groupBy(product))
                .addOrder(BaseRestrictions.orderBy(product))
                .build();

        DataModel model = Procedures.groupProcedure().process(criteria);

        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < model.getRowSize(); row++) {
            rows.add(model.getString(row, 0) + "=" + model.getDouble(row, 1));
        }
        // the amounts above 10 only
        assertEquals("[Coffee=65.5, Juice=12.0, Tea=10.5]", rows.toString());
    }

    @Test
    public void aNotBelongFilterOnADetailTableLeavesTheListedValuesOut() {
        // type 1 of a not-belong filter excludes the listed values
        Dimension product = BaseDimensions.field("PRODUCT", Type.String);
        NotBelongFilter filter = new NotBelongFilter(new DefaultFieldFilterSource("PRODUCT", "SALES"), Arrays.<Object>asList("Tea"), 1);
        // The visitor turns the filter into a detail condition over the product dimension, and
        // get() unwraps the condition this filter is expected to yield.
        Condition condition = filter.accept(new SourceFilterToDetailConditionVisitor(product)).get();
        // Only the condition's class is checked, not the values it excludes.
        assertEquals(NotInCondition.class, condition.getClass());
    }
}
