/*
 * Builds a plain SELECT over one schema-qualified table, with no field list, no alias and no
 * joins. The SQL is rendered for the dialect's jOOQ SQLDialect and passed through
 * TranslatorUtils.replace.
 */
package com.fr.engine.translate;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.utils.TranslatorUtils;

import org.jooq.DSLContext;
import org.jooq.Record;
import org.jooq.SQLDialect;
import org.jooq.SelectField;
import org.jooq.SelectJoinStep;
import org.jooq.impl.DSL;
import org.jooq.impl.TableImpl;

/**
 * 用于解析基础的sql
 */
public class BaseTranslator {

  public static String getAllFromTable(String tableName, String schema, Dialect dialect) {
    SQLDialect sqlDialect = TranslatorUtils.getSQLDialect(dialect);
    DSLContext create = DSL.using(sqlDialect);
    SelectJoinStep<Record> from = create.select(new SelectField[0]).from(new TableImpl(tableName, DSL.schema(DSL.name(schema))));
    return TranslatorUtils.replace(from.getSQL(), dialect);
  }
}
