/*
 * Shared entry point for condition merging. merge first combines field equality conditions by
 * running MergeMultiEqsStrategy over an AND of the input list. It then merges the IN conditions of
 * that output with an AND strategy, logging elapsed time at debug level after each stage. Each
 * call builds a new strategy object, since the strategies collect their state in instance fields.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.TimerStamp;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class MergeConditionHandler {
    /**
     * Created eagerly and holds no state, so one instance serves all callers.
     */
    private static MergeConditionHandler ourInstance = new MergeConditionHandler();

    public static MergeConditionHandler getInstance() {
        return ourInstance;
    }

    private MergeConditionHandler() {
    }


    public Condition mergeIn(CombinedCondition combinedCondition) {
        // Any combined condition that is not AND is merged with the OR strategy.
        if (combinedCondition.isAnd()) {
            return new MergeAndConditionStrategy().merge(combinedCondition);
        } else {
            return new MergeOrConditionStrategy().merge(combinedCondition);
        }
    }

    /**
     * 合并Condition里面所有的In Condition
     */
    public List<Condition> mergeIn(List<Condition> conditions) {
        // Treats the list as AND-joined, so INs on one projection keep only their shared values.
        return new MergeAndConditionStrategy().merge(conditions);
    }

    /**
     * 合并Condition里所有field equals;
     */
    public List<Condition> mergeMultiEq(List<Condition> conditions) {
        // Yields an empty list when the equality merge returns null, otherwise a list of one
        // condition.
        List<Condition> result = new ArrayList<>();
        Condition merge = new MergeMultiEqsStrategy().merge(BaseRestrictions.and(conditions));
        if (!NullUtils.isNull(merge)) {
            result.add(merge);
        }
        return result;
    }

    /**
     * Runs the equality merge before the IN merge; its output has at most one condition, and a
     * combined one is unwrapped again by the IN merge.
     */
    public static List<Condition> merge(List<Condition> conditions) {
        TimerStamp timerStamp = new TimerStamp();
        List<Condition> newCondition = getInstance().mergeMultiEq(conditions);
        FineLoggerFactory.getLogger().debug("multi equals conditions mergeTime is " + timerStamp.calDuration());
        FineLoggerFactory.getLogger().debug("multi equals conditions mergeTime is " + timerStamp.calDuration());
        newCondition = getInstance().mergeIn(newCondition);
        FineLoggerFactory.getLogger().debug("merge Condition time : " + timerStamp.calDuration());
        FineLoggerFactory.getLogger().debug("merge Condition time : " + timerStamp.calDuration());
        return newCondition;
    }
}
