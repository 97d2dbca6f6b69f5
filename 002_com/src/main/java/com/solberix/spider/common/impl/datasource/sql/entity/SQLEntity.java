/*
 * Describes a table-like source defined by a SQL string, with its fields, alias, connection
 * creator and optional query text. Field lookups accept alias-qualified names, and getQuery falls
 * back to the SQL wrapped in parentheses. getDataModel executes a criteria over this entity alone
 * and retries with OriginSqlExecutor when SqlExecutor fails with SqlEngineException. Equality and
 * hashing use fields, alias, sql and creator, but not query.
 */
package com.solberix.spider.common.impl.datasource.sql.entity;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.spider.common.impl.datasource.sql.executor.OriginSqlExecutor;
import com.solberix.spider.common.impl.datasource.sql.executor.SqlExecutor;
import com.solberix.spider.common.impl.datasource.sql.model.DirectResultSetRowIterator;
import com.solberix.utils.ImmutableUtils;
import com.solberix.utils.StringUtils;
import com.fr.stable.AssistUtils;

import java.sql.Connection;
import java.util.List;

public class SQLEntity extends AbstractSqlEntity {
    private final List<Field> fields;
    private final String alias;
    private final String sql;
    private final ConnectionCreator creator;
    /**
     * Optional; when it is null or empty, getQuery derives its text from sql.
     */
    private final String query;

    public SQLEntity(List<Field> fields, String alias, String sql, ConnectionCreator creator) {
        this(fields, alias, sql, creator, null);
    }

    public SQLEntity(List<Field> fields, String alias, String sql, ConnectionCreator creator, String query) {
        this.fields = fields;
        this.alias = alias;
        this.sql = sql;
        this.creator = creator;
        this.query = query;
    }

    @Override
    public Type getType(String fieldName) {
        Field field = getField(fieldName);
        return null != field ? field.getType() : null;
    }

    @Override
    public List<Field> getFields() {
        return ImmutableUtils.immutable(fields);
    }

    @Override
    public Field getField(String fieldName) {
        // A leading alias prefix is stripped once. With alias t, the name t.price is looked up as
        // price, while price is looked up unchanged.
        String preStr = alias + ".";
        if (fieldName.startsWith(preStr)) {
            fieldName = fieldName.substring(preStr.length(), fieldName.length());
        }
        // A linear search with a case-sensitive exact match. The first field with that name wins,
        // and null means there is no such field, which getType passes on as a null type.
        for (Field field : fields) {
            if ((field.getName().equals(fieldName))) {
                return field;
            }
        }
        return null;
    }

    @Override
    public String getSql() {
        return sql;
    }

    public String getQuery() {
        if (StringUtils.isNotEmpty(query)) {
            return query;
        }
        // For the sql select a from x, this yields (select a from x).
        return "(" + getSql() + ")";
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public DriverType getEntityType() {
        return DefaultDriverTypes.SQL;
    }

    public DataModel getDataModel() {
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setEntity(this)
                .build();
        SqlExecutor executor = new SqlExecutor();
        // The fallback runs the same unrestricted criteria with OriginSqlExecutor; a
        // SqlEngineException from that executor is not caught here.
        try {
            return executor.execute(criteria);
        } catch (SqlEngineException e) {
            OriginSqlExecutor originSqlExecutor = new OriginSqlExecutor();
            return originSqlExecutor.execute(criteria);
        }
    }

    public RowIterator getRowIterator() {
        return new DirectResultSetRowIterator(this);
    }

    @Override
    public Connection createConnection() {
        return creator.create();
    }

    @Override
    public ConnectionCreator getCreator() {
        return creator;
    }

    @Override
    public boolean equals(Object o) {
        // query is left out, so two entities that differ only in query text compare equal and hash
        // alike.
        return o instanceof SQLEntity
                && AssistUtils.equals(fields, ((SQLEntity) o).fields)
                && AssistUtils.equals(alias, ((SQLEntity) o).alias)
                && AssistUtils.equals(sql, ((SQLEntity) o).sql)
                && AssistUtils.equals(creator, ((SQLEntity) o).creator);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fields, alias, sql, creator);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"type\":").append(getEntityType());
        sb.append(",\"fields\":").append(fields);
        sb.append(",\"alias\":'").append(alias).append('\'');
        // Double quotes inside sql are escaped, so a"b is written as a\"b. A null sql prints as
        // the word null between the quotes.
        sb.append(",\"sql\":").append('"').append(sql == null ? null : sql.replaceAll("\\\"", "\\\\\"")).append('"');
        sb.append(",\"creator\":").append(creator);
        sb.append('}');
        return sb.toString();
    }
}
