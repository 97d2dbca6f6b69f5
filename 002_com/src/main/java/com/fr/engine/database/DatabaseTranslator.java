/*
 * Renders a "select * from" query for a single table in a given database dialect, building the SQL
 * with jOOQ and then passing it through the dialect's own replacement step. The two create methods
 * fill the private fields, translate reads all of them, and getQueryTable reuses translate's
 * output to keep only the part after the select prefix.
 */
package com.fr.engine.database;

import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.utils.TranslatorUtils;

import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.SQLDialect;
import org.jooq.Schema;
import org.jooq.SelectJoinStep;
import org.jooq.SelectSelectStep;
import org.jooq.impl.DSL;
import org.jooq.impl.TableImpl;

public class DatabaseTranslator {

    private Dialect dialect;
    private String schema;
    private String dbTableName;
    private Field[] parameters;

    /**
     * Schema text that counts as no schema, just like an empty string; translate compares against
     * it by value.
     */
    private static final String DEFAULT_SCHEMA = "null";
    /**
     * Only its length is used: getQueryTable drops that many characters, 14, from the start of the
     * rendered query.
     */
    private static final String SELECT_SQL = "select * from ";

    private DatabaseTranslator(){}

    public static DatabaseTranslator create(Dialect dialect, String schema, String dbTableName){
        DatabaseTranslator translator = new DatabaseTranslator();
        translator.setDialect(dialect);
        translator.setSchema(schema);
        translator.setDbTableName(dbTableName);
        return translator;
    }

    public static DatabaseTranslator create(Dialect dialect, String schema, String dbTableName, Field[] parameters){
        DatabaseTranslator translator = new DatabaseTranslator();
        translator.setDialect(dialect);
        translator.setSchema(schema);
        translator.setDbTableName(dbTableName);
        translator.setParameters(parameters);
        return translator;
    }

    private void setParameters(Field[] parameters) {
        this.parameters = parameters;
    }

    public String translate(){
        SQLDialect sqlDialect = TranslatorUtils.getSQLDialect(dialect);
        DSLContext create = DSL.using(sqlDialect);
        SelectSelectStep<Record> select = create.select();
        // A schema of "" or "null" gives no jOOQ schema, so the table renders unqualified; any
        // other value is wrapped as a jOOQ name.
        Schema schemaInJooq = StringUtils.isEmpty(schema) || CompareUtils.isEqual(schema, DEFAULT_SCHEMA) ? null : DSL.schema(DSL.name(schema));
        TableImpl<Record> table = null;
        // A null array and a zero-length array are both handed to the table as null.
        Field[] paras = isEmptyFieldArray(parameters) ? null : parameters;
        SelectJoinStep from = select.from(new TableImpl<Record>(dbTableName, schemaInJooq, table, paras));
        return TranslatorUtils.replace(from.getSQL(), dialect);
    }

    public String getQueryTable(){
        // Assumes the rendered query begins with the 14-character prefix, so output "select * from
        // X" returns "X".
        return translate().substring(SELECT_SQL.length());
    }

    private boolean isEmptyFieldArray(Field[] fields) {
        return fields == null || fields.length == 0;
    }

    private void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    private void setSchema(String schema) {
        this.schema = schema;
    }

    private void setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
    }
}
