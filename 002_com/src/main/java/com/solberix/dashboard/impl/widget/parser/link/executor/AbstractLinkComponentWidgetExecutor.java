/*
 * Prepares a widget for a link query and then collects values from its result tree. A subclass
 * constructor calls updateWidget, which rewrites dimensions (filling expandIndex), page settings
 * and expanders, then appends filters built from the click value. Later, getResult runs execute
 * and gathers, for each depth listed in expandIndex, every node value at that depth.
 */
package com.solberix.dashboard.impl.widget.parser.link.executor;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.dashboard.impl.widget.parser.link.LinkAdapterDimensionUtils;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkClickFilterGenerator;
import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkResult;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public abstract class AbstractLinkComponentWidgetExecutor implements LinkComponentWidgetExecutor {


    protected CustomLinkInfo customLinkInfo;
    /**
     * Maps tree depth to a key in the LinkResult. getUpdatedDimensionsAndExpandIndex replaces it
     * wholesale, and it stays empty if that method is never called.
     */
    protected Map<Integer, String> expandIndex = new HashMap<>();
    private LinkClickValue clickValue;
    private BiFunction<String, String, Dimension> dimensionSwitcher;

    public AbstractLinkComponentWidgetExecutor(CustomLinkInfo customLinkInfo, LinkClickValue clickValue, BiFunction<String, String, Dimension> dimensionSwitcher) {
        this.customLinkInfo = customLinkInfo;
        this.clickValue = clickValue;
        this.dimensionSwitcher = dimensionSwitcher;
    }

    protected void updateWidget(AbstractComponentWidget componentWidget) {
        updateDimension();
        updatePageInfo();
        updateExpander();
        // Filters come last, after the dimensions have been replaced, so the filter generator is
        // given the widget in its updated state.
        updateFilter(componentWidget);
    }

    protected abstract void updateExpander();

    protected abstract void updatePageInfo();


    private void updateFilter(AbstractComponentWidget summaryDirectWidget) {
        List<Filter> filters = summaryDirectWidget.getFilters();
        // New filters are appended to the list the widget returns, so that list must accept
        // additions.
        filters.addAll(new LinkClickFilterGenerator(summaryDirectWidget, clickValue.getClickValueMap(), dimensionSwitcher).create());
    }

    protected abstract void updateDimension();

    protected List<Dimension> getUpdatedDimensionsAndExpandIndex(List<Dimension> dimensions) {
        // Without customLinkInfo there is nothing to adapt, so this throws; every subclass shown
        // calls it during construction.
        if (customLinkInfo != null) {
            LinkAdapterDimensionUtils utils = new LinkAdapterDimensionUtils(dimensions, customLinkInfo.getCustomLinkItems());
            expandIndex = utils.getExpandIndex();
            return utils.getDimensions();
        } else {
            throw new UnsupportedOperationException("No CustomLinkInfo In CustomLinkWidget !");
        }
    }


    @Override
    public LinkResult getResult() {
        Tree tree = execute();
        int index = 0;
        LinkResult result = new LinkResult(expandIndex.values());
        selectResult(tree, index, result);
        return result;
    }

    protected abstract Tree execute();

    /**
     * Depth starts at 0 for the root's children and grows by one per level. With expandIndex {1:
     * k} and a root whose child A has children a1 and a2, a1 and a2 are added under k, while A
     * itself is skipped.
     */
    private void selectResult(Tree tree, int index, LinkResult result) {
        for (int i = 0; i < tree.getSize(); i++) {
            if (expandIndex.containsKey(index)) {
                Object value = tree.getNode(i).getValue();
                result.addValue(expandIndex.get(index), value);
            }
            selectResult(tree.getNode(i), index + 1, result);
        }
    }
}
