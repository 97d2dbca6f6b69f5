/*
 * Turns one selected value of a grouped column into a widget Filter. parseFilter first checks
 * whether the value names a custom group or the others bucket; if it does not, the filter matches
 * that raw string alone. Otherwise it collects filters in one list: one per group with that name
 * (string membership or numeric range), plus an exclusion of every defined group when the value is
 * the others name. WidgetFilterUtils.mergeOrDirectFilterList then turns the list into one filter.
 * The column passed to the constructor is the only state and may be null.
 */
package com.solberix.dashboard.impl.widget.parser.filter;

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
    /**
     * May be null; isInCustomGroup then answers false for every value, so parseFilter always takes
     * the plain string path.
     */
    private CustomGroupColumn customGroupColumn;

    public CustomGroupFilterParser(CustomGroupColumn customGroupColumn) {
        this.customGroupColumn = customGroupColumn;
    }

    /**
     * Example: a value that matches no group yields a StringBelongFilter on the single value. A
     * value equal to the others name and also to a group name puts both the exclusion filter and
     * that group's filter into the list.
     */
    public Filter parseFilter(FilterSource stringFilterSource, String value) {
        if (!isInCustomGroup(value)) {
            return parseStringBelongFilter(stringFilterSource, CollectionUtils.toArrayList(new String[]{value}));
        }
        List<Filter> customGroupFilterList = new ArrayList<>();
        // The others bucket applies only while isUserOthers is on, and its name must equal the
        // value by CompareUtils.isEqual.
        if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), value)) {
            CollectionUtils.putIfNotNull(customGroupFilterList, parseOther(customGroupColumn.getCustomGroups(), stringFilterSource));
        }
        // Several groups may share a name; each match adds its own filter, and putIfNotNull skips
        // null results.
        for (CustomGroup customGroupList : getCustomGroupListByGroupName(customGroupColumn.getCustomGroups(), value)) {
            CollectionUtils.putIfNotNull(customGroupFilterList, parseCustomGroup(customGroupList, stringFilterSource));
        }
        return WidgetFilterUtils.mergeOrDirectFilterList(customGroupFilterList);
    }

    private boolean isInCustomGroup(String groupName) {
        if (null == customGroupColumn) {
            return false;
        }
        if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), groupName)) {
            return true;
        }
        return customGroupColumn.getCustomGroups().stream().anyMatch(customGroup -> CompareUtils.isEqual(customGroup.getGroupName(), groupName));
    }

    /**
     * An empty group list gives a new empty list, so the loop in parseFilter adds nothing.
     */
    private List<CustomGroup> getCustomGroupListByGroupName(List<CustomGroup> customGroupList, String groupName) {
        if (CollectionUtils.isEmpty(customGroupList)) {
            return new ArrayList<>();
        }
        return customGroupList.stream().filter(customGroup -> CompareUtils.isEqual(customGroup.getGroupName(), groupName)).collect(Collectors.toList());
    }

    /**
     * Others means belonging to none of the groups: one not-in filter per group, all required
     * together by AndFilter. With no groups defined, every row counts as other, so a TrueFilter on
     * the source is returned instead.
     */
    private Filter parseOther(List<CustomGroup> otherCustomGroups, FilterSource stringFilterSource) {
        if (CollectionUtils.isNotEmpty(otherCustomGroups)) {
            List<Filter> wholeOtherFilters = new ArrayList<>();
            for (CustomGroup customGroup : otherCustomGroups) {
                CollectionUtils.putIfNotNull(wholeOtherFilters, parseNotInCustomGroup(customGroup, stringFilterSource));
            }
            return new AndFilter(wholeOtherFilters);
        }
        return new TrueFilter(stringFilterSource);
    }

    /**
     * Dispatches on the concrete group class; any other CustomGroup subtype throws
     * UnsupportedEngineException, which also ends parseFilter.
     */
    private Filter parseNotInCustomGroup(CustomGroup customGroup, FilterSource stringFilterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseNotInCustomStringGroup((CustomStringGroup) customGroup, stringFilterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseNotInCustomNumberGroup((CustomNumGroup) customGroup, stringFilterSource);
        }
        throw new UnsupportedEngineException();
    }

    private Filter parseNotInCustomStringGroup(CustomStringGroup customStringGroup, FilterSource stringFilterSource) {
        // A null or empty member array excludes nothing, so the not-in filter becomes a
        // TrueFilter. Inside the AndFilter of parseOther, that leaves the other groups to decide.
        return isEmptyCustomStringGroup(customStringGroup) ? new TrueFilter(stringFilterSource) : new StringNotBelongFilter(stringFilterSource, Arrays.asList(customStringGroup.getMembers()), 1);
    }

    private boolean isEmptyCustomStringGroup(CustomStringGroup customStringGroup) {
        String[] members = customStringGroup.getMembers();
        return null == members || members.length == 0;
    }

    /**
     * Passes the same four bound arguments, in the same order, as parseCustomNumberGroup uses for
     * inclusion.
     */
    private Filter parseNotInCustomNumberGroup(CustomNumGroup customNumberGroup, FilterSource stringFilterSource) {
        return new NumberNotBelongRangeFilter(stringFilterSource, customNumberGroup.getMin(), customNumberGroup.getMax(), customNumberGroup.isCloseMin(), customNumberGroup.isCloseMax());
    }

    /**
     * Same class dispatch as parseNotInCustomGroup, but it builds inclusion filters instead of
     * exclusions.
     */
    private Filter parseCustomGroup(CustomGroup customGroup, FilterSource stringFilterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseCustomStringGroup((CustomStringGroup) customGroup, stringFilterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseCustomNumberGroup((CustomNumGroup) customGroup, stringFilterSource);
        }
        throw new UnsupportedEngineException();
    }

    private Filter parseCustomStringGroup(CustomStringGroup customStringGroup, FilterSource stringFilterSource) {
        // Arrays.asList gives a fixed-size list backed by the group's member array.
        return new StringBelongFilter(stringFilterSource, Arrays.asList(customStringGroup.getMembers()), 1);
    }

    private Filter parseCustomNumberGroup(CustomNumGroup customNumberGroup, FilterSource stringFilterSource) {
        return new NumberBelongRangeFilter(stringFilterSource, customNumberGroup.getMin(), customNumberGroup.getMax(), customNumberGroup.isCloseMin(), customNumberGroup.isCloseMax());
    }

    /**
     * Used only for values outside every group; the list then holds just the one raw value.
     */
    private Filter parseStringBelongFilter(FilterSource stringFilterSource, List<String> values) {
        return new StringBelongFilter(stringFilterSource, values, 1);
    }
}
