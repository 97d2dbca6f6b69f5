/*
 * Converts each kind of index container into a GroupValueIndex of the matching rows for one
 * column. Most cases first mark the kept groups in a boolean array sized by service.groupSize.
 * orOf then collects the row index of every marked group and merges them with GVIFactory.or.
 * Equals reads one group's index directly, while True and False use no groups and build a full or
 * an empty index.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns group index sets into row sets through the row bitmap each group of the column keeps.
 */
public class GroupIndexContainerVisitor implements IndexContainerVisitor<GroupValueIndex> {
    private final ColReadService service;

    public GroupIndexContainerVisitor(ColReadService service) {
        this.service = service;
    }

    /**
     * Walks the groups in index order, so the list passed to GVIFactory.or is ascending by group.
     * When no group is marked, it returns an empty index instead of calling or on an empty list.
     */
    private GroupValueIndex orOf(boolean[] groups) {
        List<GroupValueIndex> indexes = new ArrayList<GroupValueIndex>();
        for (int i = 0; i < groups.length; i++) {
            if (groups[i]) {
                indexes.add(service.getGVIByIndex(i));
            }
        }
        return indexes.isEmpty() ? GVIFactory.createEmpty() : GVIFactory.or(indexes);
    }

    /**
     * Gives a fresh all-false array on each call. The visit methods write into it, so a shared
     * array would carry marks from one condition to the next.
     */
    private boolean[] none() {
        return new boolean[service.groupSize()];
    }

    private boolean[] all() {
        boolean[] groups = new boolean[service.groupSize()];
        Arrays.fill(groups, true);
        return groups;
    }

    @Override
    public GroupValueIndex visitEquals(EqualsContainer container) {
        return service.getGVIByIndex(container.getIndex());
    }

    @Override
    public GroupValueIndex visitNotEquals(NotEqualsContainer container) {
        boolean[] groups = all();
        // An index outside 0 to groupSize minus 1 throws ArrayIndexOutOfBoundsException. For
        // example, with 4 groups and index 2, groups 0, 1 and 3 are ORed.
        groups[container.getIndex()] = false;
        return orOf(groups);
    }

    @Override
    public GroupValueIndex visitIn(InContainer container) {
        boolean[] groups = none();
        IntList in = container.getIn();
        for (int i = 0; i < in.size(); i++) {
            // A duplicate index only sets the same flag again. An index out of range throws
            // ArrayIndexOutOfBoundsException.
            groups[in.get(i)] = true;
        }
        return orOf(groups);
    }

    @Override
    public GroupValueIndex visitNotIn(NotInContainer container) {
        boolean[] groups = all();
        IntList in = container.getIn();
        for (int i = 0; i < in.size(); i++) {
            groups[in.get(i)] = false;
        }
        return orOf(groups);
    }

    @Override
    public GroupValueIndex visitBetween(BetweenContainer container) {
        boolean[] groups = none();
        // Clips the range to the array. With 5 groups, min -1 and max 7 mark groups 0 to 4. When
        // min is above max, no group is marked and the result is an empty index.
        for (int i = Math.max(0, container.getMin()); i <= container.getMax() && i < groups.length; i++) {
            groups[i] = true;
        }
        return orOf(groups);
    }

    @Override
    public GroupValueIndex visitNotBetween(NotBetweenContainer container) {
        boolean[] groups = all();
        // Uses the same clipping as visitBetween, so a range lying wholly outside the groups keeps
        // every group.
        for (int i = Math.max(0, container.getMin()); i <= container.getMax() && i < groups.length; i++) {
            groups[i] = false;
        }
        return orOf(groups);
    }

    @Override
    public GroupValueIndex visitTrue(TrueContainer container) {
        // Built from the row count alone, without reading any group index.
        return GVIFactory.createFull(service.getRowCount());
    }

    @Override
    public GroupValueIndex visitFalse(FalseContainer container) {
        return GVIFactory.createEmpty();
    }
}
