/*
 * Makes repeated dimensions in group lists distinguishable by replacing each repeat with a copy
 * that gets a generated "__field__N" alias. The same pass runs on the groups of fixed dimensions
 * found by DimensionUtils.getFix, at any depth. One IndexCounter per instance numbers every
 * generated alias, so aliases from all calls on the same filter stay distinct from one another.
 */
package com.solberix.selector.translator.helper;

import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DuplicateNameFilter {
    private static final String TEMP = "__field__";
    private IndexCounter indexCounter = new IndexCounter();

    public List<Dimension> filterGroups(List<Dimension> groups) {
        // A null or empty list is returned unchanged.
        if (CollectionUtils.isNotEmpty(groups)) {
            return filter(groups);
        } else {
            return groups;
        }
    }

    public List<Dimension> filterSummaries(List<Dimension> groups, List<Dimension> summaries) {
        List<FixedDimension> newSummaries = new ArrayList<>();
        for (Dimension summary : summaries) {
            // Every summary must be a FixedDimension; any other type fails here with
            // ClassCastException.
            FixedDimension fixedSummary = (FixedDimension) summary;
            // Each rebuilt summary takes the outer groups in place of its own groups and keeps its
            // aggregate, fixed type and alias.
            FixedDimension newFixed = new FixedDimension(groups, fixedSummary.getAgg(), fixedSummary.getFixedType());
            newFixed.setAlias(summary.getAlias());
            newSummaries.add(newFixed);
        }
        Set<FixedDimension> checkDuplicate = new HashSet<>();
        for (FixedDimension newSummary : newSummaries) {
            // Uses FixedDimension equality: the first occurrence keeps its alias, and each later
            // equal one gets __field__ plus the next counter value, e.g. __field__3 when the
            // counter stands at 3.
            if (checkDuplicate.contains(newSummary)) {
                newSummary.setAlias(TEMP + indexCounter.Count());
            }
            List<FixedDimension> fixList = DimensionUtils.getFix(newSummary.getAgg());
            // Fixed dimensions nested in the aggregate have their group lists deduplicated too.
            recursiveRename(fixList);
            checkDuplicate.add(newSummary);
        }
        return new ArrayList<>(newSummaries);
    }

    private void recursiveRename(List<FixedDimension> fixList) {
        for (FixedDimension fix : fixList) {
            // Null entries returned by getFix are skipped.
            if (fix != null) {
                List<Dimension> subGroups = fix.getGroups();
                if (com.solberix.utils.CollectionUtils.isNotEmpty(subGroups)) {
                    List<Dimension> filter = filter(subGroups);
                    fix.setGroups(filter);
                }
            }
        }
    }

    private List<Dimension> filter(List<Dimension> groups) {
        List<Dimension> temp = new ArrayList<>();
        for (Dimension group : groups) {
            // contains uses Dimension equals. A repeat is copied so that setting the alias does
            // not change the first instance, which is still in the list. With a fresh counter,
            // groups [a, b, a] become [a, b, copy of a aliased __field__0].
            if (temp.contains(group)) {
                Dimension accept = group.accept(new DimensionCopyVisitor());
                accept.setAlias("__field__" + indexCounter.Count());
                temp.add(accept);
            } else {
                temp.add(group);
            }
        }
        // The second pass covers every kept group, new copies included. recursiveRename calls
        // filter again, so deduplication reaches fixed dimensions at any depth.
        for (Dimension group : temp) {
            List<FixedDimension> fixList = DimensionUtils.getFix(group);
            recursiveRename(fixList);
        }
        return temp;
    }
}
