/*
 * Assigns column values to custom groups. getBelongToGroup picks a single group, while
 * getBelongToGroups and getQuantity take every group a value falls in, and all three share the
 * same fallback when no group matches. The factory copies the group list so the instance keeps its
 * own, and equality and hashing cover the groups, the others flag and the others name.
 */
package com.solberix.api.criterion.group;

import com.solberix.api.criterion.Immutable;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The custom groups of one column. A value goes to the first group it belongs to; a value in no
 * group goes to the "others" group when one is used, else it stays its own group.
 */
public class CustomGroupColumn implements Serializable, Immutable {

    /**
     * Never null: the constructor turns a null list into an empty one, so the loops below need no
     * null check.
     */
    private final List<CustomGroup> customGroups;
    private final boolean userOthers;
    private final String otherName;

    private CustomGroupColumn(List<CustomGroup> customGroups, boolean userOthers, String otherName) {
        this.customGroups = customGroups == null ? Collections.<CustomGroup>emptyList() : customGroups;
        this.userOthers = userOthers;
        this.otherName = otherName;
    }

    public static CustomGroupColumn create(List<? extends CustomGroup> customGroups, boolean userOthers, String otherName) {
        // Copies before storing so later changes to the caller's list do not reach this instance;
        // a null list is passed on and becomes the empty list.
        return new CustomGroupColumn(customGroups == null ? null : new ArrayList<CustomGroup>(customGroups), userOthers, otherName);
    }

    public List<CustomGroup> getCustomGroups() {
        return customGroups;
    }

    public boolean isUserOthers() {
        return userOthers;
    }

    public String getOtherName() {
        return otherName;
    }

    /**
     * The name of the group the value goes to; null for a null value in no group.
     */
    public String getBelongToGroup(Object value) {
        // Group order matters: if groups A and B both match, A's name is returned. With no match
        // and userOthers false, the value 42 gives "42".
        for (CustomGroup group : customGroups) {
            if (group.belongToGroup(value)) {
                return group.getGroupName();
            }
        }
        if (userOthers) {
            return otherName;
        }
        return value == null ? null : value.toString();
    }

    /**
     * The names of every group the value belongs to, or the single group it goes to when it is in
     * none.
     */
    public List<String> getBelongToGroups(Object value) {
        List<String> names = new ArrayList<String>();
        for (CustomGroup group : customGroups) {
            if (group.belongToGroup(value)) {
                names.add(group.getGroupName());
            }
        }
        // The fallback runs only when no group matched, so the list is never empty. A value
        // matching A and B gives [A, B], while a null value outside every group, with no others
        // group, gives a list holding one null.
        if (names.isEmpty()) {
            names.add(getBelongToGroup(value));
        }
        return names;
    }

    /**
     * The number of groups the value goes to: the groups it belongs to, or one (others or its own
     * value) when it belongs to none.
     */
    public int getQuantity(Object value) {
        int quantity = 0;
        for (CustomGroup group : customGroups) {
            if (group.belongToGroup(value)) {
                quantity++;
            }
        }
        // Equals the size of the list from getBelongToGroups: a value that matches no group still
        // counts as one, for the others group or its own value.
        return Math.max(quantity, 1);
    }

    @Override
    public boolean equals(Object o) {
        // userOthers is compared as a primitive; the group list and the others name go through
        // AssistUtils.equals, matching the parts hashed below.
        return o instanceof CustomGroupColumn
                && AssistUtils.equals(customGroups, ((CustomGroupColumn) o).customGroups)
                && userOthers == ((CustomGroupColumn) o).userOthers
                && AssistUtils.equals(otherName, ((CustomGroupColumn) o).otherName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(customGroups, userOthers, otherName);
    }

    @Override
    public String toString() {
        return "{\"customGroups\":" + customGroups + ",\"userOthers\":" + userOthers + ",\"otherName\":\"" + otherName + "\"}";
    }
}
