/*
 * Turns the name of one group value of a grouped column into a Filter on that column's filter
 * source. parseFilter first asks isInCustomGroup whether the name is a custom group or the
 * configured "other" name of the held CustomGroupColumn. Plain values become a membership filter
 * on that single name, and custom groups become member or range filters. "Other" becomes the
 * conjunction of not-in filters for every custom group. String and number groups are told apart by
 * their runtime class, and any other CustomGroup subclass raises UnsupportedEngineException.
 */
package com.solberix.base.spider.result;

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
     * May be null; then every group name is treated as a plain value.
     */
    private CustomGroupColumn customGroupColumn;

    public CustomGroupFilterParser(CustomGroupColumn customGroupColumn) {
        this.customGroupColumn = customGroupColumn;
    }

    /**
     * 这里分成三大类 非分组 自定义分组 和其他
     */
    public Filter parseFilter(FilterSource groupColumnFilterSource, String groupName) {
        // Example: with groups A = {x, y} and B a number range, "z" matches neither, so the result
        // is a belong filter on ["z"], while "A" yields a belong filter on {x, y}.
        if (!isInCustomGroup(groupName)) {
            //非自定义分组
            return parseStringBelongFilter(groupColumnFilterSource, CollectionUtils.toArrayList(new String[]{groupName}));
        } else {
            List<Filter> filterList = new ArrayList<Filter>();
            // Both branches can contribute: if the other name also equals a custom group's name,
            // the other filter and that group's filter all go into the list before merging.
            if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), groupName)) {
                //其他
                CollectionUtils.putIfNotNull(filterList, parseOther(customGroupColumn.getCustomGroups(), groupColumnFilterSource));
            }
            // Several custom groups may share one name; each adds its own filter.
            for (CustomGroup customGroup : getCustomGroupListByGroupName(customGroupColumn.getCustomGroups(), groupName)) {
                CollectionUtils.putIfNotNull(filterList, parseCustomGroup(customGroup, groupColumnFilterSource));
            }
            return WidgetFilterUtils.mergeOrDirectFilterList(filterList);
        }
    }


    /**
     * True when the name is the active "other" name or equals the name of at least one custom
     * group; false whenever no column is set.
     */
    private boolean isInCustomGroup(String groupName) {
        if (customGroupColumn == null) {
            return false;
        }

        // other
        if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), groupName)) {
            return true;
        }

        // in custom group
        return customGroupColumn.getCustomGroups().stream().anyMatch(customGroup -> CompareUtils.isEqual(customGroup.getGroupName(), groupName));
    }

    /**
     * Keeps every group whose name equals groupName, in list order; an empty or null group list
     * gives a new empty list.
     */
    private List<CustomGroup> getCustomGroupListByGroupName(List<CustomGroup> customGroupList, String groupName) {
        if (CollectionUtils.isEmpty(customGroupList)) {
            return new ArrayList<CustomGroup>();
        }
        return customGroupList.stream().filter(customGroup -> CompareUtils.isEqual(customGroup.getGroupName(), groupName)).collect(Collectors.toList());
    }

    /**
     * 如果没有自定义分组, 就全返回true.
     * 如果有自定义分组, 就取其他为非自定义分组的交集.
     */
    private Filter parseOther(List<CustomGroup> customGroupList, FilterSource groupColumnFilterSource) {
        // Example: for groups A = {x, y} and B with min 0 and max 10, the result is AND(not in {x,
        // y}, not in 0..10 with B's closedness flags), so a value passes only if no custom group
        // claims it.
        if (CollectionUtils.isNotEmpty(customGroupList)) {
            List<Filter> filterList = new ArrayList<Filter>();
            for (CustomGroup customGroup : customGroupList) {
                CollectionUtils.putIfNotNull(filterList, parseNotInCustomGroup(customGroup, groupColumnFilterSource));
            }
            return new AndFilter(filterList);
        } else {
            return new TrueFilter(groupColumnFilterSource);
        }

    }

    /**
     * Builds the negated filter for one group, choosing by its runtime class.
     */
    private Filter parseNotInCustomGroup(CustomGroup customGroup, FilterSource groupColumnFilterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseNotInCustomStringGroup((CustomStringGroup) customGroup, groupColumnFilterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseNotInCustomNumberGroup((CustomNumGroup) customGroup, groupColumnFilterSource);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private Filter parseNotInCustomStringGroup(CustomStringGroup customStringGroup, FilterSource groupColumnFilterSource) {
        // A string group with null or no members excludes nothing, so it adds a TrueFilter to the
        // conjunction instead of a not-belong filter on an empty list.
        if (isEmptyCustomStringGroup(customStringGroup)) {
            return new TrueFilter(groupColumnFilterSource);
        } else {
            return new StringNotBelongFilter(groupColumnFilterSource, Arrays.asList(customStringGroup.getMembers()), 1);
        }
    }

    private boolean isEmptyCustomStringGroup(CustomStringGroup customStringGroup) {
        String[] members = customStringGroup.getMembers();
        return members == null || members.length == 0;
    }

    private Filter parseNotInCustomNumberGroup(CustomNumGroup customNumberGroup, FilterSource groupColumnFilterSource) {
        // The group's min, max and both closedness flags pass through unchanged.
        return new NumberNotBelongRangeFilter(groupColumnFilterSource, customNumberGroup.getMin(), customNumberGroup.getMax(), customNumberGroup.isCloseMin(), customNumberGroup.isCloseMax());
    }

    /**
     * Positive counterpart of parseNotInCustomGroup, with the same dispatch and the same exception
     * for unknown subclasses.
     */
    private Filter parseCustomGroup(CustomGroup customGroup, FilterSource groupColumnFilterSource) {
        if (customGroup instanceof CustomStringGroup) {
            return parseCustomStringGroup((CustomStringGroup) customGroup, groupColumnFilterSource);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseCustomNumberGroup((CustomNumGroup) customGroup, groupColumnFilterSource);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private Filter parseCustomStringGroup(CustomStringGroup customStringGroup, FilterSource groupColumnFilterSource) {
        return new StringBelongFilter(groupColumnFilterSource, Arrays.asList(customStringGroup.getMembers()), 1);
    }

    private Filter parseCustomNumberGroup(CustomNumGroup customNumberGroup, FilterSource groupColumnFilterSource) {
        return new NumberBelongRangeFilter(groupColumnFilterSource, customNumberGroup.getMin(), customNumberGroup.getMax(), customNumberGroup.isCloseMin(), customNumberGroup.isCloseMax());
    }


    /**
     * Used for values that belong to no custom group, with the group name itself as the only
     * accepted value.
     */
    private Filter parseStringBelongFilter(FilterSource groupColumnFilterSource, List<String> values) {
        return new StringBelongFilter(groupColumnFilterSource, values, 1);
    }
}
