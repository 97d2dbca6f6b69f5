/*
 * Builds joins of table entities, turns each into a single SQL statement, and checks the statement
 * by running it on a fresh H2 database. The table entities carry a dialect but no live connection,
 * so the statement depends only on the query and the dialect. rows then creates region and sales
 * tables in H2 in the matching compatibility mode and reads the first two columns as "name=sum"
 * strings. One test repeats the same left join for four dialects, another nests a query over a
 * join inside an outer join, and the last checks the field name the spider handler gives a related
 * table's column.
 */
package com.solberix.direct.join;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dialect.MSSQLDialect;
import com.fr.data.core.db.dialect.MySQL5Dialect;
import com.fr.data.core.db.dialect.OracleDialect;
import com.fr.data.core.db.dialect.PostgreSQLDialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.engine.translate.v2.NewSqlTranslator;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.charset.EmptyCharSetTranslator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.JoinEntityRelationImpl;
import com.solberix.constant.Type;
import com.solberix.direct.helper.JoinTransformer;
import com.solberix.direct.sql.SQLEntityImpl;
import com.solberix.impl.criterion.entity.DefaultJoinEntity;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.criterion.projection.update.ProjectionAliasCreator;
import com.solberix.spider.direct.procedure.join.SpiderJoinProjectionUpdateHandler;
import com.solberix.spider.direct.struct.DSFieldsEntity;
import com.solberix.spider.sparksql.relation.strategy.RelationColumnStrategy;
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
 * E1: a query over two related tables is joined into one SQL statement for the database of the tables
 * (PostgreSQL, MySQL, Oracle, SQL Server), and each statement gives the sums on an H2 database in that
 * database's mode.
 */
public class JoinTranslationJobTest {

    /**
     * All four dialects share one query and one expected result, so any difference between them
     * can only come from the translated SQL.
     */
    @Test
    public void aJoinTranslatesForEachDatabaseAndGivesTheSums() throws Exception {
        check(PostgreSQLDialect.class, "PostgreSQL");
        check(MySQL5Dialect.class, "MySQL");
        check(OracleDialect.class, "Oracle");
        check(MSSQLDialect.class, "MSSQLServer");
    }

    /**
     * Sales is the main entity, left-joined to region on region_id; the group field comes from
     * region and the summed field from sales.
     */
    private static void check(Class<? extends Dialect> dialectClass, String mode) throws Exception {
        Dialect dialect = DialectFactory.getDialectByClass(dialectClass);
        // The aliases S and R become the prefixes of the join's field names used below, as in
        // S_amount and R_region_name.
        SQLEntityImpl sales = table("S", "select * from sales", dialect, "region_id", "amount");
        SQLEntityImpl region = table("R", "select * from region", dialect, "region_id", "region_name");
        JoinEntityRelation relation = new JoinEntityRelationImpl(Collections.singletonList(sales.getField("region_id")), sales,
                Collections.singletonList(region.getField("region_id")), region, JoinType.LEFT_JOIN);
        DefaultJoinEntity join = new DefaultJoinEntity("JO", Collections.singletonList(relation),
                Arrays.<Entity>asList(sales, region), sales);
        // The group field carries an alias, as the direct engine gives its projections
        FieldProjection name = BaseProjections.field("R_region_name", Type.String, "NAME");
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(join)
                .addProjection(name)
                .addProjection(BaseProjections.sum(BaseProjections.field("S_amount", Type.Double), Type.Double))
                .addGroup(BaseRestrictions.groupBy(name))
                .addOrder(BaseRestrictions.orderBy(name))
                .build();

        // The creator, given the join's alias JO, rewrites the criteria over the join into
        // criteria the translator renders as one statement.
        BaseCriteria joined = new JoinedCriteriaCreator(new ProjectionAliasCreator(join.getAlias())).create(criteria);
        // The dialect is passed to the translator separately, so the same joined criteria give a
        // different statement for each database.
        String sql = SqlTranslatorManager.INSTANCE.getTranslator().translate(joined, dialect);

        // The message carries the mode and the SQL, so a failing dialect shows its statement.
        // Region 1 North sums 10.50 + 20.00 + 8.00 = 38.5, region 2 South sums 7.25 + 12.00 +
        // 15.50 = 34.75, and region 3 East sums 30.00 + 5.00 = 35.0; ordering by name puts East
        // first.
        assertEquals(mode + ": " + sql, "[East=35.0, North=38.5, South=34.75]", rows(mode, sql));
    }

    /**
     * A join whose side is a query over a join becomes one statement: that query is rewritten once, and the outer
     * join's table list and its relation condition both name the rewritten query.
     */
    @Test
    public void aJoinOfAQueryOverAJoinTranslatesAndGivesTheSums() throws Exception {
        Dialect dialect = DialectFactory.getDialectByClass(PostgreSQLDialect.class);
        SQLEntityImpl sales = table("S", "select * from sales", dialect, "region_id", "amount");
        SQLEntityImpl region = table("R", "select * from region", dialect, "region_id", "region_name");
        // The inner join JI links sales and region exactly as check does.
        DefaultJoinEntity join = new DefaultJoinEntity("JI", Collections.<JoinEntityRelation>singletonList(new JoinEntityRelationImpl(
                Collections.singletonList(sales.getField("region_id")), sales,
                Collections.singletonList(region.getField("region_id")), region, JoinType.LEFT_JOIN)),
                Arrays.<Entity>asList(sales, region), sales);
        // Q exposes only the amount and the region id, under the aliases amount and region_id,
        // which the outer relation and projections refer to.
        BaseCriteria query = new BaseCriteriaBuilder().setEntity(join).setTableName("Q")
                .addProjection(BaseProjections.field("S_amount", Type.Double, "amount"))
                .addProjection(BaseProjections.field("R_region_id", Type.Long, "region_id"))
                .build();
        // N reads the region table a second time to supply the names.
        SQLEntityImpl names = table("N", "select * from region", dialect, "region_id", "region_name");
        // The outer join's left side is the query Q itself, related to N through the region_id
        // that Q projects.
        DefaultJoinEntity outer = new DefaultJoinEntity("JO", Collections.<JoinEntityRelation>singletonList(new JoinEntityRelationImpl(
                Collections.singletonList(query.getField("region_id")), query,
                Collections.singletonList(names.getField("region_id")), names, JoinType.LEFT_JOIN)),
                Arrays.<Entity>asList(query, names), query);
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(outer)
                .addProjection(BaseProjections.field("N_region_name", Type.String, "name"))
                .addProjection(BaseProjections.field("Q_amount", Type.Double, "amount"))
                .build();

        // handleJoin rewrites the nested joins before the translator renders the result for the
        // dialect.
        String sql = new NewSqlTranslator(dialect).translate(JoinTransformer.handleJoin(criteria));

        // The statement does no grouping of its own, so the test wraps it in a group by name. The
        // sums match check's because every sale meets exactly one region on each join.
        assertEquals(sql, "[East=35.0, North=38.5, South=34.75]", rows("PostgreSQL", "select name, sum(amount) from (" + sql + ") t group by name order by name"));
    }

    /**
     * On the spider engine a widget's field of the related table, taken from the join as the widget does, is read
     * under the name the relation's section gives it ("region.region_name"), not under its plain name.
     */
    @Test
    public void theSpiderJoinReadsTheRelatedTablesFieldUnderItsTableName() {
        // These entities carry only a table name and fields; the first constructor argument is
        // left null.
        DSFieldsEntity sales = new DSFieldsEntity(null, "sales", fields("region_id", "amount"));
        DSFieldsEntity region = new DSFieldsEntity(null, "region", fields("region_id", "region_name"));
        JoinEntityRelation relation = new JoinEntityRelationImpl(Collections.singletonList(sales.getField("region_id")), sales,
                Collections.singletonList(region.getField("region_id")), region, JoinType.LEFT_JOIN);
        DefaultJoinEntity join = new DefaultJoinEntity("JO", Collections.singletonList(relation),
                Arrays.<Entity>asList(sales, region), sales);
        // The join exposes the related table's column as the table name and the column joined by a
        // dot, which is how the widget asks for it.
        Field field = join.getField("region.region_name");

        // The handler maps the widget's plain projection onto the name the join reads that column
        // under.
        FieldProjection read = (FieldProjection) new SpiderJoinProjectionUpdateHandler(join)
                .getProjection(BaseProjections.field(field.getName(), Type.String));

        // The expected name comes from the same strategy, so the test follows its naming rather
        // than a fixed string.
        assertEquals(RelationColumnStrategy.getFieldNameInJoin("region_name", "region"), read.getFieldName());
    }

    /**
     * Types come from the name: anything ending in "id" is Long, "amount" is Double, and
     * everything else is String; region_id, amount and region_name therefore give Long, Double and
     * String.
     */
    private static List<Field> fields(String... names) {
        List<Field> fields = new ArrayList<Field>();
        for (String name : names) {
            fields.add(new SimpleField(name, name.endsWith("id") ? Type.Long : name.equals("amount") ? Type.Double : Type.String));
        }
        return fields;
    }

    private static SQLEntityImpl table(String alias, String sql, final Dialect dialect, String... names) {
        // create returns no connection, so these entities are used for translation only, and the
        // tests run the SQL in rows instead.
        return new SQLEntityImpl(fields(names), alias, sql, new ConnectionCreator() {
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

    private static String rows(String mode, String sql) throws Exception {
        // An unnamed in-memory H2 database is private to this connection and dropped when it
        // closes, so every call starts empty and can create the tables again. MODE makes H2 accept
        // the dialect's syntax, and DATABASE_TO_LOWER stores unquoted identifiers in lower case,
        // the case the tables and fields are named in here.
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:;MODE=" + mode + ";DATABASE_TO_LOWER=TRUE");
        try {
            Statement statement = connection.createStatement();
            statement.execute("create table region (region_id int, region_name varchar(40))");
            // The sales table has an extra id column that the entities never declare.
            statement.execute("create table sales (id int, region_id int, amount decimal(10,2))");
            statement.execute("insert into region values (1,'North'),(2,'South'),(3,'East')");
            statement.execute("insert into sales values (1,1,10.50),(2,1,20.00),(3,2,7.25),(4,2,12.00),(5,3,30.00),"
                    + "(6,3,5.00),(7,1,8.00),(8,2,15.50)");
            ResultSet resultSet = statement.executeQuery(sql);
            List<String> rows = new ArrayList<String>();
            while (resultSet.next()) {
                // Only the first two columns are read: the group name and its sum.
                rows.add(resultSet.getString(1) + "=" + resultSet.getDouble(2));
            }
            return rows.toString();
        } finally {
            // Closing also discards the database, whether or not the query succeeded.
            connection.close();
        }
    }
}
