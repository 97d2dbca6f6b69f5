/*
 * Runs streaming criteria by applying JoinTransformer, rebuilding a stream query from the result
 * and executing it through SparkSqlCriteriaExecutor to obtain a StreamDataModel.
 */
package com.solberix.spider.impl;

import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.spider.common.criteria.StreamCriteria;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.sparksql.SparkSqlCriteriaExecutor;

import java.util.function.Function;

public class SpiderStreamExecEngine implements Function<StreamCriteria, StreamDataModel> {

    @Override
    public StreamDataModel apply(StreamCriteria streamCriteria) {
        // The parameter is reassigned, so the executor receives the join-transformed, rebuilt
        // criteria and not the caller's original one.
        streamCriteria = Builders.streamQuery(new JoinTransformer().apply(streamCriteria)).build();

        return new SparkSqlCriteriaExecutor(streamCriteria).executorForStream();
    }
}
