/*
 * Turns a criteria over a JoinEntity into one over a single SQL entity holding the generated join
 * SQL. create rejects a join that contains any member that is neither a ComplexEntity nor a
 * Fromable. DefaultJoinHandler then builds the SQL with the dialect of a SQL entity taken from the
 * join. The SQL is wrapped with the handler's fields, the join alias and that entity's connection
 * creator. Projection names are then updated by a ProjectionNameUpdateHandler that shares the join
 * handler's AliasCreator.
 */
package com.solberix.direct.join;

import com.solberix.api.criteriahandler.CriteriaHandleManager;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.Fromable;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.projection.update.AliasCreator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.direct.sql.SQLEntityImpl;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.projection.update.ProjectionNameUpdateHandler;
import com.solberix.selector.translator.helper.TableHelper;
import com.fr.engine.join.DefaultJoinHandler;

import java.util.List;

public class JoinedCriteriaCreator {

    private AliasCreator aliasCreator;

    public JoinedCriteriaCreator(AliasCreator aliasCreator){
        this.aliasCreator = aliasCreator;
    }

    public BaseCriteria create(BaseCriteria baseCriteria) {
        // The criteria's entity must be a JoinEntity; anything else makes this cast throw
        // ClassCastException.
        JoinEntity joinEntity = (JoinEntity) baseCriteria.getEntity();
        List<Entity> entities = joinEntity.getEntities();
        if(isNotSupportEntity(entities)){
            throw new UnsupportedEngineException("unsupported entity found in ComplexEntity Or Fromable");
        }
        Entity entity = getJoinedEntry(joinEntity);
        // The entity is replaced first, so the name update runs on a criteria that already points
        // at the joined SQL.
        return CriteriaHandleManager.INSTANCE.update(new BaseCriteriaBuilder(baseCriteria).setEntity(entity).build(), new ProjectionNameUpdateHandler(aliasCreator));
    }

    /**
     * 只支持ComplexEntity Fromable
     */
    private static boolean isNotSupportEntity(List<Entity> entities) {
        // Returns true at the first unsupported member; an empty list gives false.
        for (Entity entity : entities) {
            if (!(entity instanceof ComplexEntity) && !(entity instanceof Fromable)) {
                return true;
            }

        }
        return false;
    }

    private AbstractSqlEntity getJoinedEntry(JoinEntity joinEntity) {
        AbstractSqlEntity sqlEntity = TableHelper.getSqlEntity(joinEntity);
        ConnectionCreator creator = sqlEntity.getCreator();
        DefaultJoinHandler defaultJoinHandler = new DefaultJoinHandler(joinEntity, creator.getDialect(),aliasCreator);
        // The fields are read from the same handler after join() has produced the SQL.
        String sql = defaultJoinHandler.join();
        return new SQLEntityImpl(defaultJoinHandler.getFields(), joinEntity.getAlias(), sql, creator);
    }
}
