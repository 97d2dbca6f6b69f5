/*
 * Joins restrictions so that a row is read only if each one allows it; an empty or null list
 * allows every row.
 */
package com.solberix.api.result.restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Several caps at once: a row may be read when every one allows it.
 */
public class RestrictionContainer implements Restriction {

    private final List<Restriction> restrictions;

    public RestrictionContainer(List<? extends Restriction> restrictions) {
        // Copying the list means later changes to the caller's list have no effect here.
        this.restrictions = restrictions == null ? new ArrayList<Restriction>() : new ArrayList<Restriction>(restrictions);
    }

    @Override
    public boolean allowNextRow(long rowCount) {
        for (Restriction restriction : restrictions) {
            // The first refusal returns at once, so later restrictions are not asked.
            if (!restriction.allowNextRow(rowCount)) {
                return false;
            }
        }
        return true;
    }
}
