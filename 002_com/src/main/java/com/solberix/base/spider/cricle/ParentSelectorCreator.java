/*
 * Picks and builds the parent selector for a circle context. A single-id context gets a
 * length-based selector over the context's floors, and any other context gets an id/parent-id map
 * selector.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;

public class ParentSelectorCreator {
    private DataModel baseDataModel;
    private CircleContext context;

    public ParentSelectorCreator(DataModel baseDataModel, CircleContext circleContext) {
        this.baseDataModel = baseDataModel;
        this.context = circleContext;
    }

    public ParentSelector create() {
        // Both branches read their columns by the column numbers stored in the context.
        return context.isSingleCircleId() ? createSetLengthParentSelector() : createMapParentSelector();
    }

    private ParentSelector createSetLengthParentSelector() {
        // isSameIdLength chooses same-length or different-length splitting. Floors are set on the
        // strategy before it reaches the selector, because the strategy reads them in its other
        // methods.
        IdFloorDivideStrategy strategy =
                context.isSameIdLength() ? new SameLengthIdFloorDivideStrategy() :
                        new DiffLengthIdFloorDivideStrategy();
        strategy.setFloors(context.getFloors());
        return new SetLengthParentSelector(baseDataModel,
                context.getCircleIdNum(),
                context.getFloors(),
                strategy);
    }

    private ParentSelector createMapParentSelector() {
        return new MapParentSelector(baseDataModel, context.getCircleIdNum(), context.getCircleParentIdNum());
    }
}
