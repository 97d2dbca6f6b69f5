/*
 * Rewrites the projection list of a BaseCriteria through a subclass's getProjections. It later
 * reads result columns back through the offsets recorded in that call. split must run before
 * operate, because operate reads offSet and getProjections is where subclasses set it. Subclasses
 * call selectProjection to append split projections, rewriting them through oldNewFieldsMap when
 * that map has entries.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.ColOffsetDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSplitProjectionHandler implements SplitHandler<BaseCriteria, DataModel> {
    /**
     * One entry per original projection, giving its column position in the rewritten list; it
     * stays null until a subclass's getProjections assigns it.
     */
    protected int[] offSet;
    private final Map<String, List<String>> oldNewFieldsMap = new HashMap<>();

    public Map<String, List<String>> getOldNewFieldsMap() {
        return oldNewFieldsMap;
    }

    @Override
    public BaseCriteria split(BaseCriteria criteria) {
        List<Projection> projections = criteria.getProjections();
        List<Projection> result = getProjections(projections);
        return new BaseCriteriaBuilder(criteria).setProjections(result)
                .build();

    }

    protected abstract List<Projection> getProjections(List<Projection> projections);

    /**
     * Appends only the split projections that contains does not find in the original list, so a
     * part the query already requests is not added twice. The loop index i is also passed to the
     * transfer visitor, so it counts over the whole split list, skipped entries included.
     */
    protected void selectProjection(List<Projection> split, List<Projection> result, List<Projection> projections) {
        for (int i = 0; i < split.size(); i++) {
            if (!projections.contains(split.get(i))) {
                if (oldNewFieldsMap.isEmpty()) {
                    result.add(split.get(i));
                } else {
                    result.add(getNewProjection(split.get(i), i));
                }

            }
        }
    }

    private Projection getNewProjection(Projection split, int finalI) {
        return split.accept(new SplitTransferProjectionVisitor(oldNewFieldsMap, finalI));
    }

    @Override
    public DataModel operate(DataModel dataModel) {
        return ColOffsetDataModel.create(dataModel, offSet);
    }
}
