/*
 * Maps each value of a group column, looked up by column index, to the custom group or groups it
 * falls into, and reports which columns have such groups.
 */
package com.solberix.api.criterion.group;

import java.util.List;

/**
 * The custom groups of the group columns of a query, by column index.
 */
public interface CustomGroupInfo {

    boolean hasCustomGroup(int columnIndex);

    CustomGroupColumn getCustomGroupColumn(int columnIndex);

    /**
     * The group the value of the column goes to.
     */
    String getCustomGroup(Object value, int columnIndex);

    List<String> getCustomGroups(Object value, int columnIndex);
}
