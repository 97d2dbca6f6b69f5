/*
 * Decides whether a criteria should run on Spark SQL and runs it there. A criteria matches only
 * when its entity is a spider entity, or a join whose entities are all spider entities. It also
 * needs either a distinct projection with the distinct setting enabled, or a median projection
 * with the median setting enabled. Before execution, conditions pass through DateFilterOptimizer,
 * and the criteria is then run through AggFilterFunction, backed by SparkSqlCriteriaExecutor.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.impl.criterion.projection.HasDistinctVisitor;
import com.solberix.impl.criterion.projection.HasMedianVisitor;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.filter.DateFilterOptimizer;
import com.solberix.spider.sparksql.SparkSqlCriteriaExecutor;
import com.solberix.utils.EmptyUtils;

/**
 * spark-sql 分支
 *
 */
public class SparkSQLBranch {

    public static boolean match(BaseCriteria baseCriteria) {
        if (!isSpiderTable(baseCriteria.getEntity()) && !isSpiderJoinTable(baseCriteria.getEntity())) {
            return false;
        }
        // Distinct is checked first; if the distinct setting is off, the median check still
        // decides the result.
        if (hasDistinct(baseCriteria) && ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_DISTINCT_USE_SPARK_SQL)) {
            return true;
        }
        return hasMedian(baseCriteria) && ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_MEDIAN_USE_SPARK_SQL);
    }

    private static boolean isSpiderTable(Entity entity) {
        return entity instanceof SpiderEntity;
    }

    private static boolean isSpiderJoinTable(Entity entity) {
        // allMatch is true for an empty stream, so a join entity with no member entities counts as
        // a spider join.
        return entity instanceof JoinEntity && ((JoinEntity) entity).getEntities().stream().allMatch(SparkSQLBranch::isSpiderTable);
    }

    private static boolean hasDistinct(BaseCriteria baseCriteria) {
        if (baseCriteria == null || baseCriteria.getProjections() == null) {
            return false;
        }
        // A new visitor is created for each projection, and the first projection that reports a
        // distinct stops the scan.
        return baseCriteria.getProjections()
                .stream()
                .anyMatch(projection -> projection.accept((ProjectionVisitor<Boolean>) new HasDistinctVisitor()));
    }

    private static boolean hasMedian(BaseCriteria baseCriteria) {
        if (baseCriteria == null || baseCriteria.getProjections() == null) {
            return false;
        }
        return baseCriteria.getProjections()
                .stream()
                .anyMatch(projection -> projection.accept((ProjectionVisitor<Boolean>) new HasMedianVisitor()));
    }

    /**
     * 执行 spark-sql 的逻辑 查询的逻辑
     */
    public static DataModel query(BaseCriteria criteria) {
        // Date filter optimization runs only when conditions are present; otherwise the criteria
        // goes to execution unchanged.
        if (EmptyUtils.isNotEmpty(criteria.getConditions())) {
            criteria = new BaseCriteriaBuilder(criteria)
                    .setConditions(new DateFilterOptimizer().apply(criteria.getConditions()))
                    .build();
        }
        // The supplier returns a function that builds a new SparkSqlCriteriaExecutor for each
        // criteria it is given.
        return new AggFilterFunction(() -> (c -> new SparkSqlCriteriaExecutor(c).executorForDataModel())).apply(criteria);
    }
}
