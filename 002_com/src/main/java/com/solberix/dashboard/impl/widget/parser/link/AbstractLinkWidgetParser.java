/*
 * Builds the filters a linked widget receives when another widget is clicked.
 * createLinkedDirectFilter gathers seven sources in a fixed order: click filters, base filters of
 * the clicked target, table-header filters, result filters, the widget's own drill and controller
 * filters, and filters from nested link widgets. The click value map and clicked-dimension info
 * come from the LinkWidget at construction. The widget's BICriteria is fetched lazily from the
 * executor agent and cached. Subclasses supply parseDirectFilter and may override
 * createResultFilters, which yields nothing here.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.dashboard.impl.widget.parser.link.click.ClickedValue;
import com.solberix.dashboard.impl.widget.parser.link.click.DimensionInfo;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkClickFilterGenerator;
import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkFilterGenerator;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.dashboard.impl.widget.parser.utils.LinkClickBasicTargetParser;
import com.solberix.exception.EngineException;
import com.solberix.utils.BICriteriaUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractLinkWidgetParser implements LinkWidgetParser {
    /**
     * Keys are indexes into the linked criteria's BIDimension list; the key -1 is skipped when
     * clicked dimensions are looked up.
     */
    protected Map<Integer, ClickedValue> clickValueMap;

    private DimensionInfo clickDimensionInfo;

    private LinkExecutorAgent executorAgent;

    private BICriteria linkedCriteria;

    private LinkComponentWidget linkWidget;

    AbstractLinkWidgetParser(LinkWidget linkWidget, LinkExecutorAgent<?> executorAgent) {
        this.linkWidget = linkWidget.getWidget();
        this.clickValueMap = linkWidget.getClickValue().getClickValueMap();
        this.clickDimensionInfo = linkWidget.getClickValue().getClickDimensionInfo();
        this.executorAgent = executorAgent;
    }

    @Override
    public List<Filter> createLinkedDirectFilter() {
        // Each part is appended as returned, so duplicates across parts are kept and the result
        // follows the order of the calls below.
        List<Filter> all = new ArrayList<>();
        all.addAll(createClickFilter());
        all.addAll(createClickTargetFilter());
        all.addAll(createNoClickFilter());
        all.addAll(createResultFilters());
        all.addAll(createDrillFilter());
        all.addAll(createControllerFilter());
        all.addAll(getSubLinkWidgetFilter());
        return all;
    }

    private List<Filter> createDrillFilter() {
        return CollectionUtils.ensureNotNull(getLinkWidget().getDrillFilters());
    }

    private List<Filter> createControllerFilter() {
        return CollectionUtils.ensureNotNull(getLinkWidget().getControllerFilters());
    }

    private List<Filter> createClickTargetFilter() {
        // Nothing is added unless a dimension was clicked and the widget is set to transfer field
        // filters.
        if (clickDimensionInfo == null || !linkWidget.isTransferFieldFilter()) {
            return new ArrayList<>();
        }
        List<Target> targetList = CollectionUtils.copy(linkWidget.getTargets());
        // The lambda resolves a dimension id to the first target with an equal id in a copy of the
        // widget's targets, or to null when none matches.
        LinkClickBasicTargetParser parser = new LinkClickBasicTargetParser(clickDimensionInfo, (did) -> targetList.stream().filter(field -> CompareUtils.isEqual(field.getId(), did)).findFirst().orElse(null));
        Target target = parser.parseClickBasicTarget();
        if (target == null) {
            return new ArrayList<>();
        }
        List<Filter> baseFilters = target.getBaseFilters();
        return CollectionUtils.isNotEmpty(baseFilters) ? baseFilters : new ArrayList<>();
    }

    protected List<Filter> createResultFilters() {
        return new ArrayList<>();
    }

    /**
     * 创建指标点击直接filter
     *
     * @return filter
     */
    protected List<Filter> createClickFilter() {
        List<Filter> filters = new ArrayList<Filter>();
        LinkClickFilterGenerator generator = new LinkClickFilterGenerator(linkWidget, clickValueMap, linkWidget::switchDimension);
        // putAllIfNotNull leaves the list empty when the generator returns null.
        CollectionUtils.putAllIfNotNull(filters, generator.create());
        return filters;
    }

    /**
     * 根据点击值获取点击的指标
     *
     * @param index -
     * @return 指标
     */
    private BIDimension getClickedDimensionByClickedValue(Integer index) {
        List<BIDimension> biDimensions = getLinkedCriteria().getBIDimensions();
        // An index out of range yields null, and getClickDimensions adds that null to its list as
        // is.
        if (index >= biDimensions.size() || index < 0) {
            return null;
        }
        return biDimensions.get(index);
    }

    /**
     * 创建未点击的直接filter
     * <p>
     * 当指标构成列表头已经包含过滤条件时（该过滤条件不会在被筛选指标上计算），点击交互也会影响过滤条件。
     * 此处将这种情况的过滤条件处理。
     *
     * @return -
     */
    protected List<Filter> createNoClickFilter() {
        // This call fetches the criteria, so a failure in getBICriteria surfaces here as an
        // EngineException.
        if (BICriteriaUtils.hasFilterOnTableHeader(getLinkedCriteria(), getClickDimensions())) {
            // 点击的指标构成列表头已经包含过滤条件时（该过滤条件不会在被筛选指标上计算）
            return parseDirectFilter();
        }
        return new ArrayList<>();
    }

    /**
     * 这个方法是获取子联动组件的联动过滤，采用递归的方式
     *
     * @return filters
     */
    private List<Filter> getSubLinkWidgetFilter() {
        List<LinkWidget> subLinkWidgets = getLinkWidget().getLinkWidgets();
        if (CollectionUtils.isEmpty(subLinkWidgets)) {
            return new ArrayList<>();
        }
        LinkFilterGenerator link = new LinkFilterGenerator(subLinkWidgets);
        return new ArrayList<>(link.create());
    }

    protected abstract List<Filter> parseDirectFilter();

    /**
     * 获取组件本次的{@link BICriteria}
     *
     * @return biCriteria
     */
    BICriteria getLinkedCriteria() {
        // Fetched on first use and reused afterwards. The cause is only logged; the thrown
        // EngineException carries just the message.
        if (linkedCriteria == null) {
            try {
                linkedCriteria = executorAgent.getBICriteria();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("parse linked widget error", e);
                throw new EngineException("parse linked widget error");
            }
        }
        return linkedCriteria;
    }

    private List<BIDimension> getClickDimensions() {
        List<BIDimension> clickDimensions = new ArrayList<>();
        // For example, keys {-1, 0, 2} with three dimensions give the dimensions at positions 0
        // and 2.
        for (Integer integer : clickValueMap.keySet()) {
            if (integer != -1) {
                clickDimensions.add(getClickedDimensionByClickedValue(integer));
            }
        }
        return clickDimensions;
    }

    /**
     * 获取整棵树的所有子树
     *
     * @param faTrees -
     * @return -
     */
    List<Tree> getAllChildTreeNode(List<Tree> faTrees) {
        // Flattens one level only: the direct children of each given tree, in order, without their
        // descendants.
        List<Tree> trees = new ArrayList<>();
        for (Tree tree : faTrees) {
            for (int j = 0; j < tree.getSize(); j++) {
                trees.add(tree.getNode(j));
            }
        }
        return trees;
    }

    protected LinkComponentWidget getLinkWidget() {
        return linkWidget;
    }
}
