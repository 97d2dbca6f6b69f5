/*
 * Builds SelectorNodeImpl nodes for fixed-level aggregation, giving each one its groups,
 * summaries, dimension and measure filters, plus a generated "__measure__N" alias for every group
 * and summary column. The groups depend on the fixed type: include adds the fixed groups to the
 * parent's groups, exclude removes them from the parent's groups, and fixed uses its own.
 * createFormulaNode makes one such child for each fixed dimension in a formula. All aliases come
 * from the DirectCounter's field alias counter, so nodes built with the same counter get distinct
 * aliases.
 */
package com.solberix.selector.translator.helper;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.SelectorNodeImpl;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class SelectorNodeCreator {

    /**
     * Handed to every node this creator makes, and also the source of the alias numbers.
     */
    private final DirectCounter directCounter;

    public SelectorNodeCreator(DirectCounter directCounter) {
        this.directCounter = directCounter;
    }

    /**
     * Uses the fixed dimension's own groups and the given filters whatever its fixed type, with no
     * measure filters.
     */
    public SelectorNode createFixedNode(FixedDimension fixedDimension, Map<List<Dimension>, Condition> dimensionFilters) {
        return createNode(fixedDimension.getGroups(), Collections.singletonList(fixedDimension.getAgg()), dimensionFilters, Collections.emptyList());
    }

    /**
     * 根据include、exclude、fixed类型确定分组并创建节点
     */
    public SelectorNode createIncludeExcludeNode(FixedDimension fixedDimension, List<Dimension> parentGroups, Map<List<Dimension>, Condition> parentDimensionFilters) {
        List<Dimension> fixedGroups = fixedDimension.getGroups();
        List<Dimension> groups = new ArrayList<>();
        Map<List<Dimension>, Condition> dimensionFilters = new HashMap<>();
        switch (fixedDimension.getFixedType()) {
            case INCLUDE:
                // Parent groups are kept as they are, function-field wrappers included, while the
                // comparisons below use the unwrapped dimensions in tmp.
                groups.addAll(parentGroups);
                //去除functionField
                List<Dimension> tmp = parentGroups.stream().map(
                        dimension -> {
                            if (dimension instanceof FunctionFieldDimension) {
                                return ((FunctionFieldDimension) dimension).getDimension();
                            } else {
                                return dimension;
                            }
                        }
                ).collect(Collectors.toList());
                for (Dimension fixedGroup : fixedGroups) {
                    // Adding to tmp as well stops a fixed group that is listed twice from being
                    // added twice. E.g. parent [year(date)] with fixed [date, region] gives
                    // [year(date), region], because date matches the unwrapped parent.
                    if (!DimensionUtils.containsWithoutAlias(tmp, fixedGroup)) {
                        groups.add(fixedGroup);
                        tmp.add(fixedGroup);
                    }
                }
                // Include and exclude keep the parent's dimension filters; the other branches
                // leave the empty map created above.
                dimensionFilters = parentDimensionFilters;
                break;
            case EXCLUDE:
                for (Dimension parentGroup : parentGroups) {
                    // Unlike include, the unwrapped dimension itself goes into the groups, so a
                    // function-field parent shows up as its inner dimension. E.g. parent
                    // [year(date), region] excluding [region] gives [date].
                    if (parentGroup instanceof FunctionFieldDimension) {
                        parentGroup = ((FunctionFieldDimension) parentGroup).getDimension();
                    }
                    if (!DimensionUtils.containsWithoutAlias(fixedGroups, parentGroup)) {
                        groups.add(parentGroup);
                    }
                }
                dimensionFilters = parentDimensionFilters;
                break;
            case FIXED:
                // Fixed ignores the parent groups and filters, and it reuses the fixed dimension's
                // own list object.
                groups = fixedGroups;
                break;
            // Any other fixed type leaves both the groups and the filters empty.
            default:
                break;
        }
        return createNode(groups, Collections.singletonList(fixedDimension.getAgg()), dimensionFilters, Collections.emptyList());
    }

    public List<SelectorNode> createFormulaNode(List<Dimension> parentGroups, Map<List<Dimension>, Condition> parentDimensionFilters, FormulaDimension dimension) {
        List<SelectorNode> detailsChildren = new ArrayList<>();
        // A formula with no fixed dimension yields an empty list.
        if (DimensionUtils.hasFix(dimension)) {
            List<FixedDimension> fixedFromFormula = DimensionUtils.getFix(dimension);
            for (FixedDimension value : fixedFromFormula) {
                SelectorNode child = createIncludeExcludeNode(value, parentGroups, parentDimensionFilters);
                detailsChildren.add(child);
            }
        }
        return detailsChildren;
    }

    /**
     * Group aliases are generated before summary aliases, so two groups and one summary take three
     * consecutive counter values, groups first. SelectorTreeNodeCreator calls this method and then
     * replaces some of these aliases.
     */
    SelectorNodeImpl createNode(List<Dimension> groups, List<AggDimension> summaries, Map<List<Dimension>, Condition> dimensionFilters, List<Condition> measureFilters) {
        SelectorNodeImpl selectorNode = new SelectorNodeImpl(directCounter);
        selectorNode.setDimensionFilters(dimensionFilters);
        selectorNode.setMeasureFilters(measureFilters);
        selectorNode.setGroups(groups);
        // Null or empty groups or summaries just get no aliases; the node still receives them as
        // given.
        if (CollectionUtils.isNotEmpty(groups)) {
            for (Dimension group : groups) {
                selectorNode.setGroupColumnAlias(group, generateAlias());
            }
        }
        if (CollectionUtils.isNotEmpty(summaries)) {
            for (AggDimension summary : summaries) {
                selectorNode.setSummaryColumnAlias(summary, generateAlias());
            }
        }
        selectorNode.setSummaries(summaries);
        return selectorNode;
    }

    @NotNull
    private String generateAlias() {
        return "__measure__" + this.directCounter.getFieldAliasCounter().Count();
    }
}
