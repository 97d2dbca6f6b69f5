/*
 * Builds SQLEntity instances from structure field descriptions. Each description is split into
 * parallel arrays of names, value types and SQL types, and then each index becomes one
 * DatabaseField in the entity's field list.
 */
package com.solberix.spider.common.impl.datasource.sql.entity;

import com.solberix.api.criterion.field.Field;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

public class SQLEntityCreator {

    /**
     * The three arrays are read by the same index and fieldNames sets the count, so both type
     * arrays must be at least that long.
     */
    private static AbstractSqlEntity createSqlEntity(String alias, String sql, String query, String[] fieldNames, Type[] sqlTypes, Type[] valueTypes, ConnectionCreator creator) {
        List<Field> fields = new ArrayList<Field>();
        for (int i = 0; i < fieldNames.length; i++) {
            fields.add(createField(fieldNames[i], sqlTypes[i], valueTypes[i]));
        }
        return new SQLEntity(fields, alias, sql, creator, query);
    }

    private static Field createField(String fieldName, Type sqlType, Type valueType) {
        return new DatabaseField(fieldName, sqlType, valueType);
    }

    /**
     * Passes a null query, so the entity's getQuery falls back to the parenthesized sql.
     */
    public static AbstractSqlEntity createSqlEntity(String entityAlias, com.solberix.spider.common.api.structure.fieldinfo.Field[] fields, ConnectionCreator creator, String sql) {
        return createSqlEntryWithQuery(entityAlias, fields, creator, sql, null);
    }

    public static AbstractSqlEntity createSqlEntryWithQuery(String entityAlias, com.solberix.spider.common.api.structure.fieldinfo.Field[] fields, ConnectionCreator creator, String sql, String query) {
        String[] fieldNames = new String[fields.length];
        Type[] types = new Type[fields.length];
        Type[] sqlTypes = new Type[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = fields[i].getName();
            types[i] = fields[i].getType();
            // A missing SQL type is replaced by the field's value type, so each DatabaseField gets
            // a non-null SQL type whenever its value type is non-null.
            sqlTypes[i] = fields[i].getSqlType() == null ? fields[i].getType() : fields[i].getSqlType();
        }

        return createSqlEntity(entityAlias, sql, query, fieldNames, sqlTypes, types, creator);
    }

}
