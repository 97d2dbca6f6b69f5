/*
 * Static factories for single-table, group, join and union bunches. Each factory wraps its inputs
 * as the child list of the new bunch, in a newly created ArrayList.
 */
package com.solberix.spider.common.api.datasource.consanguinity.bunch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Builds field bunches.
 */
public class FieldBunches {

    /**
     * @param parent the input reshaped, null for fields read from the tables
     */
    public static OriginFieldBunch createSingle(OriginFieldBunch parent, Set<String> tableIds) {
        // A null parent gives a bunch with no children; otherwise the parent is its only child.
        List<OriginFieldBunch> children = parent == null ? new ArrayList<OriginFieldBunch>()
                : new ArrayList<OriginFieldBunch>(Collections.singletonList(parent));
        return new OriginFieldSingleTableBunch(children, tableIds);
    }

    public static OriginFieldBunch createGroup(OriginFieldBunch input) {
        // Unlike createSingle there is no null check, so the input becomes the only child as
        // given.
        return new OriginFieldGroupBunch(new ArrayList<OriginFieldBunch>(Collections.singletonList(input)));
    }

    public static OriginFieldBunch createJoinMulti(List<OriginFieldBunch> inputs) {
        // The inputs are copied into a new list, so later changes to the caller's list do not
        // reach the bunch.
        return new OriginFieldJoinTableBunch(new ArrayList<OriginFieldBunch>(inputs));
    }

    public static OriginFieldBunch createUnionMulti(List<OriginFieldBunch> inputs, String tagFieldId, List<Double> tagValues) {
        // Only the child list is copied; tagValues is passed on as the caller's list.
        return new OriginFieldUnionTableBunch(new ArrayList<OriginFieldBunch>(inputs), tagFieldId, tagValues);
    }
}
