/*
 * SQL entity whose SQL text is the original SQL with a row limit and offset applied. Instances are
 * built only through the nested Builder. The first getSql call builds a plain SQLEntityImpl from
 * the same parts and puts it in a criteria with the Limit. It then asks the direct core engine to
 * render that criteria in the creator's dialect and caches the result. getQuery always wraps that
 * limited SQL in parentheses and never uses a stored query. Equality adds the limit to the
 * parent's compared fields.
 */
package com.solberix.direct.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;

import java.util.List;

public class SQLLimitEntity extends SQLEntityImpl {

    private Limit limit;
    /**
     * Cached limited SQL, filled by generateLimitSql; it stays null until getSql first runs.
     */
    private String limitSql;

    private SQLLimitEntity(List<Field> fields, String alias, String sql, ConnectionCreator creator, Limit limit) {
        super(fields, alias, sql, creator);
        this.limit = limit;
    }

    private SQLLimitEntity(List<Field> fields, String alias, String sql, ConnectionCreator creator, String query,Limit limit) {
        super(fields, alias, sql, creator, query);
        this.limit = limit;
    }

    public static class Builder {
        private List<Field> fields;
        private String alias;
        private String sql;
        private ConnectionCreator creator;
        private String query;
        private Limit limit;

        public SQLLimitEntity build() {
            // Either branch leaves query null when none was set. A query that was set goes to the
            // parent and later to the inner entity in generateLimitSql.
            if (query == null) {
                return new SQLLimitEntity(fields, alias, sql, creator, limit);
            } else {
                return new SQLLimitEntity(fields, alias, sql, creator, query, limit);
            }
        }

        public Builder setFields(List<Field> fields) {
            this.fields = fields;
            return this;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setSql(String sql) {
            this.sql = sql;
            return this;
        }

        public Builder setCreator(ConnectionCreator creator) {
            this.creator = creator;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setLimit(Limit limit) {
            this.limit = limit;
            return this;
        }

    }

    @Override
    public String getSql() {
        // An empty generated result is treated as not yet generated, so the next call generates it
        // again.
        if (StringUtils.isEmpty(limitSql)) {
            generateLimitSql();
        }
        return limitSql;
    }

    private void generateLimitSql() {
        // The inner entity is a plain SQLEntityImpl, not this object. Rendering therefore uses the
        // unlimited SQL and does not call back into this getSql.
        BaseCriteria criteria = new BaseCriteriaBuilder()
                .setLimit(limit)
                .setEntity(new SQLEntityImpl(fields, alias, sql, creator, query))
                .build();
        // Needs a non-null creator, because its dialect decides the limit syntax.
        limitSql = DirectCoreServiceFactory.engine().toSql(creator.getDialect(), criteria);
    }

    @Override
    public String getQuery() {
        return "(" + getSql() + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SQLLimitEntity &&
                AssistUtils.equals(this.fields, ((SQLLimitEntity) o).fields) &&
                AssistUtils.equals(this.alias, ((SQLLimitEntity) o).alias) &&
                AssistUtils.equals(this.sql, ((SQLLimitEntity) o).sql) &&
                AssistUtils.equals(this.creator, ((SQLLimitEntity) o).creator) &&
                AssistUtils.equals(this.limit, ((SQLLimitEntity) o).limit);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fields, alias, sql, creator, limit);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"type\":").append(getEntityType());
        sb.append(",\"fields\":").append(fields);
        sb.append(",\"alias\":'").append(alias).append('\'');
        sb.append(",\"sql\":\"").append(sql == null ? null : sql.replaceAll("\\\"", "\\\\\"")).append('"');
        sb.append(",\"creator\":").append(creator);
        // limit must be non-null here, although equals and hashCode accept a null limit.
        sb.append(",\"limit\":").append(limit.getLimit());
        sb.append(",\"offset\":").append(limit.getOffset());
        sb.append('}');
        return sb.toString();
    }
}
