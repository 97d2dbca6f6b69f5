/*
 * SQL-backed entity that describes a derived table by its field list, alias, raw SQL, connection
 * creator and an optional prebuilt query text. Field lookup strips the alias prefix before it
 * matches names. getQuery uses the explicit query if there is one; otherwise it wraps the SQL in
 * parentheses so the SQL can be used as a subquery. getDataModel runs the entity through
 * SqlExecutor, and getRowIterator reads rows through DirectResultSetRowIterator. Equality and
 * hashing use fields, alias, sql and creator.
 */
package com.solberix.direct.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.direct.impl.executor.SqlExecutor;
import com.solberix.direct.model.DirectResultSetRowIterator;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.utils.ImmutableUtils;
import com.solberix.utils.StringUtils;
import com.fr.stable.AssistUtils;

import java.sql.Connection;
import java.util.List;

public class SQLEntityImpl extends AbstractSqlEntity {
    protected final List<Field> fields;
    protected final String alias;
    protected final String sql;
    protected final ConnectionCreator creator;
    /**
     * Optional prebuilt query text. The four-argument constructor leaves it null, and getQuery
     * then falls back to the SQL in parentheses.
     */
    protected final String query;

    public SQLEntityImpl(List<Field> fields, String alias, String sql, ConnectionCreator creator) {
        this(fields, alias, sql, creator, null);
    }

    public SQLEntityImpl(List<Field> fields, String alias, String sql, ConnectionCreator creator, String query) {
        this.fields = fields;
        this.alias = alias;
        this.sql = sql;
        this.creator = creator;
        this.query = query;
    }

    @Override
    public Type getType(String fieldName) {
        // Throws NullPointerException when no field matches, because getField then returns null.
        return getField(fieldName).getType();
    }

    @Override
    public List<Field> getFields() {
        return ImmutableUtils.immutable(fields);
    }

    @Override
    public Field getField(String fieldName) {
        // Accepts qualified names: with alias "t", "t.amount" is cut to "amount" before comparing.
        // A name without the prefix is compared as given.
        String preStr = alias + ".";
        if (fieldName.startsWith(preStr)) {
            fieldName = fieldName.substring(preStr.length(), fieldName.length());
        }
        // Scans the fields in order and returns the first one whose name is exactly equal; any
        // later duplicates are never reached.
        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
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
        // Calls the overridable getSql, so a subclass that changes getSql also changes this
        // fallback.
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
        // Only the entity is set on the criteria before it runs.
        BaseCriteria criteria = new BaseCriteriaBuilder().setEntity(this).build();
        SqlExecutor executor = new SqlExecutor();
        return executor.execute(criteria);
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
        // query is left out, so two entities that differ only in query text are equal.
        return o instanceof SQLEntityImpl &&
                AssistUtils.equals(this.fields, ((SQLEntityImpl) o).fields) &&
                AssistUtils.equals(this.alias, ((SQLEntityImpl) o).alias) &&
                AssistUtils.equals(this.sql, ((SQLEntityImpl) o).sql) &&
                AssistUtils.equals(this.creator, ((SQLEntityImpl) o).creator);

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
        // Escapes double quotes in the SQL so the string stays well formed; for example a"b
        // becomes a\"b.
        sb.append(",\"sql\":\"").append(sql == null ? null : sql.replaceAll("\\\"", "\\\\\"")).append('"');
        sb.append(",\"creator\":").append(creator);
        sb.append('}');
        return sb.toString();
    }
}
