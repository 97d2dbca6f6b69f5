/*
 * Turns an SQL entity into limited SQL text. It wraps the entity and a limit/offset restriction in
 * a criteria and lets LimitUtils adjust that criteria for the entity's dialect. The registered
 * translator then renders the result.
 */
package com.solberix.direct.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.direct.impl.executor.limit.LimitUtils;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.fr.data.core.db.dialect.DefaultDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.log.FineLoggerFactory;

public class SqlEntityUtils {

    public static String createLimitSqlFromSqlEntity(AbstractSqlEntity entity, int limit, int offset) {
        BaseCriteria criteria = new BaseCriteriaBuilder().setEntity(entity).setLimit(BaseRestrictions.limit(limit, offset)).build();
        Dialect dialect = SqlEntityUtils.getDialect(entity);
        return SqlTranslatorManager.INSTANCE.getTranslator().translate(LimitUtils.filterLimit(dialect, criteria), dialect);
    }

    private static Dialect getDialect(AbstractSqlEntity entity) {
        // Starts from DefaultDialect so that, if reading the creator's dialect throws, the error
        // is logged and the default dialect is used.
        Dialect dialect = new DefaultDialect();
        try {
            dialect = entity.getCreator().getDialect();
        } catch (Exception e){
            FineLoggerFactory.getLogger().error(e.getMessage(),e);
        }
        return dialect;
    }
}
