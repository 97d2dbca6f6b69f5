/*
 * Runs a calculation step in a chain of procedures. The criteria are expanded, then stripped of
 * every projection and condition the checker marks as a calculate one, and the reduced criteria go
 * to the next procedure. operation then computes on that result using the full expanded criteria,
 * and any extra expand columns are cut away. When the next procedure's tag already includes this
 * one's, or nothing needs calculating, the whole criteria pass straight down instead. The
 * noNextProjections flag is shared state: nextCriteria writes it and getNextDataModel reads it, so
 * the reduced criteria must be built before the next result is adapted.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.DataModelUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

abstract class DataModelCalculateProcedure extends DataModelProcedure {
    /**
     * Set on every getNoCalculateBaseCriteria call, so it reflects the criteria most recently
     * reduced.
     */
    private boolean noNextProjections = false;
    /**
     * Created on first use by getCalculateProjectionChecker and reused afterwards.
     */
    private CalculateProjectionChecker checker;

    public DataModelCalculateProcedure(Operation<BaseCriteria, DataModel, DataModel> operation, Tag tag) {
        super(operation, tag);
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        // The tag is taken for the reduced criteria, yet the fallback branch passes the original
        // criteria down unchanged.
        Tag tag = next.handleTag(nextCriteria(criteria));
        if (tag.contains(this.tag) || checkAllProjections(criteria)) {
            return castResult(next.process(criteria));
        }
        return realProcess(criteria);
    }


    @Override
    public DataModel realProcess(BaseCriteria criteria) {
        // This call also sets noNextProjections, which getNextDataModel reads two lines later.
        DataModel nextDataModel = next.process(nextCriteria(criteria));
        long start = System.currentTimeMillis();
        // operation sees the expanded criteria, so its output may hold more columns than the
        // requested projections.
        DataModel dataModel = operation.operate(AggCalculateProcedureHelper.expandCriteria(criteria), getNextDataModel(nextDataModel, criteria.getLimit()));
        FineLoggerFactory.getLogger().debug("dataModel calculate time: {}ms", System.currentTimeMillis() - start);
        dataModel = removeExpandCol(dataModel, criteria);
        return dataModel;
    }

    private DataModel removeExpandCol(DataModel dataModel, BaseCriteria baseCriteria) {
        //remove expand columns
        int length = baseCriteria.getProjections().size();
        // When the widths differ, only the first length columns are kept, e.g. 3 projections over
        // a 5-column result keep columns 0, 1 and 2.
        if (length == dataModel.getColumnSize()) {
            return dataModel;
        }
        return ColOffsetDataModel.create(dataModel, IntStream.range(0, length).toArray());
    }

    /**
     * True when no projection needs calculating, which includes an empty projection list.
     */
    protected boolean checkAllProjections(BaseCriteria criteria) {
        return criteria.getProjections().stream().noneMatch(getCalculateProjectionChecker()::isCalculateProjection);
    }

    @Override
    public BaseCriteria nextCriteria(BaseCriteria criteria) {
        return getNoCalculateBaseCriteria(AggCalculateProcedureHelper.expandCriteria(criteria));
    }

    protected DataModel getNextDataModel(DataModel dataModel, Limit limit) {
        // When only count() was sent down, the 1x1 result is a row count. A model with that many
        // empty rows is built, capped by the limit. For example, a count of 500 with limit 100
        // gives 100 rows. The flag is set in getNoCalculateBaseCriteria for each reduced
        // criteria.
        if (noNextProjections && dataModel.getRowSize() == 1 && dataModel.getColumnSize() == 1) {
            //只有count(1)这一项，且无维度，此时需根据dm的值创建dm
            int size = dataModel.getInt(0, 0);
            if (limit != null) {
                int cLimit = limit.getLimit();
                size = size < cLimit ? size : cLimit;
            }
            return DataModelUtils.fromArray(new Object[size][]);
        }
        return dataModel;
    }

    protected BaseCriteria getNoCalculateBaseCriteria(BaseCriteria criteria) {
        List<Projection> noneCalculateProjections = getNoneCalculateProjections(criteria.getProjections());
        List<Condition> noneCalculateConditions = getNoneCalculateConditions(criteria.getConditions());
        noNextProjections = CollectionUtils.isEmpty(noneCalculateProjections);
        // If every projection was a calculate one, count() is sent down so the next procedure
        // still returns a row count, which getNextDataModel turns into rows.
        if (noNextProjections) {
            noneCalculateProjections.add(BaseProjections.count());
        }
        // The limit is dropped for the count query so the count covers all rows; getNextDataModel
        // applies the limit afterwards.
        Limit limit = noNextProjections ? null : criteria.getLimit();

        return new BaseCriteriaBuilder(criteria)
                .setProjections(noneCalculateProjections).setConditions(noneCalculateConditions)
                .setLimit(limit)
                .build();
    }

    private List<Condition> getNoneCalculateConditions(List<Condition> conditions) {
        List<Condition> noneCalculateConditions = new ArrayList<>();
        // Null or empty conditions give an empty list, so the reduced criteria carry no
        // conditions.
        if (conditions != null && conditions.size() > 0) {
            for (Condition c : conditions) {
                if (!CalculateUtil.isCalculateCondition(c, getCalculateProjectionChecker())) {
                    noneCalculateConditions.add(c);
                }
            }
        }
        return noneCalculateConditions;
    }

    private List<Projection> getNoneCalculateProjections(List<Projection> projections) {
        List<Projection> noneCalculateProjections = new ArrayList<>();
        int size = projections.size();
        for (int i = 0; i < size; i++) {
            if (!getCalculateProjectionChecker().isCalculateProjection(projections.get(i))) {
                noneCalculateProjections.add(projections.get(i));
            }
        }
        return noneCalculateProjections;
    }

    protected CalculateProjectionChecker getCalculateProjectionChecker() {
        if (checker == null) {
            checker = initCalculateProjectionChecker();
        }
        return checker;
    }

    protected abstract CalculateProjectionChecker initCalculateProjectionChecker();


}
