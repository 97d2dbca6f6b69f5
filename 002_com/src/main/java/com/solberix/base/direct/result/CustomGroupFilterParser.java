/*
 * Turns a group name that appears in a result into a filter on the source field, selecting the
 * rows that fall in that group. A name outside the custom groups becomes a string membership
 * filter on the name itself. The "others" name becomes an AND of the complements of every custom
 * group. A named custom group becomes a membership or range filter, and all the pieces are merged
 * with OR. The column is set once in the constructor and read by every method.
 */
package com.solberix.base.direct.result;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.StringNotBelongFilter;
import com.solberix.base.api.widget.filter.TrueFilter;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class CustomGroupFilterParser {
    private CustomGroupColumn customGroupColumn;

    public CustomGroupFilterParser(CustomGroupColumn customGroupColumn) {
        this.customGroupColumn = customGroupColumn;
    }

    /**
     * Both branches can contribute when a custom group shares the "others" name. Every non-null
     * filter collected from either branch goes into the OR merge.
     */
    public Filter parseFilter(FilterSource filterSource, String groupName) {
        if (!isInCustomGroup(groupName)) {
            // A plain name matches rows whose value equals the name itself.
            return parseStringBelongFilter(filterSource, CollectionUtils.toArrayList(groupName));
        }
        List<Filter> filterList = new ArrayList<Filter>();
        if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), groupName)) {
            CollectionUtils.putIfNotNull(filterList, parseOther(customGroupColumn.getCustomGroups(), filterSource));
        }
        // Several custom groups can share one name. Each one adds its own filter, so the merged
        // result matches rows in any of them.
        for (CustomGroup customGroup : getCustomGroupListByGroupName(customGroupColumn.getCustomGroups(), groupName)) {
            CollectionUtils.putIfNotNull(filterList, parseCustomGroup(customGroup, filterSource));
        }
        return WidgetFilterUtils.mergeOrDirectFilterList(filterList);
    }

    private boolean isInCustomGroup(String groupName) {
        // A null column means there is no custom grouping, so every name falls back to a plain
        // string match.
        if(customGroupColumn==null){
            return false;
        }
        if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), groupName)) {
            return true;
        }
        // The "others" name counts only when the column uses others. Otherwise only exact matches
        // against the custom group names are accepted.
        return customGroupColumn.getCustomGroups().stream().anyMatch(o -> CompareUtils.isEqual(o.getGroupName(), groupName));
    }


    private List<CustomGroup> getCustomGroupListByGroupName(List<CustomGroup> customGroupList, String groupName) {
        // Guards against an empty custom group list; the method then returns a new empty list.
        if (CollectionUtils.isEmpty(customGroupList)) {
            return new ArrayList<CustomGroup>();
        }
        return customGroupList.stream().filter(t -> CompareUtils.isEqual(t.getGroupName(), groupName)).collect(Collectors.toList());

    }


    /**
     * Example: group "Low" with members {a, b} and group "Mid" with range [10, 20) give "others" =
     * NOT IN {a, b} AND NOT IN [10, 20). With no custom groups this returns null, and parseFilter
     * drops the null.
     */
    private Filter parseOther(List<CustomGroup> customGroupList, FilterSource filterSource) {
        if (CollectionUtils.isNotEmpty(customGroupList)) {
            List<Filter> filterList = new ArrayList<Filter>();
            for (CustomGroup customGroup : customGroupList) {
                CollectionUtils.putIfNotNull(filterList, parseNotInCustomGroup(customGroup, filterSource));
            }
            return new AndFilter(filterList);
        } else {
            return null;
        }
    }

    /**
     * Builds the complement of a single group. Only string and number groups are handled, and any
     * other subtype throws.
     */
    private Filter parseNotInCustomGroup(CustomGroup customGroup, FilterSource filterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseNotInCustomStringGroup((CustomStringGroup) customGroup, filterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseNotInCustomNumberGroup((CustomNumGroup) customGroup, filterSource);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private Filter parseNotInCustomStringGroup(CustomStringGroup customGroup, FilterSource filterSource) {
        // A string group with null or zero members excludes nothing. Its complement is therefore a
        // TrueFilter, which keeps that group from narrowing the "others" AND.
        return isEmptyCustomStringGroup(customGroup) ? new TrueFilter(filterSource) : new StringNotBelongFilter(filterSource, Arrays.asList(customGroup.getMembers()), 1);
    }

    private boolean isEmptyCustomStringGroup(CustomStringGroup customGroup) {
        String[] members = customGroup.getMembers();
        return members == null || members.length == 0;
    }

    private Filter parseNotInCustomNumberGroup(CustomNumGroup customNumGroup, FilterSource filterSource) {
        // The closed flags carry over to the complement, so a bound that is included in the group
        // is excluded from "others".
        return new NumberNotBelongRangeFilter(filterSource, customNumGroup.getMin(), customNumGroup.getMax(), customNumGroup.isCloseMin(), customNumGroup.isCloseMax());

    }

    /**
     * Dispatches a group to its positive membership or range filter, and throws for any subtype
     * other than string or number.
     */
    private Filter parseCustomGroup(CustomGroup customGroup, FilterSource filterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseCustomStringGroup((CustomStringGroup) customGroup, filterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseCustomNumberGroup((CustomNumGroup) customGroup, filterSource);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private Filter parseCustomStringGroup(CustomStringGroup customGroup, FilterSource filterSource) {
        return new StringBelongFilter(filterSource, Arrays.asList(customGroup.getMembers()), 1);
    }

    private Filter parseCustomNumberGroup(CustomNumGroup customNumGroup, FilterSource filterSource) {
        // The group's min, max and closed flags are passed straight through to the range filter.
        return new NumberBelongRangeFilter(filterSource, customNumGroup.getMin(), customNumGroup.getMax(), customNumGroup.isCloseMin(), customNumGroup.isCloseMax());
    }


    private Filter parseStringBelongFilter(FilterSource filterSource, List<String> belongValue) {
        return new StringBelongFilter(filterSource, belongValue, 1);
    }
}
