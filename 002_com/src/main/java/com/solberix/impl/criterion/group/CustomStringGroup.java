/*
 * Group of text values: a value belongs when its text equals a member, and null belongs only when
 * the group says it takes null.
 */
package com.solberix.impl.criterion.group;

import com.solberix.api.criterion.group.CustomGroup;
import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A group given by its member values; it may also take the null value.
 */
public class CustomStringGroup implements CustomGroup {

    private final String groupName;
    private final String[] members;
    private final boolean containNull;
    /**
     * Built from the members on the first lookup of a non-null value and reused after that; being
     * transient, it is left out of any serialized form and rebuilt on next use.
     */
    private transient Set<String> memberSet;

    public CustomStringGroup(String groupName, String[] members, boolean containNull) {
        this.groupName = groupName;
        this.members = members == null ? new String[0] : members;
        this.containNull = containNull;
    }

    public CustomStringGroup(String groupName, String[] members) {
        this(groupName, members, false);
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    public String[] getMembers() {
        // Hands out a copy, so changing the returned array does not change the group.
        return Arrays.copyOf(members, members.length);
    }

    public boolean isContainNull() {
        return containNull;
    }

    @Override
    public boolean belongToGroup(Object value) {
        if (value == null) {
            return containNull;
        }
        if (memberSet == null) {
            memberSet = new HashSet<String>(Arrays.asList(members));
        }
        // Values are compared by their text, so the number 5 matches the member "5".
        return memberSet.contains(value.toString());
    }

    @Override
    public boolean equals(Object o) {
        // Members are compared in order, so the same members listed in another order make two
        // groups unequal.
        return o instanceof CustomStringGroup
                && AssistUtils.equals(groupName, ((CustomStringGroup) o).groupName)
                && Arrays.equals(members, ((CustomStringGroup) o).members)
                && containNull == ((CustomStringGroup) o).containNull;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(groupName, Arrays.hashCode(members), containNull);
    }

    @Override
    public String toString() {
        return "{\"group\":\"" + groupName + "\",\"members\":" + Arrays.toString(members) + ",\"containNull\":" + containNull + "}";
    }
}
