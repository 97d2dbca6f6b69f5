/*
 * Turns a criteria whose entity is a join of database entities into a criteria over a single SQL
 * entity. createJoinedCriteria builds a new JoinedCriteriaCreator for each call, holding the alias
 * creator. create checks that every joined entity is a DBEntity. It then has DefaultJoinHandler
 * render the join as SQL in the first entity's connection dialect and wraps that SQL in an
 * SQLEntity. Last, it rewrites projection names through a ProjectionNameUpdateHandler built on the
 * same alias creator.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criteriahandler.CriteriaHandleManager;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.DBEntity;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.projection.update.AliasCreator;
import com.solberix.api.procedure.relation.JoinEngine;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.projection.update.ProjectionNameUpdateHandler;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLEntity;
import com.fr.engine.join.DefaultJoinHandler;

import java.util.List;

public class JoinEngineSqlHandler implements JoinEngine {
    @Override
    public BaseCriteria createJoinedCriteria(BaseCriteria criteria, AliasCreator aliasCreator) {
        return new JoinedCriteriaCreator(aliasCreator).create(criteria);
    }

    private static class JoinedCriteriaCreator {

        private AliasCreator aliasCreator;

        public JoinedCriteriaCreator(AliasCreator aliasCreator) {
            this.aliasCreator = aliasCreator;
        }

        public BaseCriteria create(BaseCriteria criteria) {
            // The cast assumes callers pass only criteria whose entity is a JoinEntity; any other
            // entity raises ClassCastException here.
            JoinEntity joinEntity = (JoinEntity) criteria.getEntity();
            List<Entity> entities = joinEntity.getEntities();
            // Checked before any SQL is built, so the cast of the first entity to DBEntity in
            // getJoinedEntry cannot fail; a single non-database entity rejects the whole join.
            if (isNotAllDBEntity(entities)) {
                throw new UnsupportedEngineException("unsupported entity found in joinEngine;(this is not DBEntity)");
            }
            Entity entity = getJoinedEntry(joinEntity);
            BaseCriteria joinedCriteria = new BaseCriteriaBuilder(criteria).setEntity(entity).build();
            return CriteriaHandleManager.INSTANCE.
                    update(joinedCriteria, new ProjectionNameUpdateHandler(aliasCreator));
        }


        /**
         * Returns true at the first entity that is not a DBEntity; an empty list returns false.
         */
        private static boolean isNotAllDBEntity(List<Entity> entities) {
            for (Entity entity : entities) {
                if (!(entity instanceof DBEntity)) {
                    return true;
                }
            }
            return false;
        }

        private AbstractSqlEntity getJoinedEntry(JoinEntity joinEntity) {
            // Only the first entity's connection creator is used, so the dialect and connection
            // for every joined table come from it; an empty entity list would throw
            // IndexOutOfBoundsException here.
            ConnectionCreator creator = ((DBEntity) joinEntity.getEntities().get(0)).getCreator();
            DefaultJoinHandler defaultJoinHandler = new DefaultJoinHandler(joinEntity, creator.getDialect(), aliasCreator);
            String sql = defaultJoinHandler.join();
            return new SQLEntity(defaultJoinHandler.getFields(), joinEntity.getAlias(), sql, creator);
        }

    }
}
