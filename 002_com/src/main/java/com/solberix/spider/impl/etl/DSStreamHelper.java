/*
 * Decides whether a query entity can be read as a distributed stream, and builds the
 * StreamDataModel for it. A plain SpiderEntity is loaded as a Spark Dataset with the criteria
 * applied. A RelationEntity qualifies only if it has no attached tables and its primary entity is
 * a join. Every member of that join must be a SpiderEntity, and JoinModelHandler must report a big
 * model. Such a join is run through the join cache procedure and the stream engine. create expects
 * canCreateByStreaming to have accepted the entity first.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.exception.DSIllegalStateException;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.api.SpiderExecManager;
import com.solberix.spider.common.criteria.StreamCriteria;
import com.solberix.spider.common.struct.datamodel.SparkSqlStreamDSDataModel;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.compute.join.hashed.JoinModelHandler;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.direct.procedure.join.JoinCacheProcedure;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.sparksql.DataFrameManager;
import com.solberix.spider.sparksql.helper.DataFrameHelper;
import com.solberix.utils.EmptyUtils;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class DSStreamHelper {
    static boolean canCreateByStreaming(Entity entity) {
        if (entity instanceof SpiderEntity) {
            return true;
        }
        if (entity instanceof RelationEntity) {
            return isLegalRelationEntity((RelationEntity) entity);
        }
        return false;
    }

    private static boolean isLegalRelationEntity(RelationEntity relationEntity) {
        // Any attached table entries rule out streaming before the join is examined.
        if (!EmptyUtils.isEmpty(relationEntity.getAttachedTableEntries())) {
            return false;
        }
        if (!(relationEntity.getPrimaryEntity() instanceof JoinEntity)) {
            return false;
        }
        JoinEntity joinEntity = (JoinEntity) relationEntity.getPrimaryEntity();
        // isExist runs first, so the join is transformed for the big-model test only when every
        // member is a SpiderEntity.
        return isExist(joinEntity) && isBigModel(joinEntity);
    }

    private static boolean isExist(JoinEntity joinEntity) {
        // allMatch returns true for an empty entity list.
        return joinEntity.getEntities().stream().allMatch(e -> e instanceof SpiderEntity);
    }

    private static boolean isBigModel(JoinEntity joinEntity) {
        DSJoinEntity targetJoinEntity = JoinEntityManager.INSTANCE.transformDirectJoinEntity(joinEntity);
        JoinModelHandler handler = new JoinModelHandler(targetJoinEntity);
        return handler.isBigModel();
    }

    static StreamDataModel create(BaseCriteria baseCriteria) {
        Entity entity = baseCriteria.getEntity();
        if (entity instanceof SpiderEntity) {
            return createFromDSTable(baseCriteria);
        }
        if (entity instanceof RelationEntity) {
            // The cast relies on match having accepted the entity; a primary entity that is not a
            // JoinEntity throws ClassCastException here.
            JoinEntity joinEntity = (JoinEntity) ((RelationEntity) entity).getPrimaryEntity();
            // The criteria are rebuilt with the join as their entity, so the join cache procedure
            // sees the join instead of the relation wrapper.
            BaseCriteria build = new BaseCriteriaBuilder(baseCriteria).setEntity(joinEntity).build();
            return createFromRelation(Builders.streamQuery(new JoinCacheProcedure().process(build)).build());
        }
        // An entity of any other kind is rejected with DSIllegalStateException naming the
        // criteria.
        throw new DSIllegalStateException("UnSupported BaseCriteria for Distributed " + baseCriteria);
    }

    private static StreamDataModel createFromDSTable(BaseCriteria baseCriteria) {
        // The data frame is looked up by the entity's alias, then filtered by the criteria.
        Dataset<Row> dataFrame = DataFrameManager.loadDataFrameMemoryOptimized(baseCriteria.getEntity().getAlias());
        dataFrame = DataFrameHelper.applyBaseCriteria(dataFrame, baseCriteria);
        return new SparkSqlStreamDSDataModel(dataFrame, null);
    }

    private static StreamDataModel createFromRelation(StreamCriteria streamCriteria) {
        return SpiderExecManager.streamEngine().apply(streamCriteria);
    }
}
