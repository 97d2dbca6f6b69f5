/*
 * Adds tree-based helpers for linked group and cross widgets whose click result is a tree of
 * grouped values. Result filters come from re-parsing a copy of the widget with its filters
 * cleared. The core path is createDirectFilterByTree. It maps each used dimension from the click
 * depth onward to a filter source and flattens the selected tree nodes into root-to-leaf rows with
 * searchTreeRow. Each row becomes an AND of single-value belong filters, and the rows are OR-ed
 * together. An empty click at the root gives false filters instead.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.model.Tree;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.ComponentWidgetVisitor;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.builder.CrossWidgetBuilder;
import com.solberix.base.api.widget.builder.GroupWidgetBuilder;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.impl.utils.DimensionCustomGroupVisitor;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractTreeBaseLinkWidgetParser extends AbstractLinkWidgetParser {
    private List<Filter> drillFilters = new ArrayList<>();

    AbstractTreeBaseLinkWidgetParser(LinkWidget linkWidget, LinkExecutorAgent<?> executorAgent) {
        super(linkWidget, executorAgent);
    }

    @Override
    protected List<Filter> createResultFilters() {
        // The entity generator is built from the widget's parameter context and user, and the
        // executor cell re-parses the filter-free copy; an empty Optional yields no filters.
        LinkComponentWidget linkWidget = getLinkWidget();
        EntityGenerator entityGenerator = linkWidget.getWidgetCellProvider().getEntityCell()
                .getEntityGenerator(linkWidget.getParameterContext(), linkWidget.getFineAuthorityUser());
        Optional<AbstractSummaryWidget> abstractSummaryWidget = linkWidget.getWidgetCellProvider()
                .getWidgetExecutorCell()
                .parseWidgetResultFilter(getSummaryWidget(linkWidget), entityGenerator);
        if (abstractSummaryWidget.isPresent()) {
            return abstractSummaryWidget.get().getFilters();
        }
        return new ArrayList<>();
    }

    /**
     * Group and cross widgets are rebuilt with an empty filter list, so the parsed result filters
     * leave out the widget's own filters. Detail widgets are rejected with
     * UnsupportedOperationException.
     */
    private AbstractSummaryWidget getSummaryWidget(LinkComponentWidget linkWidget) {
        AbstractComponentWidget delegate = linkWidget.getDelegate();
        return delegate.accept(new ComponentWidgetVisitor<AbstractSummaryWidget>() {
            @Override
            public AbstractSummaryWidget visit(GroupWidget groupWidget) {
                // filter 置空
                return new GroupWidgetBuilder(groupWidget).setFilters(new ArrayList<>()).build();
            }

            @Override
            public AbstractSummaryWidget visit(CrossWidget crossWidget) {
                // filter 置空
                return new CrossWidgetBuilder(crossWidget).setFilters(new ArrayList<>()).build();
            }

            @Override
            public AbstractSummaryWidget visit(DetailWidget detailWidget) {
                throw new UnsupportedOperationException("AbstractTreeBaseLinkWidgetParser is not support detailWidget !");
            }
        });
    }

    /**
     * Returns null when the base criteria has no custom group info; otherwise CustomGroupInfo does
     * the column lookup.
     */
    protected CustomGroupColumn getCustomGroupColumn(int columnIndex, BICriteria biCriteria) {
        CustomGroupInfo customGroupInfo = biCriteria.getBaseCriteria().getCustomGroupInfo();
        if (customGroupInfo == null) {
            return null;
        }
        return customGroupInfo.getCustomGroupColumn(columnIndex);
    }

    /**
     * 通过值获取所有对应的树节点
     * 传递过来的可能是一个null的空节点
     *
     * @param faTrees 子树
     * @param value   点击值
     * @return －
     */
    protected List<Tree> getTreeNodeByValue(List<Tree> faTrees, Object value) {
        if (CollectionUtils.isEmpty(faTrees)) {
            return new ArrayList<>();
        }
        List<Tree> trees = new ArrayList<>();
        // Only the direct children of each given tree are tested. A child matches when its value
        // equals the clicked value, or when the clicked value is an empty string and the child's
        // value is null, so an empty click selects null nodes.
        for (Tree tree : faTrees) {
            for (int j = 0; j < tree.getSize(); j++) {
                if (isNullValue(value, tree.getNode(j))
                        ||
                        CompareUtils.isEqual(
                                tree.getNode(j).getValue(),
                                value)
                ) {
                    trees.add(tree.getNode(j));
                }
            }
        }
        return trees;
    }

    private boolean isNullValue(Object value, Tree tree) {
        return isEmptyString(value) && Objects.isNull(tree.getValue());
    }

    private boolean isEmptyString(Object value) {
        return value instanceof String && StringUtils.isEmpty((String) value);
    }

    /**
     * Records child values level by level. The values of the start node's children go into
     * results.get(currentDeep), their children's values into the next set, and so on; the start
     * node's own value is never recorded. results must already hold a set for every level up to
     * treeDeep, because each level is read by index; deeper levels are ignored.
     */
    private void searchTreeNode(Tree start, int currentDeep, int treeDeep, List<Set<Object>> results) {
        if (NullUtils.isNull(start)) {
            return;
        }
        if (start.getSize() > 0 && currentDeep <= treeDeep) {
            Set<Object> currentDeepResultSet = results.get(currentDeep);
            for (int i = 0; i < start.getSize(); i++) {
                Tree child = start.getNode(i);
                currentDeepResultSet.add(child.getValue());
                searchTreeNode(child, currentDeep + 1, treeDeep, results);
            }
        }
    }

    /**
     * 解析树
     *
     * @param starts  starts
     * @param results results
     * @param treeDeep treeDeep
     */
    void searchTreeNode(List<Tree> starts, int treeDeep, List<Set<Object>> results) {
        // A null or empty list adds nothing to results.
        if (NullUtils.isNull(starts) || starts.isEmpty()) {
            return;
        }

        for (Tree start : starts) {
            searchTreeNode(start, 0, treeDeep, results);
        }
        return;
    }

    /**
     * 解析树 返回父节点到叶子节点的每一行
     *
     * @param tree starts
     */
    private List<List<Object>> searchTreeRow(List<Tree> tree) {
        List<List<Object>> rowValuesForFilter = new ArrayList<>();
        if (NullUtils.isNull(tree) || tree.isEmpty()) {
            return rowValuesForFilter;
        }
        for (Tree start : tree) {
            rowValuesForFilter.addAll(searchTreeRow(start));
        }
        return rowValuesForFilter;
    }

    /**
     * 将一棵树拆分为行，逻辑：每个树的每个节点，会将它的所有子树打组
     *
     * @param start 树的结点
     * @return filter list
     */
    private List<List<Object>> searchTreeRow(Tree start) {
        // A leaf becomes a one-value row, and an inner node prefixes its value to every row of
        // each child. For example, A with children B (whose children are C and D) and E yields
        // [A,B,C], [A,B,D] and [A,E].
        List<List<Object>> rowValuesForFilter = new ArrayList<>();
        if (NullUtils.isNull(start)) {
            return rowValuesForFilter;
        }
        Object value = start.getValue();
        if (start.getSize() == 0) {
            List<Object> branchRow = new ArrayList<>();
            branchRow.add(value);
            rowValuesForFilter.add(branchRow);
        } else {
            for (int i = 0; i < start.getSize(); i++) {
                List<List<Object>> childTreeRow = searchTreeRow(start.getNode(i));

                List<List<Object>> branchTreeRow = new ArrayList<>();
                for (List<Object> childObjs : childTreeRow) {
                    List<Object> branchRow = new ArrayList<>();
                    branchRow.add(value);
                    branchRow.addAll(childObjs);
                    branchTreeRow.add(branchRow);
                }
                rowValuesForFilter.addAll(branchTreeRow);
            }
        }
        return rowValuesForFilter;
    }

    /**
     * 创建点击的非目标指标直接过滤器
     *
     * @param directDimensions 指标
     * @param directTargets    目标
     * @param tree             选中节点
     * @param clickDeep        点击深度
     * @param startValue       开始值
     * @return 过滤器
     */
    protected List<Filter> createDirectFilterByTree(List<Dimension> directDimensions,
                                                    List<Target> directTargets,
                                                    List<Tree> tree,
                                                    int clickDeep,
                                                    int startValue) {
        // Only used dimensions are mapped, but the visitor still receives all dimensions so it can
        // resolve them against the full list.
        List<Dimension> usedDimensionList = directDimensions.stream().filter(Field::isUsed).collect(Collectors.toList());

        // 已生效维度对应的过滤源
        List<FilterSource> filterSourceList = new ArrayList<>();
        List<Integer> filterIndex = new ArrayList<>();
        // Starting at clickDeep - 1 lines the first slot up with the first element of each row.
        // With clickDeep 0 the first slot is -1 and gets a null source, so the row's first value
        // is skipped. With clickDeep 2 and four used dimensions, the slots are 1, 2 and 3 and map
        // to row positions 0, 1 and 2.
        for (int i = clickDeep - 1; i < usedDimensionList.size(); i++) {
            if (i < 0) {
                filterSourceList.add(null);
                filterIndex.add(i);
            } else {
                ExistDimension existDimension = usedDimensionList.get(i)
                        .accept(new ExistDimensionCreatorVisitor(directDimensions));
                ExistDimensionFilterSource filterSource = new ExistDimensionFilterSource(existDimension, getLinkWidget().getTableId());
                filterSourceList.add(filterSource);
                filterIndex.add(i);
            }
        }
        List<Filter> filterList = new ArrayList<>();
        List<List<Object>> rowValuesForFilter = searchTreeRow(tree);
        // When the click lands on an empty node at the root, each non-null filter source gets a
        // FalseFilter instead of value filters.
        if (isEmptyTree(clickDeep, rowValuesForFilter)) {
            return filterSourceList.stream().filter(Objects::nonNull).map(FalseFilter::new).collect(Collectors.toList());
        }

        for (List<Object> objects : rowValuesForFilter) {
            List<Filter> rowFilterList = new ArrayList<>();
            // Rows shorter than the number of slots are skipped and add no AND term.
            if (objects.size() >= filterIndex.size()) {
                for (int i = 0; i < filterIndex.size(); i++) {
                    FilterSource filterSource = filterSourceList.get(i);
                    if (filterSource != null) {
                        Integer index = filterIndex.get(i);
                        // Subtracting clickDeep - 1 turns the dimension index back into a position
                        // within the row.
                        Object value = objects.get(index - (clickDeep - 1));
                        Filter filter = parseStringBelongFilter(filterSource, getObjectString(value));
                        rowFilterList.add(filter);
                    }
                }
                filterList.add(new AndFilter(rowFilterList));
            }
        }
        // The single OR holds one AND per usable row; if every row was skipped it holds no terms.
        return Collections.singletonList(new OrFilter(filterList));
    }

    private Filter parseStringBelongFilter(FilterSource filterSource, String value) {
        return new StringBelongFilter(
                filterSource,
                CollectionUtils.toArrayList(new String[]{value}),
                1
        );
    }

    /**
     * 当点击为空节点
     * rowValuesForFilter 为空  会直接返回空叶子节点
     * rowValuesForFilter 为根节点  同样为空  root  过滤
     *
     * 如果结构树为｛空一,空二,空三｝  点击空二   会返回 ["","",""]
     * 这种情况下的rowValuesForFilter  ["","",""]  ---->  [[]] 需要给与判断  进而正确过滤
     *
     */
    private boolean isEmptyTree(int clickDeep, List<List<Object>> rowValuesForFilter) {
        // 点击深度大于0时不视为空树
        if (clickDeep > 0) {
            return false;
        }

        // Reached only when clickDeep is zero or less, and then having no rows means the clicked
        // node is empty.
        if (CollectionUtils.isEmpty(rowValuesForFilter)) {
            return true;
        }

        // 当点击节点为空值
        if (CollectionUtils.length(rowValuesForFilter) == 1) {
            List<Object> objects = rowValuesForFilter.get(0);
            if (CollectionUtils.isEmpty(objects)) {
                return true;
            }
            if (CollectionUtils.length(objects) == 1) {
                // A single row that is empty or holds one null value also counts as empty.
                if (CollectionUtils.getFirstElement(objects) == null) {
                    return true;
                }
            }
        }

        return false;
    }

    private Optional<CustomGroupColumn> getCustomGroupColumn(Dimension dimension) {
        return dimension.accept(new DimensionCustomGroupVisitor());
    }

    /**
     * Dates become their epoch-millisecond string so they can be matched as text in a belong
     * filter; null stays null.
     */
    private String getObjectString(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof Date) {
            return Long.toString(((Date) object).getTime());
        }
        return object.toString();
    }

}
