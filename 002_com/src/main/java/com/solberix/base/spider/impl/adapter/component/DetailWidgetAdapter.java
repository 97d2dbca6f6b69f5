/*
 * Adapts a detail table widget into dimension, base-order and filter generators, with no target or
 * group generator. The dimension list is cached from the widget at construction and feeds the
 * dimension generator. The order generator receives a method reference to getDimensionParser, so
 * it looks the parser up only when it uses it. A positive widget limit becomes a limit
 * restriction; zero or a negative value leaves the inherited limit untouched.
 */
package com.solberix.base.spider.impl.adapter.component;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.spider.impl.adapter.AbstractDetailAdapter;
import com.solberix.base.spider.impl.generator.dimension.DetailDimensionGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.order.DetailBaseOrderGenerator;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 明细表
 */
public class DetailWidgetAdapter extends AbstractDetailAdapter {
    private DetailWidget directDetailWidget;
    private List<Dimension> directDimensions;

    /**
     * Private, so each instance is created through the public constructor, which also sets the Y
     * page info.
     */
    private DetailWidgetAdapter(DetailWidget directDetailWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.directDetailWidget = directDetailWidget;
        init(directDetailWidget);
    }

    public DetailWidgetAdapter(DetailWidget directDetailWidget, PageInfo pageInfo, EntityGenerator entityGenerator) {
        this(directDetailWidget, entityGenerator);
        this.yPageInfo = pageInfo;
    }

    private void init(DetailWidget directDetailWidget) {
        this.directDimensions = directDetailWidget.getDimensions();
    }

    /**
     * When no dimension generator is registered yet, getCriteria is called first, and the return
     * line assumes that call has registered one. Inside registerGenerators the dimension generator
     * is added before the filter generator's arguments are evaluated, so the call made there finds
     * it and skips getCriteria.
     */
    private DimensionParser getDimensionParser() {
        if (NullUtils.isNull(generators.getDimensionGenerator())) {
            getCriteria();
        }
        return generators.getDimensionGenerator().getDimensionParser();
    }

    @Override
    public DetailWidget getWidget() {
        return directDetailWidget;
    }

    @Override
    protected void registerGenerators() {
        this.generators
                .addDimensionGenerator(new DetailDimensionGenerator(this.directDimensions, getProjectionParser()))
                .addBaseOrderGenerator(new DetailBaseOrderGenerator(
                        directDetailWidget.getDimensions(),
                        this::getDimensionParser,
                        directDetailWidget.getSortSequence()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable,
                        getDimensionParser()).add(getDirectFilter()));
    }

    /**
     * A null filter list is replaced with an empty one; otherwise the widget's own list is passed
     * on, not a copy.
     */
    private List<Filter> getDirectFilter() {
        List<Filter> filters = directDetailWidget.getFilters();
        return Objects.isNull(filters) ? new ArrayList<>() : filters;
    }

    @Override
    protected void parseLimit() {
        // For example, a limit of 50 becomes BaseRestrictions.limit(50), while 0 or -1 leaves
        // this.limit as it was.
        int limit = directDetailWidget.getLimit();
        if (limit > 0) {
            this.limit = BaseRestrictions.limit(limit);
        }
    }

    @Override
    public List<Dimension> getDirectDimensions() {
        return directDimensions;
    }
}
