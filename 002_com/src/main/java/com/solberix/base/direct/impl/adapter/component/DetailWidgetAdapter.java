/*
 * Adapts a detail widget by registering a detail dimension generator, a base order generator
 * driven by the widget's sort sequence, and a filter generator, and it also works out the row
 * limit. Only yPageInfo is set, so paging applies to a single axis. The dimension parser is looked
 * up lazily from the registered dimension generator. The order generator receives a method
 * reference to that lookup rather than a parser.
 */
package com.solberix.base.direct.impl.adapter.component;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.impl.adapter.AbstractDetailAdapter;
import com.solberix.base.direct.impl.generator.dimension.DetailDimensionGenerator;
import com.solberix.base.direct.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.direct.impl.generator.order.DetailBaseOrderGenerator;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.config.SystemConfigManager;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailWidgetAdapter extends AbstractDetailAdapter {

    private DetailWidget directDetailWidget;
    /**
     * Captured from the widget by init at construction and returned as is by getDirectDimensions.
     */
    private List<Dimension> directDimensions;

    public DetailWidgetAdapter(DetailWidget directDetailWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.directDetailWidget = directDetailWidget;
        init(directDetailWidget);
    }

    public DetailWidgetAdapter(DetailWidget directDetailWidget, PageInfo pageInfo, EntityGenerator entityGenerator) {
        this(directDetailWidget, entityGenerator);
        this.yPageInfo = pageInfo;
    }

    private void init(DetailWidget directDetailWidget) {
        directDimensions = directDetailWidget.getDimensions();
    }

    private DimensionParser getDimensionParser() {
        // When no dimension generator is registered yet, getCriteria is called first. The next
        // line assumes that call leaves one registered and dereferences it directly.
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
        // The dimension generator is added before the filter generator is built, so the
        // getDimensionParser call in the filter step finds it registered and does not fall back to
        // getCriteria during registration. The order generator gets this::getDimensionParser,
        // which defers that lookup until the order generator uses it.
        generators.addDimensionGenerator(new DetailDimensionGenerator(directDimensions, getProjectionParser()))
                .addBaseOrderGenerator(new DetailBaseOrderGenerator(directDetailWidget.getDimensions(), this::getDimensionParser, (directDetailWidget.getSortSequence())))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, getDimensionParser()).add(getDirectFilter()));
    }

    private List<Filter> getDirectFilter() {
        List<Filter> filters = directDetailWidget.getFilters();
        // A null filter list becomes a new empty list; a non-null list is returned as the widget's
        // own instance.
        return Objects.isNull(filters) ? new ArrayList<>() : filters;
    }

    @Override
    protected void parseLimit() {
        // A limit that is already set is kept, so the rest of this method only fills in a missing
        // limit.
        if (this.limit != null) {
            return;
        }
        // Real-data and all-data widgets use their own limit only when it is positive; zero or a
        // negative value leaves no limit. All other widgets get the capped edit limit.
        if (getWidget().isRealData() || getWidget().isAllData()) {
            int limit = directDetailWidget.getLimit();
            if (limit > 0) {
                this.limit = BaseRestrictions.limit(limit);
            }
        } else {
            if (!getWidget().isAllData()) {
                parseEditLimit();
            }
        }
    }

    private void parseEditLimit() {
        int limit = directDetailWidget.getLimit();
        // The widget limit is capped by the configured dashboard edit limit, and a non-positive
        // widget limit means the cap itself. With a cap of 200, a limit of 500 gives 200, a limit
        // of 50 gives 50, and a limit of 0 gives 200.
        int max = SystemConfigManager.getSystemConfig().getDashboardEditLimit();
        if (limit > 0) {
            this.limit = BaseRestrictions.limit(limit < max ? limit : max);
        } else {
            this.limit = BaseRestrictions.limit(max);
        }
    }


    @Override
    public List<Dimension> getDirectDimensions() {
        return directDimensions;
    }

}
