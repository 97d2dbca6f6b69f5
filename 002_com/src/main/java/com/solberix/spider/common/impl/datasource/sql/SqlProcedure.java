/*
 * Processes SQL-backed criteria. process first rewrites the criteria with SqlCriteriaUpdater and
 * then runs the result through a SliceSqlExecutor, which is built once per instance from a
 * RestrictionInfo; the DataModel it returns is the result.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.api.RestrictionInfo;
import com.solberix.spider.common.impl.datasource.sql.executor.Executor;
import com.solberix.spider.common.impl.datasource.sql.executor.SliceSqlExecutor;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlCriteriaUpdater;

import org.jetbrains.annotations.NotNull;

public class SqlProcedure implements TagProcedure<BaseCriteria, DataModel> {

    private Executor<BaseCriteria, DataModel> executor;

    /**
     * With no argument, the executor uses the default direct restriction from RestrictionInfo.
     */
    public SqlProcedure() {
        this(RestrictionInfo.defaultDirectRestriction());
    }

    public SqlProcedure(@NotNull RestrictionInfo restrictionInfo) {
        this.executor = new SliceSqlExecutor(restrictionInfo);
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        return executor.execute(nextCriteria(criteria));
    }

    private BaseCriteria nextCriteria(BaseCriteria criteria) {
        return SqlCriteriaUpdater.update(criteria);
    }

    @Override
    public Tag handleTag(BaseCriteria originCriteria) {
        return Tag.make().add(Tags.PROJECT)
                .add(Tags.FILTER)
                .add(Tags.GROUP)
                .add(Tags.SORT)
                .add(Tags.LIMIT)
                .add(Tags.SQUARE)
                .add(Tags.GROUP_LIMIT);
    }
}
