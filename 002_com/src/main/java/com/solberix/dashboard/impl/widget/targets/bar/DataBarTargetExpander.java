/*
 * Expands a target that carries data bar settings into at most two extra targets, one for the
 * bar's minimum bound and one for its maximum. A bound is only expanded when DataBarUtils reports
 * that it refers to another target. The copy then takes that target's id, drops data bar, sort and
 * filters, and is switched to the max or min metric. Each copy passes through the extra action
 * before it is returned.
 */
package com.solberix.dashboard.impl.widget.targets.bar;

import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.api.widget.targets.bar.DataBarInfo;
import com.solberix.dashboard.api.widget.targets.bar.DataBarValue;
import com.solberix.dashboard.impl.widget.targets.FineTargetImpl;
import com.solberix.dashboard.impl.widget.utils.DimensionCopyUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class DataBarTargetExpander {
    private Consumer<FineTarget> extraAction;

    /**
     * Uses a do-nothing extra action.
     */
    public DataBarTargetExpander() {
        this((t) -> {

        });
    }

    public DataBarTargetExpander(Consumer<FineTarget> extraAction) {
        this.extraAction = extraAction;
    }

    /**
     * Null, unused or data-bar-less targets give an immutable empty list; otherwise min comes
     * before max. Example: a custom min and a target-based max give a one-element list holding the
     * max copy.
     */
    public List<FineTarget> expand(FineTarget fineTarget) {
        if (needNotExpand(fineTarget)) {
            return Collections.emptyList();
        }

        DataBarInfo dataBarInfo = fineTarget.getDataBarInfo();

        List<FineTarget> targetList = new ArrayList<>();
        CollectionUtils.putIfNotNull(targetList, buildDataBarExpandTarget(fineTarget, dataBarInfo.getMin(), false));
        CollectionUtils.putIfNotNull(targetList, buildDataBarExpandTarget(fineTarget, dataBarInfo.getMax(), true));

        return targetList;
    }

    private FineTarget buildDataBarExpandTarget(FineTarget target, DataBarValue value, boolean isMax) {
        if (!DataBarUtils.needExpand(value)) {
            return null;
        }
        FineTarget expand = DimensionCopyUtils.copyTarget(target, new FineTargetImpl());
        expand.setId(DataBarUtils.getExpandTargetId(value));
        // With the data bar cleared, needNotExpand rejects the copy, so feeding it back into
        // expand yields nothing.
        expand.setDataBarInfo(null);
        expand.setSort(null);
        expand.setFilters(null);
        // metric 3 is max, 4 is min
        expand.setMetric(isMax ? 3 : 4);

        extraAction.accept(expand);
        return expand;
    }

    private boolean needNotExpand(FineTarget fineTarget) {
        return null == fineTarget || !fineTarget.isUsed() || null == fineTarget.getDataBarInfo();
    }
}
