/*
 * Exposes a raw SQL string as a DSEntity that other code can select from, with a fixed alias and
 * no field or type metadata.
 */
package com.solberix.spider.direct.struct;

import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.spider.db.DB;

import java.util.List;

public class SparkSqlEntity implements DSEntity {
    private String sql;

    public SparkSqlEntity(String sql) {
        this.sql = sql;
    }

    @Override
    public String getFrom() {
        // Parenthesises the query text, e.g. "select a from t" becomes "(select a from t)".
        return ("(" + sql + ")");
    }

    @Override
    public DB getDB() {
        return null;
    }

    @Override
    public String getTableName() {
        // The table name is always the fixed alias, so setTableName below has no effect on what
        // this returns.
        return getAlias();
    }

    @Override
    public void setTableName(String tableName) {

    }

    @Override
    public Type getType(String name) {
        return null;
    }

    @Override
    public Field getField(String name) {
        return null;
    }

    @Override
    public List<Field> getFields() {
        return null;
    }

    @Override
    public String getAlias() {
        return "SparkSQL";
    }

    @Override
    public DriverType getEntityType() {
        return null;
    }
}
